package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERSetEStatementRequest {

    @c_2("acct_no")
    private String account;

    @c_2("email")
    private String email;

    /**
     * Both parameters are Strings, so account and email swapped at a call site still compile.
     */
    public ERSetEStatementRequest(String account, String email) {
        this.account = account;
        this.email = email;
    }
}
