/*
 * Model stored by Realm and also filled from JSON by Gson, with @SerializedName tying the keys id,
 * ayat, arti, latin and periwayat to same-named fields. Gson writes those fields directly and
 * bypasses the setters. The setters route through realmSet$ accessors that a Realm-managed proxy
 * can override.
 */
package com.elrador.onlinebris.database.pojos;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_elrador_onlinebris_database_pojos_QuotesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Quotes extends RealmObject implements com_elrador_onlinebris_database_pojos_QuotesRealmProxyInterface {

    @SerializedName("id")
    public String id;

    /**
     * On a managed object these setters must run inside a Realm write transaction, because they go
     * through realmSet$.
     */
    public void setArti(String arti) {
        realmSet$arti(arti);
    }

    public void setAyat(String ayat) {
        realmSet$ayat(ayat);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setLatin(String latin) {
        realmSet$latin(latin);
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
        realmSet$periwayat(periwayat);
    }

    /**
     * Realm requires this public no-argument constructor; only a managed proxy has its Realm
     * context injected.
     */
    public Quotes(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$ayat(String ayat) {
        this.ayat = ayat;
    }

    /**
     * realmGet$ayat() returns ayat, which getAyat reads through.
     */
    @Override
    public String realmGet$ayat() {
        return ayat;
    }

    @Override
    public void realmSet$arti(String arti) {
        this.arti = arti;
    }

    @Override
    public String realmGet$arti() {
        return arti;
    }

    @Override
    public void realmSet$latin(String latin) {
        this.latin = latin;
    }

    @Override
    public String realmGet$latin() {
        return latin;
    }

    @Override
    public void realmSet$periwayat(String periwayat) {
        this.periwayat = periwayat;
    }

    @Override
    public String realmGet$periwayat() {
        return periwayat;
    }

    /**
     * Named getters exist only for arti, ayat and periwayat; id and latin are read through realmGet$id() and
     * realmGet$latin().
     */
    public String getArti() {
        return realmGet$arti();
    }

    public String getAyat() {
        return realmGet$ayat();
    }

    public String getPeriwayat() {
        return realmGet$periwayat();
    }
}
