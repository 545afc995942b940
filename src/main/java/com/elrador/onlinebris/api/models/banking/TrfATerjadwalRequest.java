/*
 * Holds seven string values that Gson sends as a JSON object, each under the key matching its
 * field name. The constructor sets them, and nothing else here touches them.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TrfATerjadwalRequest {

    @SerializedName("src_accno")
    private String src_accno;
    /**
     * bankcode and bank_code are separate fields with separate keys, filled from separate
     * constructor arguments. Both appear in the JSON and may carry different values.
     */
    @SerializedName("bankcode")
    private String bankcode;
    @SerializedName("bank_code")
    private String bank_code;
    @SerializedName("bank_name")
    private String bank_name;
    @SerializedName("refnumber")
    private String refnumber;
    @SerializedName("dest_accno")
    private String dest_accno;
    @SerializedName("amount")
    private String amount;

    public TrfATerjadwalRequest(String src_accno, String bankcode, String bank_code, String bank_name, String refnumber, String dest_accno, String amount) {
        this.src_accno = src_accno;
        this.bankcode = bankcode;
        this.bank_code = bank_code;
        this.bank_name = bank_name;
        this.refnumber = refnumber;
        this.dest_accno = dest_accno;
        this.amount = amount;
    }
}
