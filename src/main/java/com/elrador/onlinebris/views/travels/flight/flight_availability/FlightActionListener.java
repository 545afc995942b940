/*
 * Callback the host of FlightAvailabilityAdapter implements: a details-icon tap passes the whole
 * schedule, a row tap passes its segment list, each with the flight type and remark.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;

import java.util.ArrayList;

public interface FlightActionListener {
    public void onFlightSelected(String flightType, FlightSchedule item, String remark);
    public void onSegmentsSelected(String flightType, ArrayList<FlightDetail> item, String remark);
}
