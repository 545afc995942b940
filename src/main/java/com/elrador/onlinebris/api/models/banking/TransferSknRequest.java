/*
 * Holds nine string values that Gson serializes as one JSON object. Several Java names are
 * shortened and differ from their keys; for example, recv becomes "receiver" and recvIdType
 * becomes "receiver_id_type". No method here reads the values back.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TransferSknRequest {

    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("acc_source")
    private String accSource;
    @SerializedName("acc_dest")
    private String accDest;
    @SerializedName("bank_code")
    private String bankCode;
    @SerializedName("amount")
    private String amount;
    @SerializedName("news")
    private String news;
    @SerializedName("receiver")
    private String recv;
    @SerializedName("receiver_id_type")
    private String recvIdType;
    @SerializedName("receiver_id_number")
    private String recvIdNumber;

    /**
     * Arguments are stored in the order given, and all of them are Strings. A call that swaps
     * accSource and accDest still compiles, but it sends each account under the other's key.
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
