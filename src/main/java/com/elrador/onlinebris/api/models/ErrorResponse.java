package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an error reply: the server's message and its status code.
 */
@Keep
public class ErrorResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
