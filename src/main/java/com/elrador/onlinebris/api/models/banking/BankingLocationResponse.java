/*
 * Maps a JSON reply holding a numeric status, a message and a list of location entries. Gson fills
 * the fields by reflection, and the getters only return them. Each list element becomes a
 * DataLocation carrying an id, category, coordinates, name and detail.
 */
package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BankingLocationResponse {
    /**
     * status is a primitive int, so a reply without that key reads as 0.
     */
    @SerializedName("status")
    private int status;

    public List<DataLocation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Keep
    public class DataLocation {

        @SerializedName("locid")
        private int locId;

        @SerializedName("category")
        private String category;

        /**
         * latitude and longitude are boxed Doubles, so a missing or null coordinate stays null.
         * Unboxing such a value into a double throws a NullPointerException.
         */
        @SerializedName("latitude")
        private Double latitude;

        @SerializedName("longitude")
        private Double longitude;

        @SerializedName("name")
        private String name;

        @SerializedName("detail")
        private String detail;

        public String getCategory() {
            return category;
        }

        public String getDetail() {
            return detail;
        }

        public Double getLatitude() {
            return latitude;
        }

        /**
         * locId is a primitive int, so an entry without "locid" reports 0 rather than null.
         */
        public int getLocId() {
            return locId;
        }

        public Double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<DataLocation> data;


}
