package com.elrador.onlinebris.api.models.banking.mutasi;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

import java.util.List;

@Keep
public class MutationMessage {

    @c_2("balance")
    private String balance;

    @c_2("balance_idr")
    private String balance_idr;

    @c_2("mutations")
    private List<DataMutation> mutations;

    @c_2("smstime")
    private String smstime;

    public String getBalance() {
        return balance;
    }

    public String getBalance_idr() {
        return balance_idr;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DataMutation> getMutations() {
        return mutations;
    }

    public String getSmstime() {
        return smstime;
    }
}
