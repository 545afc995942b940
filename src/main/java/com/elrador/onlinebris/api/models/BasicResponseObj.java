/*
 * Holds the same data, message and status envelope as BasicResponseArr, but for replies whose data
 * is a JSON object, kept as a raw Gson JsonObject to read field by field.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@Keep
public class BasicResponseObj {

    @SerializedName("data")
    private JsonObject data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public JsonObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
