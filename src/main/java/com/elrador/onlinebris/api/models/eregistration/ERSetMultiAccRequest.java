/*
 * Request body whose only JSON key is "msisdn", set once through the constructor.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ERSetMultiAccRequest {

    @SerializedName("msisdn")
    private String msisdn;

    public ERSetMultiAccRequest(String msisdn) {
        this.msisdn = msisdn;
    }
}
