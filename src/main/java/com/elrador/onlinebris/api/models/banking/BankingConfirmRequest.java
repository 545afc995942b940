/*
 * Wraps a single xpin value, set by the constructor, which Gson sends as {"xpin": ...}.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingConfirmRequest {
    @SerializedName("xpin")
    private String xpin;

    public BankingConfirmRequest(String xpin) {
        this.xpin = xpin;
    }
}
