/*
 * Request body with msisdn, name and email set by the constructor; the fields are public, so code
 * can also change them directly before Gson serializes the object.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserProfileRequest {
    @SerializedName("msisdn")
    public String msisdn;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    public UserProfileRequest(String msisdn, String name, String email){
        this.msisdn = msisdn;
        this.name = name;
        this.email = email;
    }
}
