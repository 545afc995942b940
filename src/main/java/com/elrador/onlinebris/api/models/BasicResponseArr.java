/*
 * Holds the data, message and status envelope of a JSON reply whose data is an array. The data is
 * left as a raw Gson JsonArray for the caller to map.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

@Keep
public class BasicResponseArr {


    @SerializedName("data")
    private JsonArray data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public JsonArray getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
