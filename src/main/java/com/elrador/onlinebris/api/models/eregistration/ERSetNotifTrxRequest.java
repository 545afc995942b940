package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERSetNotifTrxRequest {

    @c_2("acct_no")
    private String account;

    @c_2("no_hp")
    private String phone;

    /**
     * limit is a String, not a number, so its format is whatever the caller passes.
     */
    @c_2("limit")
    private String limitTrx;

    @c_2("trx_type")
    private String typeTrx;

    @c_2("email")
    private String email;

    /**
     * All five parameters are Strings, so a wrong order at the call site still compiles.
     */
    public ERSetNotifTrxRequest(String account, String phone, String limitTrx, String typeTrx, String email) {
        this.account = account;
        this.phone = phone;
        this.limitTrx = limitTrx;
        this.typeTrx = typeTrx;
        this.email = email;
    }
}
