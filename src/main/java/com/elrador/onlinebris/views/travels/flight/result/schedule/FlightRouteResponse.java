/*
 * Top-level result of a schedule search: Gson maps the data array to a list of FlightRoute, and
 * routes stays null when that key is absent, since no constructor sets it.
 */
package com.elrador.onlinebris.views.travels.flight.result.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightRouteResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private List<FlightRoute> routes;

    public FlightRouteResponse() {
    }

    public List<FlightRoute> getRoutes() {
        return routes;
    }
}
