package com.elrador.onlinebris.api.models.banking.registration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingRegistrationCreatePINRequest {

    @c_2("msisdn")
    private String msisdn;

    @c_2("xpin")
    private String xpin;

    /**
     * Both values are fixed at construction. The class has no getters or setters.
     */
    public BankingRegistrationCreatePINRequest(String msisdn, String xpin) {
        this.msisdn = msisdn;
        this.xpin = xpin;
    }
}
