package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingPortofolioRequest {

    /**
     * The field account carries the annotation value "accno".
     */
    @c_2("accno")
    private String account;
    @c_2("type")
    private String type;

    public BankingPortofolioRequest(String account, String type) {
        this.account = account;
        this.type = type;
    }
}
