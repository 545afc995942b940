package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class SbsnRequest {

    /**
     * This uses acc_no, not the acct_no name used by the eregistration requests.
     */
    @c_2("acc_no")
    private String accno;

    public SbsnRequest(String accno) {
        this.accno = accno;
    }
}
