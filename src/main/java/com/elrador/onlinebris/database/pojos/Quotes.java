package com.elrador.onlinebris.database.pojos;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.a1;
import io.realm.internal.RealmObjectProxy;

public class Quotes extends RealmObject implements a1 {

    @SerializedName("id")
    public String id;

    public void setArti(String arti) {
        f(arti);
    }

    public void setAyat(String ayat) {
        e(ayat);
    }

    public void setId(String id) {
        a(id);
    }

    public void setLatin(String latin) {
        g(latin);
    }

    @SerializedName("ayat")
    public String ayat;
    @SerializedName("arti")
    public String arti;
    @SerializedName("latin")
    public String latin;
    @SerializedName("periwayat")
    public String periwayat;

    public void setPeriwayat(String periwayat) {
        h(periwayat);
    }

    /**
     * Only subclasses that implement RealmObjectProxy take this branch; a plain new Quotes() skips
     * it.
     */
    public Quotes(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void a(String id) {
        this.id = id;
    }

    @Override
    public String a() {
        return id;
    }

    @Override
    public void e(String ayat) {
        this.ayat = ayat;
    }

    /**
     * m() returns ayat, which getAyat reads through.
     */
    @Override
    public String m() {
        return ayat;
    }

    @Override
    public void f(String arti) {
        this.arti = arti;
    }

    @Override
    public String d() {
        return arti;
    }

    @Override
    public void g(String latin) {
        this.latin = latin;
    }

    @Override
    public String g() {
        return latin;
    }

    @Override
    public void h(String periwayat) {
        this.periwayat = periwayat;
    }

    @Override
    public String i() {
        return periwayat;
    }

    /**
     * Named getters exist only for arti, ayat and periwayat; id and latin are read through a() and
     * g().
     */
    public String getArti() {
        return d();
    }

    public String getAyat() {
        return m();
    }

    public String getPeriwayat() {
        return i();
    }
}
