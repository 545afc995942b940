/*
 * Represents one schedule option: a list of FlightDetail flights plus counts, a passenger total, a
 * remark, and departure and arrival dates. Gson fills it from JSON, and it moves between Android
 * components as a Parcelable, with details written as a typed list of FlightDetail parcels and
 * both dates as millisecond longs. Its natural order, from compareTo, is by totalPaxToBuy.
 */
package com.elrador.onlinebris.views.travels.flight.result.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class FlightSchedule implements Serializable, Parcelable, Comparable<FlightSchedule> {

    @SerializedName("jumlah_flight")
    @Expose
    private String flightCount;
    @SerializedName("detail_flight")
    @Expose
    private ArrayList<FlightDetail> details;
    @SerializedName("jumlah_jnspswt")
    @Expose
    private String aircraftTypeCount;
    @SerializedName(value = "total_pax_to_buy")
    private int totalPaxToBuy;
    private String remark;
    @SerializedName("departur_date")
    private Date departureDate;
    @SerializedName(value = "arrival_date")
    private Date arrivalDate;

    /**
     * Reads in the order writeToParcel writes: a string, a typed list, a string, an int, a string,
     * then two longs rebuilt into Date objects from epoch milliseconds.
     */
    protected FlightSchedule(Parcel in) {
        flightCount = in.readString();
        details = in.createTypedArrayList(FlightDetail.CREATOR);
        aircraftTypeCount = in.readString();
        totalPaxToBuy = in.readInt();
        remark = in.readString();
        departureDate = new Date(in.readLong());
        arrivalDate = new Date(in.readLong());
    }

    public FlightSchedule(String flightCount, ArrayList<FlightDetail> details, String aircraftTypeCount, String remark, int totalPaxToBuy, Date departureDate, Date arrivalDate) {
        this.flightCount = flightCount;
        this.details = details;
        this.aircraftTypeCount = aircraftTypeCount;
        this.remark = remark;
        this.totalPaxToBuy = totalPaxToBuy;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
    }

    /**
     * Orders ascending by totalPaxToBuy through subtraction: with 3 and 5, 3 - 5 = -2, so the
     * schedule with 3 sorts first; equal totals give 0.
     */
    @Override
    public int compareTo(FlightSchedule o) {
        return totalPaxToBuy - o.getTotalPaxToBuy();
    }

    public String getRemark() {
        return remark;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public ArrayList<FlightDetail> getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFlightCount() {
        return flightCount;
    }

    public String getAircraftTypeCount() {
        return aircraftTypeCount;
    }

    public int getTotalPaxToBuy() {
        return totalPaxToBuy;
    }

    public static final Creator<FlightSchedule> CREATOR = new Creator<FlightSchedule>() {
        @Override
        public FlightSchedule createFromParcel(Parcel in) {
            return new FlightSchedule(in);
        }

        @Override
        public FlightSchedule[] newArray(int size) {
            return new FlightSchedule[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightCount);
        dest.writeTypedList(details);
        dest.writeString(aircraftTypeCount);
        dest.writeInt(totalPaxToBuy);
        dest.writeString(remark);
        dest.writeLong(departureDate.getTime());
        dest.writeLong(arrivalDate.getTime());
    }

    /**
     * Orders by departure date, earliest first, using Date.compareTo; sortByDepartureDesc swaps
     * the operands to put the latest first.
     */
    private static Comparator<FlightSchedule> sortByDepartureAsc = new Comparator<FlightSchedule>() {
        @Override
        public int compare(FlightSchedule o1, FlightSchedule o2) {
            return o1.getDepartureDate().compareTo(o2.getDepartureDate());
        }

    };

    private static Comparator<FlightSchedule> sortByDepartureDesc = new Comparator<FlightSchedule>() {
        @Override
        public int compare(FlightSchedule o1, FlightSchedule o2) {
            return o2.getDepartureDate().compareTo(o1.getDepartureDate());
        }
    };

    /**
     * getJourney returns flightCount and getFare returns aircraftTypeCount, the same strings as
     * getFlightCount and getAircraftTypeCount.
     */
    public String getJourney() {
        return flightCount;
    }

    public String getFare() {
        return aircraftTypeCount;
    }
}
