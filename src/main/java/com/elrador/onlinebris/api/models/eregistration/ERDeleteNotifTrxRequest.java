/*
 * Request body with "acct_no" and "reffno"; the same reffno key also appears in
 * ERUpdateNotifTrxRequest.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERDeleteNotifTrxRequest {

    @SerializedName("acct_no")
    private String account;

    @SerializedName("reffno")
    private String reffno;

    public ERDeleteNotifTrxRequest(String account, String reffno) {
        this.account = account;
        this.reffno = reffno;
    }
}
