package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERDeleteNotifTrxRequest {

    @c_2("acct_no")
    private String account;

    @c_2("reffno")
    private String reffno;

    /**
     * The parameter order is account, then reffno. ERUpdateNotifTrxRequest takes reffno first.
     */
    public ERDeleteNotifTrxRequest(String account, String reffno) {
        this.account = account;
        this.reffno = reffno;
    }
}
