package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class TrfATerjadwalRequest {

    @c_2("src_accno")
    private String src_accno;
    /**
     * bankcode and bank_code are separate fields with separate annotation values. Nothing here
     * keeps them equal, so each must be passed on its own.
     */
    @c_2("bankcode")
    private String bankcode;
    @c_2("bank_code")
    private String bank_code;
    @c_2("bank_name")
    private String bank_name;
    @c_2("refnumber")
    private String refnumber;
    @c_2("dest_accno")
    private String dest_accno;
    @c_2("amount")
    private String amount;

    /**
     * Arguments two and three are both bank codes and sit side by side, so swapping them compiles
     * unnoticed.
     */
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
