/*
 * Gson request body for the first forgot-PIN step, serialised as the JSON keys xcnum and xcpin;
 * both values are fixed by the constructor.
 */
package com.elrador.onlinebris.api.models.user.forgetpin;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserAccountForgetPINRequest {
    @SerializedName("xcnum")
    private String xcnum;
    @SerializedName("xcpin")
    private String xcpin;

    public UserAccountForgetPINRequest(String xcnum, String xcpin) {
        this.xcnum = xcnum;
        this.xcpin = xcpin;
    }
}
