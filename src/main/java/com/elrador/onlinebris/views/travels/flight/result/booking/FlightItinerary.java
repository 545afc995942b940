/*
 * Groups the flight segments of one leg of a booking under the index_flight value Gson reads from
 * JSON; getIndexFlight and getDirection return that same string, and getFlightSegments and
 * getSegments return the same list, which stays null when the key is absent.
 */
package com.elrador.onlinebris.views.travels.flight.result.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightItinerary {

    @SerializedName("index_flight")
    @Expose
    public String indexFlight;
    @SerializedName("flight_segments")
    @Expose
    public List<FlightSegment> flightSegments = null;

    public List<FlightSegment> getFlightSegments() {
        return flightSegments;
    }

    public String getIndexFlight() {
        return indexFlight;
    }

    public String getDirection() {
        return indexFlight;
    }

    public List<FlightSegment> getSegments() {
        return flightSegments;
    }
}
