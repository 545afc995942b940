/*
 * Builds a basic request body from an msisdn, a message and a device id, which Gson writes as
 * JSON. Unlike the other two keys, the message goes out under "option", not "message".
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingBasicRequest {

    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("option")
    private String message;
    @SerializedName("device_id")
    private String deviceId;

    public BankingBasicRequest(String msisdn, String message, String deviceId) {
        this.msisdn = msisdn;
        this.message = message;
        this.deviceId = deviceId;
    }

    /**
     * The setters let a caller change any value after construction, up until the moment the object
     * is serialized.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
