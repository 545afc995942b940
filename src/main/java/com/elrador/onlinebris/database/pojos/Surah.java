package com.elrador.onlinebris.database.pojos;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.b1;
import io.realm.internal.RealmObjectProxy;

/**
 * ayats holds this surah's Ayat objects as a Realm list; the other fields are plain strings.
 */
public class Surah extends RealmObject implements b1 {
    public String number;
    public RealmList<Ayat> ayats;
    public String translation;
    public String latinName;

    public Surah() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The arguments run number, latin name, then translation, and k receives the second one. ayats
     * stays null until c(...) is called.
     */
    public Surah(String number, String lagtin_name, String translation) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        O(number);
        k(lagtin_name);
        I(translation);
    }

    public String getNumber() {
        return q();
    }

    public String getTranslation() {
        return H();
    }

    public String getLatinName() {
        return j0();
    }

    @Override
    public void O(String number) {
        this.number = number;
    }

    @Override
    public String q() {
        return number;
    }

    @Override
    public void c(RealmList<Ayat> ayats) {
        this.ayats = ayats;
    }

    @Override
    public RealmList<Ayat> s() {
        return ayats;
    }

    @Override
    public void I(String translation) {
        this.translation = translation;
    }

    @Override
    public String H() {
        return translation;
    }

    @Override
    public void k(String latin_name) {
        this.latinName = latin_name;
    }

    @Override
    public String j0() {
        return latinName;
    }
}
