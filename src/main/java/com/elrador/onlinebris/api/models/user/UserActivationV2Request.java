/*
 * Request body of four strings, xcnum, xcpin, device id and imei, all set once by the constructor
 * with no setters, so changing a value needs a new instance.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserActivationV2Request {

    @SerializedName("xcnum")
    private String xcnum;

    @SerializedName("xcpin")
    private String xcpin;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("imei")
    private String imei;

    public UserActivationV2Request(String xcnum, String xcpin, String deviceId, String imei) {
        this.xcnum = xcnum;
        this.xcpin = xcpin;
        this.deviceId = deviceId;
        this.imei = imei;
    }
}
