package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class PaymentMerchantOttopayRequest {

    @c_2("msisdn")
    private String msisdn;

    @c_2("option")
    private String option;

    @c_2("device_id")
    private String device_id;

    @c_2("typeRequest")
    private String typeRequest;

    @c_2("merchantId")
    private String merchantId;

    @c_2("customerName")
    private String customerName;

    @c_2("orderId")
    private String orderId;

    @c_2("currency")
    private String currency;

    /**
     * amount is a String, not a number, so whatever text the caller builds is stored unchanged.
     */
    @c_2("amount")
    private String amount;

    @c_2("tipType")
    private String tipType;

    @c_2("tipValue")
    private String tipValue;

    /**
     * All eleven parameters are Strings, so swapping two at a call site still compiles. For
     * example, amount and tipValue can be exchanged without any error.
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
