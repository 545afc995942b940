/*
 * Request body carrying one account under the JSON key "acct_no", although the Java field is named
 * account.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERDeleteEStatementRequest {

    @SerializedName("acct_no")
    private String account;

    public ERDeleteEStatementRequest(String account) {
        this.account = account;
    }
}
