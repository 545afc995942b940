/*
 * Receives a generic server reply: Gson fills the private status, message and data fields by
 * reflection, and the getters hand them out. data stays a raw JsonObject, so each caller picks out
 * its own keys. A key missing from the reply leaves its getter returning null.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@Keep
public class BankingBasicResponse {
    @SerializedName("message")
    public String getMessage() {
        return message;
    }

    @SerializedName("status")
    public String getStatus() {
        return status;
    }

    @SerializedName("message")
    private String message;

    public JsonObject getData() {
        return data;
    }

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private JsonObject data;
}
