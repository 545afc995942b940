/*
 * Request body carrying a phone id, a category and a data string, set in the constructor and
 * changeable through setters.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserFavoriteRequest {

    @SerializedName("phone_id")
    private String phoneId;

    @SerializedName("category")
    private String category;

    @SerializedName("data")
    private String data;

    /**
     * The third argument, tlpFav, is stored in the field data and sent under the key data.
     */
    public UserFavoriteRequest(String phoneId, String category, String tlpFav) {
        this.phoneId = phoneId;
        this.category = category;
        this.data = tlpFav;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }
}
