/*
 * Request body for an inquiry call, filled one field at a time through setters and written by Gson
 * under the keys named in @SerializedName.
 */
package com.elrador.onlinebris.api.models.payment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HajiInquiryRequest {

    @SerializedName("accno")
    private String accno;

    /**
     * With Gson's default settings, any field left unset is left out of the JSON rather than sent
     * as null.
     */
    @SerializedName("device_id")
    private String device_id;

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("porsino")
    private String porsino;

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPorsino(String porsino) {
        this.porsino = porsino;
    }
}
