package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class DepositoNisbahRequest {

    @c_2("acc_source")
    private String accountSource;

    @c_2("acc_liq")
    private String accountLiq;

    @c_2("tenor")
    private String tenor;

    @c_2("principal")
    private String principal;

    /**
     * flagAro is a primitive boolean, so it always holds true or false and is never null.
     */
    @c_2("flag_aro")
    private boolean flagAro;

    @c_2("zakat")
    private String zakat;

    @c_2("email")
    private String email;

    /**
     * Unlike DepositoOpenRequest, this takes no investor argument, adds accountLiq, and puts tenor
     * before principal.
     */
    public DepositoNisbahRequest(String accountSource, String accountLiq, String tenor, String principal, boolean flagAro, String zakat, String email) {
        this.accountSource = accountSource;
        this.accountLiq = accountLiq;
        this.tenor = tenor;
        this.principal = principal;
        this.flagAro = flagAro;
        this.zakat = zakat;
        this.email = email;
    }
}
