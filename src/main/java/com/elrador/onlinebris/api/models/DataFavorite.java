/*
 * Maps one favorite record from JSON via Gson. fav_data is a single String, so any structure
 * inside it is left for the caller to decode.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DataFavorite {
    @SerializedName("category")
    private String category;

    @SerializedName("fav_data")
    private String fav_data;

    /**
     * A missing id key leaves this primitive at 0 rather than null.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("msisdn")
    private String msisdn;

    public String getCategory() {
        return category;
    }

    public String getFavData() {
        return fav_data;
    }

    public long getId() {
        return id;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFavData(String fav_data) {
        this.fav_data = fav_data;
    }

    /**
     * Takes an Integer, which is widened to long on assignment; passing null throws
     * NullPointerException when it is unboxed.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
