package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERSetMultiAccRequest {

    @c_2("msisdn")
    private String msisdn;

    /**
     * This carries only msisdn. Unlike the other eregistration requests, it has no acct_no.
     */
    public ERSetMultiAccRequest(String msisdn) {
        this.msisdn = msisdn;
    }
}
