/*
 * Gson target for the transaction list. The "data" array becomes Transaction entries that describe
 * each booking's route, departure time, contact name and status values. The fields are private and
 * filled by reflection, so the getters are the only way to read them.
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionListResponse {
    @Expose()
    @SerializedName("data")
    private List<Transaction> transactions = null;

    /**
     * Returns null when the response had no "data" field.
     */
    public List<Transaction> getTransactions() {
        return transactions;
    }

    public class Transaction {


        @Expose()
        @SerializedName("id_trx")
        private String idTrx;
        /**
         * Round trip and the three status values are boxed Integers that stay null when the JSON
         * omits them, so unboxing one to compare it then throws NullPointerException.
         */
        @Expose()
        @SerializedName("round_trip")
        private Integer roundTrip;
        @Expose()
        @SerializedName("transport_desc")
        private String transportDesc;
        @Expose()
        @SerializedName("origin_desc")
        private String originDesc;
        @Expose()
        @SerializedName("destination_desc")
        private String destinationDesc;
        /**
         * The departure date and time is kept as the raw string from the response and is not
         * parsed here.
         */
        @Expose()
        @SerializedName("datetime_departure")
        private String departureDateTime;
        @Expose()
        @SerializedName("contact_name")
        private String contactName;
        @Expose()
        @SerializedName("status_trx")
        private Integer statusTrx;
        @Expose()
        @SerializedName("status_flag_ws")
        private Integer statusFlagWs;
        @Expose()
        @SerializedName("status_ticket")
        private Integer statusTicket;

        public String getContactName() {
            return contactName;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestinationDesc() {
            return this.destinationDesc;
        }

        public String getIdTrx() {
            return this.idTrx;
        }

        public String getOriginDesc() {
            return originDesc;
        }

        public Integer getRoundTrip() {
            return roundTrip;
        }

        public Integer getStatusFlagWs() {
            return statusFlagWs;
        }

        public Integer getStatusTicket() {
            return statusTicket;
        }

        public Integer getStatusTrx() {
            return statusTrx;
        }

        public String getTransportDesc() {
            return transportDesc;
        }
    }
}
