package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One account of the customer's account list: its number and its alias.
 */
@Keep
public class Acc {
    @SerializedName("account")
    private String account;
    @SerializedName("alias")
    private String alias;

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }
}
