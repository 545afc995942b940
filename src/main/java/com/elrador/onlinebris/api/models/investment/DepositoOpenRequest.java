package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class DepositoOpenRequest {

    @c_2("acc_source")
    private String acc_source;

    @c_2("principal")
    private String pokok;

    @c_2("tenor")
    private String jangka_waktu;

    /**
     * perpanjangan is a primitive boolean, so it always holds true or false and is never null.
     */
    @c_2("flag_aro")
    private boolean perpanjangan;

    /////No on depsoitoNISBAH
    @c_2("nisbah")
    private String nisbah;

    @c_2("zakat")
    private String zakat;

    @c_2("investor")
    private String investor;

    @c_2("email")
    private String email;

    /**
     * The constructor order differs from the field order. investor comes first, and the boolean
     * perpanjangan comes after zakat, just before email.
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
