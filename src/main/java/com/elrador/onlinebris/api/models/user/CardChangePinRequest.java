/*
 * Request body holding msisdn, accno, pan, pin, cardpin and device id. The constructor sets all of
 * them, and each can be replaced through a setter before Gson writes the object.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardChangePinRequest {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("accno")
    private String accno;

    @SerializedName("pan")
    private String pan;

    @SerializedName("pin")
    private String pin;

    @SerializedName("cardpin")
    private String cardpin;


    @SerializedName("device_id")
    private String deviceId;


    /**
     * All six arguments are Strings, so the compiler cannot catch swapped positions; pin and
     * cardpin in particular go out under different keys.
     */
    public CardChangePinRequest(String msisdn, String accno, String pan, String pin, String cardpin, String deviceId){
        this.msisdn = msisdn;
        this.accno = accno;
        this.pan = pan;
        this.pin = pin;
        this.cardpin = cardpin;
        this.deviceId = deviceId;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public void setCardpin(String cardpin) {
        this.cardpin = cardpin;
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
}
