/*
 * Describes one flight of a schedule result with its route, times, add-ons and fares, all as
 * strings that Gson fills from the JSON keys in the annotations. Instances move between Android
 * components as a Parcelable: writeToParcel writes the 29 fields and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so the two lists must change
 * together. A 12-argument constructor builds an entry by hand with only route, times, add-ons and
 * stop count set, and alias getters such as getOrigin and getDepartDateTime return the same fields
 * under other names.
 */
package com.elrador.onlinebris.views.travels.flight.result.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Also Serializable, so it can go through Java serialization inside FlightSchedule and
 * FlightRoute, which hold it; the Parcel path and the Serializable path are separate.
 */
public class FlightDetail implements Serializable, Parcelable {

    @SerializedName("flight_code")
    @Expose
    private String flightCode;
    @SerializedName("flight_number")
    @Expose
    private String flightNumber;
    @SerializedName("arrival_date")
    @Expose
    private String arrivalDate;
    @SerializedName("arrival_location")
    @Expose
    private String arrivalLocation;
    @SerializedName("arrival_gmt")
    @Expose
    private String arrivalGmt;
    @SerializedName("departure_date")
    @Expose
    private String departureDate;
    @SerializedName("departure_location")
    @Expose
    private String departureLocation;
    @SerializedName("departure_gmt")
    @Expose
    private String departureGmt;
    /**
     * Stop count as a string under the camel-case key stopQuantity, unlike the snake_case keys
     * around it; getStopQuantity and getStops both return it.
     */
    @SerializedName("stopQuantity")
    @Expose
    private String stopQuantity;
    @SerializedName("addon_meals")
    @Expose
    private String addonMeals;
    @SerializedName("addon_airtax")
    @Expose
    private String addonAirtax;
    @SerializedName("addon_baggage")
    @Expose
    private String addonBaggage;
    @SerializedName("flight_class")
    @Expose
    private String flightClass;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("base_fare")
    @Expose
    private String baseFare;
    @SerializedName("other_fare")
    @Expose
    private String otherFare;
    @SerializedName("pax_price")
    @Expose
    private String paxPrice;
    @SerializedName("pax_nta_price")
    @Expose
    private String paxNtaPrice;
    /**
     * Of the converted fare fields only paxPriceConverted and paxToBuyConverted have getters; the
     * rest are filled, parceled and restored but have no getter.
     */
    @SerializedName("currency_converted")
    @Expose
    private String currencyConverted;
    @SerializedName("base_fare_converted")
    @Expose
    private String baseFareConverted;
    @SerializedName("other_fare_converted")
    @Expose
    private String otherFareConverted;
    @SerializedName("pax_price_converted")
    @Expose
    private String paxPriceConverted;
    @SerializedName("pax_nta_price_converted")
    @Expose
    private String paxNtaPriceConverted;
    @SerializedName("pax_to_buy_converted")
    @Expose
    private String paxToBuyConverted;
    @SerializedName("rate_converted")
    @Expose
    private String rateConverted;
    @SerializedName("arrival_city")
    @Expose
    private String arrivalCity;
    @SerializedName("arrival_airport")
    @Expose
    private String arrivalAirport;
    @SerializedName("departure_city")
    @Expose
    private String departureCity;
    @SerializedName("departure_airport")
    @Expose
    private String departureAirport;

    /**
     * Gson uses this no-argument constructor to create the instance before setting fields from
     * JSON, so every field is null until then.
     */
    public FlightDetail() {
    }

    /**
     * Reads 29 strings in the exact order writeToParcel writes them; Parcel values carry no names,
     * so reading out of order would put, for example, the arrival date into flightNumber. A null
     * written with writeString comes back as null.
     */
    protected FlightDetail(Parcel in) {
        flightCode = in.readString();
        flightNumber = in.readString();
        arrivalDate = in.readString();
        arrivalLocation = in.readString();
        arrivalGmt = in.readString();
        departureDate = in.readString();
        departureLocation = in.readString();
        departureGmt = in.readString();
        stopQuantity = in.readString();
        addonMeals = in.readString();
        addonAirtax = in.readString();
        addonBaggage = in.readString();
        flightClass = in.readString();
        currency = in.readString();
        baseFare = in.readString();
        otherFare = in.readString();
        paxPrice = in.readString();
        paxNtaPrice = in.readString();
        currencyConverted = in.readString();
        baseFareConverted = in.readString();
        otherFareConverted = in.readString();
        paxPriceConverted = in.readString();
        paxNtaPriceConverted = in.readString();
        paxToBuyConverted = in.readString();
        rateConverted = in.readString();
        arrivalCity = in.readString();
        arrivalAirport = in.readString();
        departureCity = in.readString();
        departureAirport = in.readString();
    }

