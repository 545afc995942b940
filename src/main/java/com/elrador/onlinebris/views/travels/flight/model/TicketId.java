package com.elrador.onlinebris.views.travels.flight.model;

public class TicketId {

    public TicketId(String ticketId) {
    }
}
