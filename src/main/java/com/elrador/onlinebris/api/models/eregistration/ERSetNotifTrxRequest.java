/*
 * Request body whose Java field names differ from the JSON keys: phone goes out as "no_hp",
 * limitTrx as "limit" and typeTrx as "trx_type". The limit is a String, so its format is left to
 * the caller.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERSetNotifTrxRequest {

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

    public ERSetNotifTrxRequest(String account, String phone, String limitTrx, String typeTrx, String email) {
        this.account = account;
        this.phone = phone;
        this.limitTrx = limitTrx;
        this.typeTrx = typeTrx;
        this.email = email;
    }
}
