/*
 * Describes one availability search as an immutable set of strings that Gson writes out under
 * snake_case keys, such as departDate as depart_date; the counts of adults, children and infants
 * are strings too, not numbers.
 */
package com.elrador.onlinebris.views.travels.flight.result.schedule;

import com.google.gson.annotations.SerializedName;

/**
 * One availability search: the airline vendor asked, the passengers (adults, children, infants),
 * the route and the dates ("" return date for a one-way trip).
 */
public class FlightSummary {

    @SerializedName("vendor_code")
    private final String vendorCode;
    @SerializedName("adult")
    private final String adult;
    @SerializedName("child")
    private final String child;
    @SerializedName("infant")
    private final String infant;
    @SerializedName("origin")
    private final String origin;
    @SerializedName("destination")
    private final String destination;
    @SerializedName("depart_date")
    private final String departDate;
    @SerializedName("return_date")
    private final String returnDate;

    /**
     * Takes the arguments in field order and stores them with no checks; under Gson's default
     * settings a null field is left out of the JSON, while an empty string is written as it is.
     */
    public FlightSummary(String vendorCode, String adult, String child, String infant, String origin, String destination, String departDate, String returnDate) {
        this.vendorCode = vendorCode;
        this.adult = adult;
        this.child = child;
        this.infant = infant;
        this.origin = origin;
        this.destination = destination;
        this.departDate = departDate;
        this.returnDate = returnDate;
    }
}
