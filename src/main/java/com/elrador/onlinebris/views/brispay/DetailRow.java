package com.elrador.onlinebris.views.brispay;

import com.google.gson.annotations.SerializedName;

/** The QRIS check-status request: encrypted merchant and order ids, the device id and the encrypted user name. */
public class DetailRow {
    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("msisdn")
    private String msisdn;

    public DetailRow(String label, String value, String hintValue, String note) {
        this.merchantId = label;
        this.orderId = value;
        this.deviceId = hintValue;
        this.msisdn = note;
    }
}
