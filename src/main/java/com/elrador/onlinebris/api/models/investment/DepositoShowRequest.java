package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import c.e.b.y.a_2;
import c.e.b.y.c_2;

@Keep
public class DepositoShowRequest {

    /**
     * This is the only field. It holds a single String, not a List.
     */
    @a_2
    @c_2("account_list")
    private String accountList;

    public DepositoShowRequest(String accountList) {
        this.accountList = accountList;
    }


}
