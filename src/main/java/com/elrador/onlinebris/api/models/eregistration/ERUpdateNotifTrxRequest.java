package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERUpdateNotifTrxRequest {

    @c_2("reffno")
    private String reffno;

    @c_2("acct_no")
    private String account;

    @c_2("no_hp")
    private String phone;

    @c_2("limit")
    private String limitTrx;

    @c_2("trx_type")
    private String typeTrx;

    @c_2("email")
    private String email;

    /**
     * This has the same fields as ERSetNotifTrxRequest plus reffno, which comes first here. All
     * six are Strings, so a shifted argument still compiles.
     */
    public ERUpdateNotifTrxRequest(String reffno, String account, String phone, String limitTrx, String typeTrx, String email) {
        this.reffno = reffno;
        this.account = account;
        this.phone = phone;
        this.limitTrx = limitTrx;
        this.typeTrx = typeTrx;
        this.email = email;
    }
}
