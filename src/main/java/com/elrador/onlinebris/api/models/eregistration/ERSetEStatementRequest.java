/*
 * Request body sending an account as "acct_no" with an "email"; with no getters, the values are
 * used only when Gson serializes it.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERSetEStatementRequest {

    @SerializedName("acct_no")
    private String account;

    @SerializedName("email")
    private String email;

    public ERSetEStatementRequest(String account, String email) {
        this.account = account;
        this.email = email;
    }
}
