package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.w0;

/**
 * Only number, arabicText, latinText and footnote have named getters; the other fields are reached
 * through the interface methods or directly.
 */
public class Ayat extends RealmObject implements w0 {
    public String number;
    public String arabicText;
    public String latinText;
    public String translation;
    public String footnote;
    public String commentary;
    public String source;
    public String audioUrl;
    public boolean bookmarked;

    public Ayat() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Translation, commentary, source and audioUrl stay null and bookmarked stays false until set
     * separately.
     */
    public Ayat(String number, String arabicText, String latinText, String footnote) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The setters run after the proxy branch, so a proxy subclass is prepared before its
        // overridden setters are reached.
        l(number);
        A(arabicText);
        M(latinText);
        u(footnote);
    }

    public String getFootnote() {
        return e0();
    }

    public String getNumber() {
        return D();
    }

    public String getLatinText() {
        return p();
    }

    public String getArabicText() {
        return b0();
    }

    @Override
    public void l(String number) {
        this.number = number;
    }

    @Override
    public String D() {
        return number;
    }

    @Override
    public void A(String arabic_text) {
        this.arabicText = arabic_text;
    }

    @Override
    public String b0() {
        return arabicText;
    }

    @Override
    public void M(String latin_text) {
        this.latinText = latin_text;
    }

    @Override
    public String p() {
        return latinText;
    }

    @Override
    public void j(String text) {
        this.translation = text;
    }

    @Override
    public String t() {
        return translation;
    }

    @Override
    public void u(String footnote) {
        this.footnote = footnote;
    }

    @Override
    public String e0() {
        return footnote;
    }

    @Override
    public void G(String commentary) {
        this.commentary = commentary;
    }

    @Override
    public String o() {
        return commentary;
    }

    @Override
    public void J(String source) {
        this.source = source;
    }

    @Override
    public String r() {
        return source;
    }


    @Override
    public void o(String audio_url) {
        this.audioUrl = audio_url;
    }

    @Override
    public String y() {
        return audioUrl;
    }

    @Override
    public void l(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public boolean N() {
        return bookmarked;
    }

}
