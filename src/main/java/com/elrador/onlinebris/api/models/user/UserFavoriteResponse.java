/*
 * Gson model for a favorites reply: a string status, a message and a list of DataFavorite entries,
 * which getData returns as the parsed list itself, or null when data is missing.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.elrador.onlinebris.api.models.DataFavorite;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UserFavoriteResponse {

    @SerializedName("data")
    private List<DataFavorite> data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public List<DataFavorite> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

}
