/*
 * Holds one flight of a booked leg as Gson reads it: the flight code and the departure and arrival
 * date-times, kept as unparsed strings. Each value has two getters; getAirlineCode returns the
 * whole flight_code, and getDepartureTime and getArrivalTime return the full date-time strings,
 * not a part of them.
 */
package com.elrador.onlinebris.views.travels.flight.result.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightSegment {

    @SerializedName("flight_code")
    @Expose
    public String flightCode;
    @SerializedName("departure_datetime")
    @Expose
    public String departureDatetime;
    @SerializedName("arrival_datetime")
    @Expose
    public String arrivalDatetime;

    public String getArrivalDatetime() {
        return arrivalDatetime;
    }

    public String getDepartureDatetime() {
        return departureDatetime;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getAirlineCode() {
        return flightCode;
    }

    public String getDepartureTime() {
        return departureDatetime;
    }

    public String getArrivalTime() {
        return arrivalDatetime;
    }
}
