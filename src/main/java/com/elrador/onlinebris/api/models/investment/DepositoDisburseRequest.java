/*
 * Request body sending three strings under "trx_id", "mmref" and "bilyet_no"; the constructor,
 * taking trxId, mmref and bilyetNo in field order, is the only way to set them.
 */
package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DepositoDisburseRequest {

    @SerializedName("trx_id")
    private String trxId;

    @SerializedName("mmref")
    private String mmref;

    @SerializedName("bilyet_no")
    private String bilyetNo;

    public DepositoDisburseRequest(String trxId, String mmref, String bilyetNo) {
        this.trxId = trxId;
        this.mmref = mmref;
        this.bilyetNo = bilyetNo;
    }
}
