package com.elrador.onlinebris.views.portofolio;

import c.e.b.y.c_2;

import io.realm.internal.Keep;

/**
 * Every field is set once in the constructor and never changed afterwards; EstatementsActivity
 * passes each value already encrypted.
 */
@Keep
public class EstatementRequest {

    @c_2("cif")
    private String cif;
    @c_2("accno")
    private String accno;
    @c_2("month")
    private String month;
    @c_2("year")
    private String year;

    public EstatementRequest(String cif, String accno, String month, String year) {
        this.cif = cif;
        this.accno = accno;
        this.month = month;
        this.year = year;
    }

}
