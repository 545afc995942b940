package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class DepositoDisburseRequest {

    @c_2("trx_id")
    private String trxId;

    @c_2("mmref")
    private String mmref;

    @c_2("bilyet_no")
    private String bilyetNo;

    /**
     * These are three String identifiers in the order trxId, mmref, bilyetNo. Swapping them still
     * compiles.
     */
    public DepositoDisburseRequest(String trxId, String mmref, String bilyetNo) {
        this.trxId = trxId;
        this.mmref = mmref;
        this.bilyetNo = bilyetNo;
    }
}
