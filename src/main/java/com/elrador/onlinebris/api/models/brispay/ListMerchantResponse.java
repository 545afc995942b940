package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * status is a primitive int here, so it reads 0 when unset rather than null. ERBasicResponse keeps
 * its status as a String.
 */
@Keep
public class ListMerchantResponse {

    @c_2("status")
    private int status;

    @c_2("message")
    private String message;

    @c_2("data")
    private List<DataMerchant> data;

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * response.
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

    @Keep
    public static class DataMerchant implements Serializable {
        @c_2("merchantName")
        private String merchantName;

        @c_2("merchantAggregator")
        private String merchantAggregator;

        @c_2("merchantAddress")
        private String merchantAddress;

        /**
         * latitude, longitude and distance are primitive doubles, so they default to 0.0 and are
         * never null.
         */
        @c_2("latitude")
        private double latitude;

        @c_2("longitude")
        private double longitude;

        @c_2("merchantDay")
        private String merchantDay;

        @c_2("merchantHour")
        private String merchantHour;

        @c_2("distance")
        private double distance;

        @c_2("merchantContact")
        private String merchantContact;

        @c_2("merchantId")
        private String merchantId;

        @c_2("merchantDesc")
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
