package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class TransferSknRequest {

    @c_2("msisdn")
    private String msisdn;
    @c_2("acc_source")
    private String accSource;
    @c_2("acc_dest")
    private String accDest;
    @c_2("bank_code")
    private String bankCode;
    @c_2("amount")
    private String amount;
    @c_2("news")
    private String news;
    /**
     * The field recv carries the annotation value "receiver".
     */
    @c_2("receiver")
    private String recv;
    @c_2("receiver_id_type")
    private String recvIdType;
    @c_2("receiver_id_number")
    private String recvIdNumber;

    /**
     * These are nine positional String parameters in field order. accSource and accDest, or
     * recvIdType and recvIdNumber, can be swapped without a compile error. amount is text and is
     * stored unchecked.
     */
    public TransferSknRequest(String msisdn, String accSource, String accDest, String bankCode, String amount, String news, String recv, String recvIdType, String recvIdNumber) {
        this.msisdn = msisdn;
        this.accSource = accSource;
        this.accDest = accDest;
        this.bankCode = bankCode;
        this.amount = amount;
        this.news = news;
        this.recv = recv;
        this.recvIdType = recvIdType;
        this.recvIdNumber = recvIdNumber;
    }
}
