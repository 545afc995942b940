/*
 * Request body that sends msisdn, accno, pan, pin, status and device id together. The constructor
 * fills all six fields, and each setter can overwrite one before Gson serializes it; values are
 * stored as given, with no checks or formatting.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardBlockirRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("accno")
    private String accno;

    @SerializedName("pan")
    private String pan;

    @SerializedName("pin")
    private String pin;

    @SerializedName("status")
    private String status;

    /**
     * Sent under device_id, the same key the other request bodies use for this value.
     */
    @SerializedName("device_id")
    private String deviceId;

    public CardBlockirRequest(String msisdn, String accno, String pan, String pin, String status, String deviceId){
        this.msisdn = msisdn;
        this.accno = accno;
        this.pan = pan;
        this.pin = pin;
        this.status = status;
        this.deviceId = deviceId;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
