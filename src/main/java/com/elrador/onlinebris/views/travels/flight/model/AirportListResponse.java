/*
 * Holds the airport list that Gson parses from a response whose "data" array lists airports, each
 * with a code, name, city and country.
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirportListResponse {

    /**
     * Stays null when the response has no "data" field, so getAirports can return null.
     */
    @SerializedName("data")
    public ArrayList<Airport> airports = null;

    public ArrayList<Airport> getAirports() {
        return airports;
    }


    public class Airport {

        @SerializedName("AirportCode")
        public String code;
        @SerializedName("AirportName")
        public String name;
        @SerializedName("CityName")
        public String city;
        @SerializedName("CountryName")
        public String country;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }
    }
}
