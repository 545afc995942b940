package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingConfirmRequest {
    @c_2("xpin")
    private String xpin;

    /**
     * xpin is stored as given and has no getter or setter.
     */
    public BankingConfirmRequest(String xpin) {
        this.xpin = xpin;
    }
}
