/*
 * Gson request body sending npin and xkey; the fields are private with no getters, so only Gson's
 * field reflection reads them.
 */
package com.elrador.onlinebris.api.models.user.forgetpin;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserAccountForgetPINResetPINRequest {
    @SerializedName("npin")
    private String npin;
    @SerializedName("xkey")
    private String xkey;

    public UserAccountForgetPINResetPINRequest(String npin, String xkey) {
        this.npin = npin;
        this.xkey = xkey;
    }
}
