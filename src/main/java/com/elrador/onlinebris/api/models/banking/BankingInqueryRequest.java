package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingInqueryRequest {

    @c_2("desttrx")
    private String billingCode;
    @c_2("product")
    private String product;
    @c_2("srcacc")
    private String accSource;
    @c_2("valtrx")
    private String amount;
    @c_2("alias")
    private String accAlias;

    /**
     * Parameter order differs from field order. type fills product, billingCode fills the field
     * tagged "desttrx", and srcAcc fills the one tagged "srcacc". Because all are Strings, a
     * misordered call still compiles.
     */
    public BankingInqueryRequest(String srcAcc, String type, String billingCode, String amount, String accAlias) {
        this.accSource = srcAcc;
        this.product = type;
        this.billingCode = billingCode;
        this.amount = amount;
        this.accAlias = accAlias;
    }


}
