/*
 * Gson serializes this as a two-key JSON object, msisdn and type, whose values are fixed once by
 * the constructor.
 */
package com.elrador.onlinebris.api.models.autotransaction;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingGetTrfTerjadwal {

    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("type")
    private String type;

    public BankingGetTrfTerjadwal(String msisdn, String type) {
        this.msisdn = msisdn;
        this.type = type;
    }
}
