/*
 * Request body with msisdn, acclist and device id, filled by the constructor and open to change
 * through setters until Gson serializes it.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardListRequest {

    @SerializedName("msisdn")
    private String msisdn;

    /**
     * Typed as one String, not a list, so Gson writes it as a JSON string.
     */
    @SerializedName("acclist")
    private String acclist;

    @SerializedName("device_id")
    private String deviceId;

    public CardListRequest(String msisdn, String acclist, String deviceId){
        this.msisdn = msisdn;
        this.acclist = acclist;
        this.deviceId = deviceId;
    }

    public void setAcclist(String acclist) {
        this.acclist = acclist;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
