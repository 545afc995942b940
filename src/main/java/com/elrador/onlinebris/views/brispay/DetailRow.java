package com.elrador.onlinebris.views.brispay;

import c.e.b.y.c_2;

/** The QRIS check-status request: encrypted merchant and order ids, the device id and the encrypted user name. */
public class DetailRow {
    @c_2("merchantId")
    private String merchantId;

    @c_2("orderId")
    private String orderId;

    @c_2("device_id")
    private String deviceId;

    @c_2("msisdn")
    private String msisdn;

    public DetailRow(String label, String value, String hintValue, String note) {
        this.merchantId = label;
        this.orderId = value;
        this.deviceId = hintValue;
        this.msisdn = note;
    }
}
