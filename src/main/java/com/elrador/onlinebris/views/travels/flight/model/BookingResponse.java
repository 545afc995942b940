/*
 * Gson target for a booking response. It holds a numeric status and a "data" list of booking
 * items, each with a transaction id, a flight type, the total ticket price kept as text, and price
 * options that carry the adult total.
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingResponse {

    /**
     * The Expose annotations take effect only when the Gson instance excludes fields that lack
     * them. Otherwise every field here is mapped anyway.
     */
    @Expose()
    @SerializedName("status")
    public Integer status;
    /**
     * Both fields stay null when the JSON omits them. Because status is boxed, unboxing a missing
     * status throws NullPointerException.
     */
    @Expose()
    @SerializedName("data")
    public List<BookingItem> data = null;

    public List<BookingItem> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }



    public class BookingItem {

        @Expose()
        @SerializedName("price_options")
        public List<PriceOption> priceOptions;
        @Expose()
        @SerializedName("flight_type")
        public String flightType;
        @Expose()
        @SerializedName("total_ticket_idr")
        public String totalTicketIdr;
        @Expose()
        @SerializedName("id_trx")
        public String idTrx;

        public String getFlightType() {
            return flightType;
        }

        public String getIdTrx() {
            return idTrx;
        }

        public List<PriceOption> getPriceOptions() {
            return priceOptions;
        }

        public String getTotalTicketIdr() {
            return totalTicketIdr;
        }

        public class PriceOption {

            @Expose()
            @SerializedName("total_adt_price")
            public Integer totalAdultPrice;

            public Integer getTotalAdultPrice() {
                return totalAdultPrice;
            }
        }
    }
}
