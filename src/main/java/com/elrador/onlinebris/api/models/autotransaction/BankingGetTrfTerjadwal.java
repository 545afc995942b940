package com.elrador.onlinebris.api.models.autotransaction;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingGetTrfTerjadwal {

    @c_2("msisdn")
    private String msisdn;
    @c_2("type")
    private String type;

    /**
     * Both values are stored as given, null included, and the class has no way to change them
     * afterwards.
     */
    public BankingGetTrfTerjadwal(String msisdn, String type) {
        this.msisdn = msisdn;
        this.type = type;
    }
}
