/*
 * Gson fills the data list from the reply's "data" array, and each DataPromo takes one promo's
 * title, image link, detail text, creation string and expiry string from the JSON keys named in
 * SerializedName. There are no setters, so every getter returns exactly what the reply held, or
 * null where a key was missing.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The getPromo list ("all" or "headline").
 */
@Keep
public class BankingPromoResponse {

    /**
     * Null when the reply carries no "data" key.
     */
    @SerializedName("data")
    private List<DataPromo> data;

    public List<DataPromo> getData() {
        return data;
    }

    /**
     * One promo, in the fields api.models.Promo names.
     */
    @Keep
    public static class DataPromo {

        @SerializedName("promo_title")
        private String title;

        @SerializedName("promo_img_url")
        private String imgUrl;

        @SerializedName("promo_detail")
        private String detail;

        @SerializedName("promo_create_at")
        private String createAt;

        /**
         * Both dates stay strings as sent and are not parsed here.
         */
        @SerializedName("promo_valid_until")
        private String validUntil;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDetail() {
            return detail;
        }

        public String getCreateAt() {
            return createAt;
        }

        public String getValidUntil() {
            return validUntil;
        }
    }
}
