/*
 * Holds the cif, accno, month and year strings of an e-statement request; Gson writes each field
 * under the JSON key named in its @SerializedName annotation.
 */
package com.elrador.onlinebris.views.portofolio;

import com.google.gson.annotations.SerializedName;

import io.realm.internal.Keep;

@Keep
public class EstatementRequest {

    @SerializedName("cif")
    private String cif;
    @SerializedName("accno")
    private String accno;
    @SerializedName("month")
    private String month;
    @SerializedName("year")
    private String year;

    /**
     * Values are stored as given; EstatementsActivity passes each one already encrypted with
     * AesStringCrypto.
     */
    public EstatementRequest(String cif, String accno, String month, String year) {
        this.cif = cif;
        this.accno = accno;
        this.month = month;
        this.year = year;
    }

}
