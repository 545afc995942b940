/*
 * Gson target for ticket status. The "data" array becomes TicketStatus entries, each pairing a
 * transaction id with a ticket status kept as text, whereas the transaction list maps
 * status_ticket to a number.
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketStatusResponse {

    @Expose()
    @SerializedName("data")
    private List<TicketStatus> tickets = null;

    public List<TicketStatus> getTickets() {
        return tickets;
    }

    public class TicketStatus {

        @Expose()
        @SerializedName("status_ticket")
        private String statusTicket;
        @Expose()
        @SerializedName("id_trx")
        private String idTrx;

        public String getIdTrx() {
            return idTrx;
        }

        public String getStatusTicket() {
            return statusTicket;
        }
    }
}
