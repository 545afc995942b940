package com.elrador.onlinebris.views.travels.flight.result.schedule;

public class FlightSummary {

    public FlightSummary(String paxQuantity, String baseFare, String otherFare, String tax, String aft, String aftt, String meal, String baggage) {
    }
}
