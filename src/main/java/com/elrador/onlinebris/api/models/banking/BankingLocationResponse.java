package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

import java.util.List;

@Keep
public class BankingLocationResponse {
    /**
     * status is a primitive int, so it reads 0 when never assigned, while message and data read
     * null.
     */
    @c_2("status")
    private int status;

    /**
     * This returns the held list itself, not a copy, so changes to it show up in this response.
     */
    public List<DataLocation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * DataLocation is a non-static inner class, so creating one with new needs an enclosing
     * BankingLocationResponse instance.
     */
    @Keep
    public class DataLocation {

        @c_2("locid")
        private int locId;

        @c_2("category")
        private String category;

        /**
         * latitude and longitude are boxed Doubles and may be null. Unboxing a null into double
         * throws NullPointerException.
         */
        @c_2("latitude")
        private Double latitude;

        @c_2("longitude")
        private Double longitude;

        @c_2("name")
        private String name;

        @c_2("detail")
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

    @c_2("message")
    private String message;

    @c_2("data")
    private List<DataLocation> data;


}
