/*
 * Realm model with number, translation and latinName strings and a RealmList linking it to Ayat
 * records. Named getters exist for the three strings, while ayats is reached only through
 * realmGet$ayats and realmSet$ayats.
 */
package com.elrador.onlinebris.database.pojos;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_elrador_onlinebris_database_pojos_SurahRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Surah extends RealmObject implements com_elrador_onlinebris_database_pojos_SurahRealmProxyInterface {
    public String number;
    /**
     * Realm persists this as an ordered list of links, so Ayat must be in the same schema; on a
     * managed object the list reflects the stored links.
     */
    public RealmList<Ayat> ayats;
    public String translation;
    public String latinName;

    public Surah() {
        // Only a managed proxy gets its Realm context injected; a plain new Surah() keeps its
        // values in fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The arguments run number, latin name, then translation, and realmSet$latinName receives the second one. ayats
     * stays null until realmSet$ayats(...) is called.
     */
    public Surah(String number, String lagtin_name, String translation) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$number(number);
        realmSet$latinName(lagtin_name);
        realmSet$translation(translation);
    }

    public String getNumber() {
        return realmGet$number();
    }

    public String getTranslation() {
        return realmGet$translation();
    }

    public String getLatinName() {
        return realmGet$latinName();
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$ayats(RealmList<Ayat> ayats) {
        this.ayats = ayats;
    }

    @Override
    public RealmList<Ayat> realmGet$ayats() {
        return ayats;
    }

    @Override
    public void realmSet$translation(String translation) {
        this.translation = translation;
    }

    @Override
    public String realmGet$translation() {
        return translation;
    }

    @Override
    public void realmSet$latinName(String latin_name) {
        this.latinName = latin_name;
    }

    @Override
    public String realmGet$latinName() {
        return latinName;
    }
}
