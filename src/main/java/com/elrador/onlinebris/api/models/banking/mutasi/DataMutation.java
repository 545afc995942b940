/*
 * Holds one entry of the "mutations" array parsed into MutationMessage, with amount, tgl and type
 * kept as raw strings; Gson fills it from JSON, and the constructor also lets code build entries
 * directly.
 */
package com.elrador.onlinebris.api.models.banking.mutasi;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DataMutation {

    @SerializedName("amount")
    private String amount;

    @SerializedName("tgl")
    private String tgl;

    @SerializedName("type")
    private String type;

    public DataMutation(String amount, String tgl, String type) {
        this.amount = amount;
        this.tgl = tgl;
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public String getTgl() {
        return tgl;
    }

    public String getType() {
        return type;
    }

}
