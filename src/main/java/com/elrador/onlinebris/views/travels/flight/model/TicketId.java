package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

/**
 * The booking whose ticket is to be issued.
 */
public class TicketId {

    @SerializedName("id_trx")
    private final String idTrx;

    public TicketId(String idTrx) {
        this.idTrx = idTrx;
    }
}
