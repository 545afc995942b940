/*
 * Gson request body pairing xotp with xkey; @Keep stops code shrinking from removing the class
 * that Gson builds JSON from.
 */
package com.elrador.onlinebris.api.models.user.forgetpin;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserAccountForgetPINValidateOTPRequest {
    @SerializedName("xotp")
    private String xotp;
    @SerializedName("xkey")
    private String xkey;

    public UserAccountForgetPINValidateOTPRequest(String xotp, String xkey) {
        this.xotp = xotp;
        this.xkey = xkey;
    }
}
