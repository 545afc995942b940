/*
 * Request body with the same "acc_source", "tenor", "principal", "flag_aro", "zakat" and "email"
 * keys as DepositoOpenRequest, plus "acc_liq", and without "nisbah" or "investor".
 */
package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DepositoNisbahRequest {

    @SerializedName("acc_source")
    private String accountSource;

    @SerializedName("acc_liq")
    private String accountLiq;

    @SerializedName("tenor")
    private String tenor;

    @SerializedName("principal")
    private String principal;

    /**
     * A primitive boolean, so "flag_aro" is always present in the JSON and false is sent
     * explicitly rather than omitted.
     */
    @SerializedName("flag_aro")
    private boolean flagAro;

    @SerializedName("zakat")
    private String zakat;

    @SerializedName("email")
    private String email;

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
