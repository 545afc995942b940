/*
 * Parses a reply made of status, message and a nested "data" object that itself holds another
 * "data" array plus "status_api"; the inner array stays an untyped Gson JsonArray, so callers must
 * interpret its elements themselves.
 */
package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

@Keep
public class ERBasicResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private DataERegister data;

    public DataERegister getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns status as text, unlike the int status of the merchant list, and null when the key is
     * absent.
     */
    public String getStatus() {
        return status;
    }

    @Keep
    public class DataERegister {

        @SerializedName("data")
        private JsonArray dataERegister;

        @SerializedName("status_api")
        private String statusApi;

        public JsonArray getDataERegister() {
            return dataERegister;
        }

        public String getStatusApi() {
            return statusApi;
        }
    }
}
