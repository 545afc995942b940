/*
 * Holds five string values that Gson sends under short keys, which differ from the Java field
 * names.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingInqueryRequest {

    @SerializedName("desttrx")
    private String billingCode;
    @SerializedName("product")
    private String product;
    @SerializedName("srcacc")
    private String accSource;
    @SerializedName("valtrx")
    private String amount;
    @SerializedName("alias")
    private String accAlias;

    /**
     * The parameter order differs from the field order: srcAcc goes to "srcacc", type to
     * "product", billingCode to "desttrx", amount to "valtrx" and accAlias to "alias". Callers
     * must follow this signature, not the field list.
     */
    public BankingInqueryRequest(String srcAcc, String type, String billingCode, String amount, String accAlias) {
        this.accSource = srcAcc;
        this.product = type;
        this.billingCode = billingCode;
        this.amount = amount;
        this.accAlias = accAlias;
    }


}
