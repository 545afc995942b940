/*
 * Holds one airline vendor's schedules for an origin and a destination, as Gson reads it from an
 * entry of the data array in FlightRouteResponse.
 */
package com.elrador.onlinebris.views.travels.flight.result.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightRoute implements Serializable {
    @SerializedName("airline_vendor")
    @Expose
    private String airlineVendor;
    @SerializedName("origin_location")
    @Expose
    private String originLocation;
    @SerializedName("destination_location")
    @Expose
    private String destinationLocation;
    @SerializedName("list_schedule")
    @Expose
    private List<FlightSchedule> schedules;

    /**
     * Starts schedules as an empty list, so when list_schedule is missing from the JSON
     * getSchedules returns an empty list rather than null; Gson calls this constructor before it
     * sets fields.
     */
    public FlightRoute() {
        schedules = new ArrayList<>();
    }

    public String getAirlineVendor() {
        return airlineVendor;
    }

    public String getDestinationLocation() {
        return destinationLocation;
    }

    public List<FlightSchedule> getSchedules() {
        return schedules;
    }

    public String getOriginLocation() {
        return originLocation;
    }
}
