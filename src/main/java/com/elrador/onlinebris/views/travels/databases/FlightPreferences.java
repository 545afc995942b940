/*
 * Keeps the traveller's flight contact details and last flight search in the private
 * SharedPreferences file "BRISTravel". Each save method writes five string keys through one shared
 * editor and commits them together. The matching get method reads the same five keys into a
 * HashMap under the same names. A key that was never saved comes back as null in the map, and
 * passing null to a save method removes that key.
 */
package com.elrador.onlinebris.views.travels.databases;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class FlightPreferences {
    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused by both save methods.
     */
    private SharedPreferences.Editor editor;

    public FlightPreferences(Context context){
        this.context=context;

        prefs = context.getSharedPreferences("BRISTravel", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Returns the five contact fields keyed by their preference names, with null for any that were
     * never saved.
     */
    public HashMap<String, String> getContactInfo(){
        HashMap<String, String> dataContact = new HashMap<>();
        dataContact.put("flight_contact_title", prefs.getString("flight_contact_title", null));
        dataContact.put("flight_contact_name", prefs.getString("flight_contact_name", null));
        dataContact.put("flight_contact_email", prefs.getString("flight_contact_email", null));
        dataContact.put("flight_contact_phonearea", prefs.getString("flight_contact_phonearea", null));
        dataContact.put("flight_contact_phone", prefs.getString("flight_contact_phone", null));

        return dataContact;
    }

    /**
     * Overwrites all five contact keys and writes them synchronously with commit, so a following
     * getContactInfo sees the new values.
     */
    public void saveContactInfo(String title, String name, String email, String phoneArea, String phone){
        editor.putString("flight_contact_title", title);
        editor.putString("flight_contact_name", name);
        editor.putString("flight_contact_email", email);
        editor.putString("flight_contact_phonearea", phoneArea);
        editor.putString("flight_contact_phone", phone);

        editor.commit();
    }

    /**
     * Returns origin, destination, departure and return dates and passenger count as stored
     * strings, with null for missing values.
     */
    public HashMap<String, String> getSearchInfo(){
        HashMap<String, String> dataSearch = new HashMap<>();
        dataSearch.put("flight_origin", prefs.getString("flight_origin", null));
        dataSearch.put("flight_destin", prefs.getString("flight_destin", null));
        dataSearch.put("flight_departdate", prefs.getString("flight_departdate", null));
        dataSearch.put("flight_returndate", prefs.getString("flight_returndate", null));
        dataSearch.put("flight_pax", prefs.getString("flight_pax", null));

        return dataSearch;
    }

    /**
     * Stores the search fields as given, with no format checks, and commits them synchronously
     * like saveContactInfo.
     */
    public void saveSearchInfo(String origin, String destin, String departdate, String returndate, String pax) {
        editor.putString("flight_origin", origin);
        editor.putString("flight_destin", destin);
        editor.putString("flight_departdate", departdate);
        editor.putString("flight_returndate", returndate);
        editor.putString("flight_pax", pax);

        editor.commit();
    }
}
