package com.elrador.onlinebris.views.travels.flight.model;

public class FlightDetailsRequest {

    public FlightDetailsRequest(String origin, String destination, String departDate, String returnDate, String viewType, String vendorCode) {
    }
}
