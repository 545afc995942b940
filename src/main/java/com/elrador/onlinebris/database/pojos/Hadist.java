/*
 * Realm model holding number, arabicText, latinText, translation and narrator strings. It has no
 * named getters, setters or argument constructor. Every read and write goes through the realmGet$
 * and realmSet$ pairs, which a Realm-managed proxy can override to use the database.
 */
package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_elrador_onlinebris_database_pojos_HadistRealmProxyInterface;

public class Hadist extends RealmObject implements com_elrador_onlinebris_database_pojos_HadistRealmProxyInterface {
    public String number;
    public String arabicText;
    public String latinText;
    public String translation;
    public String narrator;

    public Hadist() {
        // Only a managed proxy gets its Realm context injected; a plain new Hadist() stores values
        // in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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
    public void realmSet$arabicText(String arabic_text) {
        this.arabicText = arabic_text;
    }

    @Override
    public String realmGet$arabicText() {
        return arabicText;
    }

    /**
     * realmSet$latinText(String) sets latinText and realmGet$latinText() reads it.
     */
    @Override
    public void realmSet$latinText(String lagitn_text) {
        this.latinText = lagitn_text;
    }

    @Override
    public String realmGet$latinText() {
        return latinText;
    }

    @Override
    public void realmSet$translation(String translation) {
        this.translation = translation;
    }

    @Override
    public String realmGet$translation() {
        return translation;
    }

    /**
     * narrator starts null and is set only through this accessor.
     */
    @Override
    public void realmSet$narrator(String narrator) {
        this.narrator = narrator;
    }

    @Override
    public String realmGet$narrator() {
        return narrator;
    }
}
