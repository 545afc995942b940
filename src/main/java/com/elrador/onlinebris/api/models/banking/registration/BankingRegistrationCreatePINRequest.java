/*
 * Request body that Gson serializes to a JSON object with keys "msisdn" and "xpin"; it has no
 * getters, so the values are read only through serialization.
 */
package com.elrador.onlinebris.api.models.banking.registration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingRegistrationCreatePINRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("xpin")
    private String xpin;

    public BankingRegistrationCreatePINRequest(String msisdn, String xpin) {
        this.msisdn = msisdn;
        this.xpin = xpin;
    }
}
