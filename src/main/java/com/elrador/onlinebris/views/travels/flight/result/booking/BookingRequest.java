package com.elrador.onlinebris.views.travels.flight.result.booking;

import app.passenger.Passenger;

import java.util.List;

public class BookingRequest {

    public BookingRequest(String origin, String destination, String vendor, String schedule, String returnType, List<Passenger> passengers) {
    }
}
