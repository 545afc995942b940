/*
 * Maps a JSON object with balance, balance_idr, smstime and a list of DataMutation entries; Gson
 * sets the private fields by reflection, and the getters only read them back.
 */
package com.elrador.onlinebris.api.models.banking.mutasi;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MutationMessage {

    @SerializedName("balance")
    private String balance;

    @SerializedName("balance_idr")
    private String balance_idr;

    @SerializedName("mutations")
    private List<DataMutation> mutations;

    @SerializedName("smstime")
    private String smstime;

    public String getBalance() {
        return balance;
    }

    public String getBalance_idr() {
        return balance_idr;
    }

    /**
     * Returns the parsed list itself, not a copy; it is null when the "mutations" key is absent.
     */
    public List<DataMutation> getMutations() {
        return mutations;
    }

    public String getSmstime() {
        return smstime;
    }
}
