package com.elrador.onlinebris.api.models.banking.mutasi;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

/**
 * All three values stay as the strings given. There are no setters, so an instance never changes
 * after construction.
 */
@Keep
public class DataMutation {

    @c_2("amount")
    private String amount;

    @c_2("tgl")
    private String tgl;

    @c_2("type")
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
