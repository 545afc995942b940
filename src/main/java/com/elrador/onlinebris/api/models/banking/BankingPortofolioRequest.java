/*
 * Gson writes this as a two-key JSON object, with the account value under "accno" and the type
 * under "type"; both are set only by the constructor.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingPortofolioRequest {

    @SerializedName("accno")
    private String account;
    @SerializedName("type")
    private String type;

    public BankingPortofolioRequest(String account, String type) {
        this.account = account;
        this.type = type;
    }
}
