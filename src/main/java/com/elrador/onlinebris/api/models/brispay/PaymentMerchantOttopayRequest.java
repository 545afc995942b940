/*
 * Request body for paying a merchant, serialized by Gson into eleven JSON keys that match the
 * field names, including "device_id" with its underscore; amount and tipValue travel as strings,
 * so their number format is whatever the caller passes.
 */
package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PaymentMerchantOttopayRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("option")
    private String option;

    @SerializedName("device_id")
    private String device_id;

    @SerializedName("typeRequest")
    private String typeRequest;

    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("amount")
    private String amount;

    @SerializedName("tipType")
    private String tipType;

    @SerializedName("tipValue")
    private String tipValue;

    /**
     * All eleven parameters are Strings, so the compiler cannot catch swapped arguments; callers
     * must follow this exact order, which matches the field order, e.g. merchantId fifth and
     * amount ninth.
     */
    public PaymentMerchantOttopayRequest(String msisdn, String option, String device_id, String typeRequest, String merchantId, String customerName, String orderId, String currency, String amount, String tipType, String tipValue) {
        this.msisdn = msisdn;
        this.option = option;
        this.device_id = device_id;
        this.typeRequest = typeRequest;
        this.merchantId = merchantId;
        this.customerName = customerName;
        this.orderId = orderId;
        this.currency = currency;
        this.amount = amount;
        this.tipType = tipType;
        this.tipValue = tipValue;
    }
}
