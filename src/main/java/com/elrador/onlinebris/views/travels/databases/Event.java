/*
 * Realm model for one calendar note, storing day, month and year as strings plus the note text and
 * a string key. Setters Q, S, T and R write day, month, year and note, and l0, n0, o0 and m0 read
 * them back. All of them go through realmSet$ and realmGet$, so a Realm proxy can serve the stored
 * record. buildKey derives the key from the four values; EventStore passes that key to
 * createObject when it adds an event.
 */
package com.elrador.onlinebris.views.travels.databases;

import com.elrador.onlinebris.util.AesStringCrypto;

import io.realm.com_elrador_onlinebris_views_travels_databases_EventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class Event extends RealmObject implements com_elrador_onlinebris_views_travels_databases_EventRealmProxyInterface {

    private String key;
    private String year;
    private String month;
    private String day;
    private String note;

    public Event (){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String  realmGet$day(){
        String date = this.day;
        return date;
    }

    public void Q(String day) {
        this.realmSet$day(day);
    }

    @Override
    public void realmSet$day(String day) {
        this.day=day;
    }

    @Override
    public String realmGet$month(){
        String month = this.month;
        return month;
    }

    public void S(String month) {
        this.realmSet$month(month);
    }

    @Override
    public void realmSet$month(String month) {
        this.month=month;
    }

    @Override
    public String realmGet$year(){
        String date = this.year;
        return date;
    }

    public void T(String year) {
        this.realmSet$year(year);
    }

    @Override
    public void realmSet$year(String year) {
        this.year=year;
    }

    @Override
    public String realmGet$note(){
        String note = this.note;
        return note;
    }

    public void R(String note) {
        this.realmSet$note(note);
    }

    @Override
    public void realmSet$note(String note) {
        this.note=note;
    }

    public String l0(){
        return this.realmGet$day();
    }

    public String m0() {
        return this.realmGet$note();
    }

    public String n0(){
        return realmGet$month();
    }

    public String o0(){
        return realmGet$year();
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public void realmSet$key(String id) {
        this.key = id;
    }

    /**
     * Joins day, month, year and note with no separator, encrypts the text with AesStringCrypto
     * and keeps the result's last six characters. Any exception, including an encrypted text
     * shorter than six characters, is caught, and the key stays an empty string.
     */
    public static String buildKey(final String day, final String month, final String year, final String note){
        String keyfinal = "";

        try {
            AesStringCrypto acc = new AesStringCrypto();
            String key = day+month+year+note;
            keyfinal = acc.encrypt(key);
            // For a 24-character encrypted string this keeps characters 18 through 23.
            keyfinal = keyfinal.substring(keyfinal.length()-6, keyfinal.length());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyfinal;
    }

}
