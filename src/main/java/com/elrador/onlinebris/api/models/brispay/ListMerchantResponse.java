/*
 * Parses a merchant-list reply made of status, message and a "data" array into this object, with
 * each array element becoming a DataMerchant. Gson fills every field by reflection through the
 * default constructor, and callers read results only through the getters. The status is an int
 * here, so a missing key reads as 0, while a missing data array leaves getData returning null.
 */
package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ListMerchantResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<DataMerchant> data;

    /**
     * Returns the parsed list directly, so changes made through it alter this response.
     */
    public List<DataMerchant> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Being static nested, it needs no outer instance to be created; it implements Serializable so
     * a single merchant can go through Java serialization even though the enclosing response
     * cannot.
     */
    @Keep
    public static class DataMerchant implements Serializable {
        @SerializedName("merchantName")
        private String merchantName;

        @SerializedName("merchantAggregator")
        private String merchantAggregator;

        @SerializedName("merchantAddress")
        private String merchantAddress;

        /**
         * Latitude, longitude and distance are primitive doubles, so a key missing from the JSON
         * yields 0.0 rather than null.
         */
        @SerializedName("latitude")
        private double latitude;

        @SerializedName("longitude")
        private double longitude;

        @SerializedName("merchantDay")
        private String merchantDay;

        @SerializedName("merchantHour")
        private String merchantHour;

        @SerializedName("distance")
        private double distance;

        @SerializedName("merchantContact")
        private String merchantContact;

        @SerializedName("merchantId")
        private String merchantId;

        @SerializedName("merchantDesc")
        private String merchantDesc;

        public double getDistance() {
            return distance;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getMerchantAddress() {
            return merchantAddress;
        }

        public String getMerchantAggregator() {
            return merchantAggregator;
        }

        public String getMerchantContact() {
            return merchantContact;
        }

        public String getMerchantDay() {
            return merchantDay;
        }

        public String getMerchantDesc() {
            return merchantDesc;
        }

        public String getMerchantHour() {
            return merchantHour;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }
    }
}
