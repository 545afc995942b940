/*
 * Saves and reads airline vendor records in the default Realm. saveVendor writes a code with its
 * airports JSON text, and getAirportCodes and getVendorCode read back only the first stored
 * record.
 */
package com.elrador.onlinebris.views.travels.databases;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class AirlineVendorStore {

    private Realm realm;
    private List<String> airportCodes;
    public AirlineVendorStore(final Context ctx) {
        airportCodes = new ArrayList<>();
        realm = Realm.getDefaultInstance();
    }

    /**
     * Parses the first vendor's airports text as a JSON array of objects and collects each "code";
     * [{"code":"CGK"},{"code":"DPS"}] gives ["CGK","DPS"]. It needs a stored vendor, since
     * findFirst returns null otherwise.
     */
    public List<String> getAirportCodes() {
        // get first stored Airline Vendor
        airportCodes = new ArrayList<>();
        AirlineVendor firstAirport = realm.where(AirlineVendor.class).findFirst();
        JsonParser helper = new JsonParser();
        JsonArray json = (JsonArray) helper.parse(firstAirport.l0());
        for (int i = 0; i < json.size(); i++) {
            airportCodes.add(json.get(i).getAsJsonObject().get("code").getAsString());
        }
        return airportCodes;
    }

    /**
     * Each call creates another vendor record inside one beginTransaction()/commitTransaction() pair. The getters here read only
     * the first record.
     */
    public void saveVendor(final String code, final String airportsJsonString) {
        realm.beginTransaction();
        final AirlineVendor AV = realm.createObject(AirlineVendor.class);
        AV.R(code);
        AV.Q(airportsJsonString);
        realm.commitTransaction();
    }

    /**
     * Returns an empty string when no vendor record exists.
     */
    public String getVendorCode() {
        String vendorCode="";

        AirlineVendor av = realm.where(AirlineVendor.class).findFirst();
        if(av!=null) vendorCode=av.m0();

        return vendorCode;
    }

}
