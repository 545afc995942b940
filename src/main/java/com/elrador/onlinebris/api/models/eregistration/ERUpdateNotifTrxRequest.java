/*
 * Request body sending the same five keys as ERSetNotifTrxRequest plus "reffno"; the constructor
 * takes reffno first, then account, phone, limit, type and email, and all six are Strings, so
 * argument order is not checked by the compiler.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERUpdateNotifTrxRequest {

    @SerializedName("reffno")
    private String reffno;

    @SerializedName("acct_no")
    private String account;

    @SerializedName("no_hp")
    private String phone;

    @SerializedName("limit")
    private String limitTrx;

    @SerializedName("trx_type")
    private String typeTrx;

    @SerializedName("email")
    private String email;

    public ERUpdateNotifTrxRequest(String reffno, String account, String phone, String limitTrx, String typeTrx, String email) {
        this.reffno = reffno;
        this.account = account;
        this.phone = phone;
        this.limitTrx = limitTrx;
        this.typeTrx = typeTrx;
        this.email = email;
    }
}
