/*
 * Request body sending one String under "account_list"; @Expose matters only if the Gson instance
 * excludes fields lacking it, and changes nothing otherwise.
 */
package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class DepositoShowRequest {

    @Expose
    @SerializedName("account_list")
    private String accountList;

    public DepositoShowRequest(String accountList) {
        this.accountList = accountList;
    }


}
