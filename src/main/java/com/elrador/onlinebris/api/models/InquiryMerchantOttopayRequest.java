/*
 * Builds the JSON body of a merchant inquiry once, through the constructor; it has no getters or
 * setters, so only Gson reads its fields when it serialises the object.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InquiryMerchantOttopayRequest {

    /**
     * With Gson's default settings, a null argument leaves that key out of the output.
     */
    public InquiryMerchantOttopayRequest(String msisdn, String device_id, String typeRequest, String merchantId) {
        this.msisdn = msisdn;
        this.device_id = device_id;
        this.typeRequest = typeRequest;
        this.merchantId = merchantId;
    }

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("device_id")
    private String device_id;

    @SerializedName("typeRequest")
    private String typeRequest;

    @SerializedName("merchantId")
    private String merchantId;
}