    /**
     * Parameters come departure first, then arrival, then baggage, meals, airtax and stops, which
     * differs from the field order; arrivalLocation, the GMT fields, flightClass, currency and
     * every fare field stay null, and writeToParcel passes those nulls through unchanged.
     */
    public FlightDetail(String flightCode, String flightNumber, String departureCity, String departureAirport, String departureDate, String arrivalCity, String arrivalAirport, String arrivalDate, String addonBaggage, String addonMeals, String addonAirtax, String stopQuantity) {
        this.flightCode = flightCode;
        this.flightNumber = flightNumber;
        this.departureCity = departureCity;
        this.departureAirport = departureAirport;
        this.departureDate = departureDate;
        this.arrivalAirport = arrivalAirport;
        this.arrivalCity = arrivalCity;
        this.arrivalDate = arrivalDate;
        this.addonAirtax = addonAirtax;
        this.addonBaggage = addonBaggage;
        this.addonMeals = addonMeals;
        this.stopQuantity = stopQuantity;
    }

    public String getAddonAirtax() {
        return addonAirtax;
    }

    public String getAddonBaggage() {
        return addonBaggage;
    }

    public String getAddonMeals() {
        return addonMeals;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalLocation() {
        return arrivalLocation;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureLocation() {
        return departureLocation;
    }

    public String getFlightClass() {
        return flightClass;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getPaxPriceConverted() {
        return paxPriceConverted;
    }

    public String getPaxToBuyConverted() {
        return paxToBuyConverted;
    }

    public String getStopQuantity() {
        return stopQuantity;
    }

    /**
     * The Android Parcelable contract looks up CREATOR by name to rebuild FlightDetail objects;
     * FlightSchedule passes it to createTypedArrayList to read each detail, and newArray sizes
     * arrays of this type.
     */
    public static final Creator<FlightDetail> CREATOR = new Creator<FlightDetail>() {
        @Override
        public FlightDetail createFromParcel(Parcel in) {
            return new FlightDetail(in);
        }

        @Override
        public FlightDetail[] newArray(int size) {
            return new FlightDetail[size];
        }
    };

    /**
     * flags are not consulted: every call writes the same 29 strings, in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightCode);
        dest.writeString(flightNumber);
        dest.writeString(arrivalDate);
        dest.writeString(arrivalLocation);
        dest.writeString(arrivalGmt);
        dest.writeString(departureDate);
        dest.writeString(departureLocation);
        dest.writeString(departureGmt);
        dest.writeString(stopQuantity);
        dest.writeString(addonMeals);
        dest.writeString(addonAirtax);
        dest.writeString(addonBaggage);
        dest.writeString(flightClass);
        dest.writeString(currency);
        dest.writeString(baseFare);
        dest.writeString(otherFare);
        dest.writeString(paxPrice);
        dest.writeString(paxNtaPrice);
        dest.writeString(currencyConverted);
        dest.writeString(baseFareConverted);
        dest.writeString(otherFareConverted);
        dest.writeString(paxPriceConverted);
        dest.writeString(paxNtaPriceConverted);
        dest.writeString(paxToBuyConverted);
        dest.writeString(rateConverted);
        dest.writeString(arrivalCity);
        dest.writeString(arrivalAirport);
        dest.writeString(departureCity);
        dest.writeString(departureAirport);
    }

    public String getAirlineCode() {
        return flightCode;
    }

    /**
     * Creates a new helper on every call and returns whatever name it gives for flightCode;
     * nothing is cached here, so repeated calls repeat the lookup.
     */
    public String getAirlineName() {
        return new com.elrador.onlinebris.views.travels.flight.AirlineHelper().getAirlineName(flightCode);
    }

    /**
     * getOrigin and getDestination return the airport fields, not the city or location fields.
     */
    public String getOrigin() {
        return departureAirport;
    }

    public String getDestination() {
        return arrivalAirport;
    }

    /**
     * getDepartureTime, getDepartDateTime and getDepartureDate all return the same departureDate
     * string, and the arrival getters likewise share arrivalDate; no time part is cut out.
     */
    public String getDepartureTime() {
        return departureDate;
    }

    public String getArrivalTime() {
        return arrivalDate;
    }

    public String getDepartDateTime() {
        return departureDate;
    }

    public String getArriveDateTime() {
        return arrivalDate;
    }

    public String getStops() {
        return stopQuantity;
    }
}
