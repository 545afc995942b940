/*
 * Request body for a payment, built by calling a setter for each of its nine string fields before
 * Gson serializes it. Amounts travel as strings, so the caller decides how they are formatted.
 */
package com.elrador.onlinebris.api.models.payment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MPNPaymentRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("paymentCode")
    private String paymentCode;

    @SerializedName("amount")
    private String amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("debetAccno")
    private String debetAccno;

    @SerializedName("user")
    private String user;



    /**
     * The Java name is deviceId but the JSON key is device_id, so the setter name and the key sent
     * differ.
     */
    @SerializedName("device_id")
    private String deviceId;


    /**
     * Stored as code but sent under the key kode; renaming the field keeps the key sent, while
     * changing the annotation value changes it.
     */
    @SerializedName("kode")
    private String code;



    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDebetAccno(String debetAccno) {
        this.debetAccno = debetAccno;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
