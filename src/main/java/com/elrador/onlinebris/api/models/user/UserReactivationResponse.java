/*
 * Gson model for a reactivation reply: an int status, a message and a data block whose only value
 * is xotp, read through getData and then getXotp.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserReactivationResponse {

    @SerializedName("data")
    private DataResp data;

    @SerializedName("message")
    private String message;

    /**
     * An int, so a reply without a status reads as 0.
     */
    @SerializedName("status")
    private int status;

    @Keep
    public class DataResp {
        @SerializedName("xotp")
        private String xotp;

        public String getXotp() {
            return xotp;
        }
    }

    public DataResp getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
