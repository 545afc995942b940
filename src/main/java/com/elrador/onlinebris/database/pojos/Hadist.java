package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y0;

/**
 * No named accessors exist; callers use the public fields or the interface methods.
 */
public class Hadist extends RealmObject implements y0 {
    public String number;
    public String arabicText;
    public String latinText;
    public String translation;
    public String narrator;

    public Hadist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void i(String number) {
        this.number = number;
    }

    @Override
    public String Y() {
        return number;
    }

    @Override
    public void e(String arabic_text) {
        this.arabicText = arabic_text;
    }

    @Override
    public String m() {
        return arabicText;
    }

    /**
     * g(String) sets latinText and g() reads it; only the parameter list tells the two apart.
     */
    @Override
    public void g(String lagitn_text) {
        this.latinText = lagitn_text;
    }

    @Override
    public String g() {
        return latinText;
    }

    @Override
    public void f(String translation) {
        this.translation = translation;
    }

    @Override
    public String d() {
        return translation;
    }

    @Override
    public void h(String narrator) {
        this.narrator = narrator;
    }

    @Override
    public String i() {
        return narrator;
    }
}
