package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ERDeleteEStatementRequest {

    /**
     * This uses the same acct_no name as the other eregistration requests. SbsnRequest uses acc_no
     * instead.
     */
    @c_2("acct_no")
    private String account;

    public ERDeleteEStatementRequest(String account) {
        this.account = account;
    }
}
