/*
 * Request bodies for confirming the price of chosen flights, written as JSON by Gson. Each field's
 * SerializedName gives its snake_case key, and nested PassengerInfo objects become the JSON
 * objects of the inner lists. Fields are final and set only through the constructors, and there
 * are no getters, so serialization is their only reader. A round trip with one transit outward and
 * a direct return gives flights as [[leg, leg], [leg]].
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The price confirmation of chosen flights: the passenger counts and one list of legs per
 * direction (the departing legs, then the return legs of a round trip).
 */
public class BookingConfirmRequest {

    /**
     * Passenger counts are kept as strings, so Gson writes them quoted, e.g. "adult":"2" rather
     * than 2.
     */
    @SerializedName("adult")
    private final String adult;
    @SerializedName("child")
    private final String child;
    @SerializedName("infant")
    private final String infant;
    /**
     * The outer index is the direction and the inner index the leg's order within it; with Gson's
     * default settings a null list is left out of the JSON rather than written as null.
     */
    @SerializedName("flights")
    private final List<List<PassengerInfo>> flights;

    /**
     * The list is stored as passed in, so changes the caller makes to it before serialization show
     * in the request.
     */
    public BookingConfirmRequest(String adult, String child, String infant, List<List<PassengerInfo>> flights) {
        this.adult = adult;
        this.child = child;
        this.infant = infant;
        this.flights = flights;
    }

    /**
     * One chosen leg: vendor, flight, class, departure and arrival (date, time, airport code and
     * description) and its add-ons.
     */
    public static class PassengerInfo {

        @SerializedName("vendor_code")
        private final String vendorCode;
        @SerializedName("flight_code")
        private final String flightCode;
        @SerializedName("flight_number")
        private final String flightNumber;
        @SerializedName("flight_class")
        private final String flightClass;
        @SerializedName("departure_date")
        private final String departureDate;
        @SerializedName("departure_time")
        private final String departureTime;
        @SerializedName("departure_location")
        private final String departureLocation;
        @SerializedName("departure_desc")
        private final String departureDesc;
        @SerializedName("arrival_date")
        private final String arrivalDate;
        @SerializedName("arrival_time")
        private final String arrivalTime;
        @SerializedName("arrival_location")
        private final String arrivalLocation;
        @SerializedName("arrival_desc")
        private final String arrivalDesc;
        @SerializedName("addon_meals")
        private final String addonMeals;
        @SerializedName("addon_airtax")
        private final String addonAirtax;
        @SerializedName("addon_baggage")
        private final String addonBaggage;

        /**
         * All fifteen arguments are positional strings, so a swapped pair such as date and time
         * still compiles; keep the order vendor and flight, departure, arrival, then the three
         * add-ons.
         */
        public PassengerInfo(String vendorCode, String flightCode, String flightNumber, String flightClass,
                             String departureDate, String departureTime, String departureLocation, String departureDesc,
                             String arrivalDate, String arrivalTime, String arrivalLocation, String arrivalDesc,
                             String addonMeals, String addonAirtax, String addonBaggage) {
            this.vendorCode = vendorCode;
            this.flightCode = flightCode;
            this.flightNumber = flightNumber;
            this.flightClass = flightClass;
            this.departureDate = departureDate;
            this.departureTime = departureTime;
            this.departureLocation = departureLocation;
            this.departureDesc = departureDesc;
            this.arrivalDate = arrivalDate;
            this.arrivalTime = arrivalTime;
            this.arrivalLocation = arrivalLocation;
            this.arrivalDesc = arrivalDesc;
            this.addonMeals = addonMeals;
            this.addonAirtax = addonAirtax;
            this.addonBaggage = addonBaggage;
        }
    }
}
