/*
 * Request body pairing a msisdn with an email; both are fixed at construction, since the class has
 * no setters.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EmailVerificationRequest {
    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("email")
    private String email;

    public EmailVerificationRequest(String msisdn, String email){
        this.msisdn = msisdn;
        this.email = email;
    }
}
