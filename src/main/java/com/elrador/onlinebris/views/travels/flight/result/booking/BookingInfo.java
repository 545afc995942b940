/*
 * Holds a booked trip as Gson parses it from JSON: each public field is filled from the key in its
 * @SerializedName, and flight_details nests a list of FlightItinerary, each holding FlightSegment
 * entries. Every value stays a string as received, so the return date, the payment deadline and
 * the IDR total are not parsed here. Two sets of getters read the same fields, one named after the
 * JSON keys and one after their meaning, so either may be used.
 */
package com.elrador.onlinebris.views.travels.flight.result.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingInfo {

    @SerializedName("id_trx")
    @Expose
    public String idTrx;
    @SerializedName("origin_desc")
    @Expose
    public String originDesc;
    @SerializedName("destination_desc")
    @Expose
    public String destinationDesc;
    @SerializedName("return_date")
    @Expose
    public String returnDate;
    @SerializedName("limit_to_pay")
    @Expose
    public String limitToPay;
    /**
     * getFlightDetails and getItineraries return this same list reference, so a change made
     * through one shows through the other.
     */
    @SerializedName("flight_details")
    @Expose
    public List<FlightItinerary> flightDetails;
    @SerializedName("total_price_to_pay_idr")
    @Expose
    public String totalPriceToPayIdr;
    @SerializedName("acc_to_trf")
    @Expose
    public String accToTrf;

    public String getAccToTrf() {
        return accToTrf;
    }

    public String getDestinationDesc() {
        return destinationDesc;
    }

    public List<FlightItinerary> getFlightDetails() {
        return flightDetails;
    }

    public String getIdTrx() {
        return idTrx;
    }

    public String getLimitToPay() {
        return limitToPay;
    }

    public String getOriginDesc() {
        return originDesc;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getTotalPriceToPayIdr() {
        return totalPriceToPayIdr;
    }

    public List<FlightItinerary> getItineraries() {
        return flightDetails;
    }

    public String getTotalPrice() {
        return totalPriceToPayIdr;
    }

    public String getOriginAirport() {
        return originDesc;
    }

    public String getDestinationAirport() {
        return destinationDesc;
    }

    public String getPaymentDeadline() {
        return limitToPay;
    }

    public String getTransactionId() {
        return idTrx;
    }

    public String getTransferAccount() {
        return accToTrf;
    }
}
