/*
 * Request body for a payment-code inquiry: the caller sets msisdn, paymentCode and device_id
 * through setters, and Gson writes each one under that same key.
 */
package com.elrador.onlinebris.api.models.payment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MPNInqueryRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("paymentCode")
    private String paymentCode;

    @SerializedName("device_id")
    private String device_id;


    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
