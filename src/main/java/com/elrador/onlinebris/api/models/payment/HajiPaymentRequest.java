package com.elrador.onlinebris.api.models.payment;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Shares the four keys of HajiInquiryRequest. Any setter left uncalled leaves its field null, and
 * Gson omits it by default.
 */
@Keep
public class HajiPaymentRequest {

    @SerializedName("accno")
    private String accno;

    @SerializedName("device_id")
    private String device_id;

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("porsino")
    private String porsino;

    /**
     * The only field that is not a String. The setter takes the inquiry's JSONObject and keeps it
     * as Gson's JsonObject, so the request body carries the inquiry's own keys.
     */
    @SerializedName("responinquiry")
    private JsonObject responinquiry;

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPorsino(String porsino) {
        this.porsino = porsino;
    }

    public void setResponinquiry(JSONObject responinquiry) {
        this.responinquiry = JsonParser.parseString(responinquiry.toString()).getAsJsonObject();
    }
}
