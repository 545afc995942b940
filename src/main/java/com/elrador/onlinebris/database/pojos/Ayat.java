/*
 * Realm model with eight string fields and a bookmarked flag. Only number, arabicText, latinText
 * and footnote have public getters. translation, commentary, source, audioUrl and bookmarked are
 * reachable only through their realmGet$ and realmSet$ accessors, which a Realm-managed proxy can
 * override to reach the database.
 */
package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_elrador_onlinebris_database_pojos_AyatRealmProxyInterface;

public class Ayat extends RealmObject implements com_elrador_onlinebris_database_pojos_AyatRealmProxyInterface {
    public String number;
    public String arabicText;
    public String latinText;
    public String translation;
    public String footnote;
    public String commentary;
    public String source;
    public String audioUrl;
    /**
     * Defaults to false until realmSet$bookmarked is called.
     */
    public boolean bookmarked;

    public Ayat() {
        // Only a managed proxy gets its Realm context injected; a plain new Ayat() keeps ordinary
        // fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets four fields; translation, commentary, source and audioUrl stay null and bookmarked
     * stays false.
     */
    public Ayat(String number, String arabicText, String latinText, String footnote) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Calls realmSet$ rather than assigning the fields, matching how the getters read, so the
        // values land where realmGet$ will look.
        realmSet$number(number);
        realmSet$arabicText(arabicText);
        realmSet$latinText(latinText);
        realmSet$footnote(footnote);
    }

    public String getFootnote() {
        return realmGet$footnote();
    }

    public String getNumber() {
        return realmGet$number();
    }

    public String getLatinText() {
        return realmGet$latinText();
    }

    public String getArabicText() {
        return realmGet$arabicText();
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

    @Override
    public void realmSet$latinText(String latin_text) {
        this.latinText = latin_text;
    }

    @Override
    public String realmGet$latinText() {
        return latinText;
    }

    /**
     * No public setter or getter wraps translation, so callers must use this pair.
     */
    @Override
    public void realmSet$translation(String text) {
        this.translation = text;
    }

    @Override
    public String realmGet$translation() {
        return translation;
    }

    @Override
    public void realmSet$footnote(String footnote) {
        this.footnote = footnote;
    }

    @Override
    public String realmGet$footnote() {
        return footnote;
    }

    @Override
    public void realmSet$commentary(String commentary) {
        this.commentary = commentary;
    }

    @Override
    public String realmGet$commentary() {
        return commentary;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public String realmGet$source() {
        return source;
    }


    @Override
    public void realmSet$audioUrl(String audio_url) {
        this.audioUrl = audio_url;
    }

    @Override
    public String realmGet$audioUrl() {
        return audioUrl;
    }

    /**
     * Realm stores a primitive boolean as a required value, so an unset record reads false.
     */
    @Override
    public void realmSet$bookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public boolean realmGet$bookmarked() {
        return bookmarked;
    }

}
