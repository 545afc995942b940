/*
 * Request body whose Java field names differ from their JSON keys: pokok is sent as "principal",
 * jangka_waktu as "tenor" and perpanjangan as "flag_aro", while investor, nisbah, zakat and email
 * keep their names.
 */
package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DepositoOpenRequest {

    @SerializedName("acc_source")
    private String acc_source;

    @SerializedName("principal")
    private String pokok;

    @SerializedName("tenor")
    private String jangka_waktu;

    @SerializedName("flag_aro")
    private boolean perpanjangan;

    /////No on depsoitoNISBAH
    @SerializedName("nisbah")
    private String nisbah;

    @SerializedName("zakat")
    private String zakat;

    @SerializedName("investor")
    private String investor;

    @SerializedName("email")
    private String email;

    /**
     * Parameter order differs from field order: investor comes first and the boolean perpanjangan
     * comes after nisbah and zakat, so callers must follow this signature rather than the
     * declarations above.
     */
    public DepositoOpenRequest(String investor, String acc_source, String pokok, String jangka_waktu, String nisbah, String zakat, boolean perpanjangan, String email) {
        this.acc_source = acc_source;
        this.pokok = pokok;
        this.jangka_waktu = jangka_waktu;
        this.perpanjangan = perpanjangan;
        this.nisbah = nisbah;
        this.zakat = zakat;
        this.investor = investor;
        this.email = email;
    }


}
