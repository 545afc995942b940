package com.elrador.onlinebris.views.travels.databases;

import com.elrador.onlinebris.util.AesStringCrypto;

import io.realm.e1;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * One calendar note. Day, month and year are kept as strings and must hold decimal integers,
 * because EventStore parses them with Integer.parseInt.
 */
public class Event extends RealmObject implements e1 {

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
    public String  T(){
        String date = this.day;
        return date;
    }

    public void Q(String day) {
        this.y(day);
    }

    @Override
    public void y(String day) {
        this.day=day;
    }

    @Override
    public String u(){
        String month = this.month;
        return month;
    }

    public void S(String month) {
        this.F(month);
    }

    @Override
    public void F(String month) {
        this.month=month;
    }

    @Override
    public String E(){
        String date = this.year;
        return date;
    }

    public void T(String year) {
        this.t(year);
    }

    @Override
    public void t(String year) {
        this.year=year;
    }

    @Override
    public String O(){
        String note = this.note;
        return note;
    }

    public void R(String note) {
        this.p(note);
    }

    @Override
    public void p(String note) {
        this.note=note;
    }

    /**
     * l0, n0, o0 and m0 return day, month, year and note. EventStore passes them to b_2 in that
     * order.
     */
    public String l0(){
        return this.T();
    }

    public String m0() {
        return this.O();
    }

    public String n0(){
        return u();
    }

    public String o0(){
        return E();
    }

    @Override
    public String a() {
        return this.key;
    }

    @Override
    public void a(String id) {
        this.key = id;
    }

    /**
     * Key is the last six characters of the encrypted day+month+year+note text. If anything
     * throws, it is logged and "" is returned; the exception does not propagate.
     */
    public static String buildKey(final String day, final String month, final String year, final String note){
        String keyfinal = "";

        try {
            AesStringCrypto acc = new AesStringCrypto();
            String key = day+month+year+note;
            keyfinal = acc.encrypt(key);
            keyfinal = keyfinal.substring(keyfinal.length()-6, keyfinal.length());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyfinal;
    }

}
