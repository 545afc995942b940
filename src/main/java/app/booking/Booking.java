/*
 * A booking record filled by Gson from JSON with snake_case keys, and made Parcelable so it can be
 * passed between Android components. Scalar values are kept as the strings received. Parcelling
 * writes them directly. The three nested lists go through the parcel as JSON strings produced by
 * Gson, and the Parcel constructor parses them back. The constructor must read values in exactly
 * the order writeToParcel writes them, because a Parcel carries no field names. The inner classes
 * are read-only views of the nested JSON objects, with getters only.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Booking implements Parcelable {
    /**
     * Transaction identifier, used by callers as the booking's key; returned by getIdTrx.
     */
    @SerializedName("id_trx")
    @Expose
    private String idTrx;

    @SerializedName("origin_desc")
    @Expose
    private String originDesc;

    @SerializedName("destination_desc")
    @Expose
    private String destinationDesc;

    @SerializedName("depart_date")
    @Expose
    private String departDate;

    @SerializedName("return_date")
    @Expose
    private String returnDate;

    /**
     * Passenger counts stay strings as received; nothing here converts them to numbers.
     */
    @SerializedName("num_adult")
    @Expose
    private String numAdult;

    @SerializedName("num_child")
    @Expose
    private String numChild;

    @SerializedName("num_infant")
    @Expose
    private String numInfant;

    @SerializedName("limit_to_pay")
    @Expose
    private String limitToPay;

    @SerializedName("status_book")
    @Expose
    private String statusBook;

    @SerializedName("flight_type")
    @Expose
    private String flightType;

    /**
     * Filled from the "pax_details" array; each element maps onto the inner Passenger class.
     */
    @SerializedName("pax_details")
    @Expose
    private List<Passenger> paxDetails;

    @SerializedName("flight_details")
    @Expose
    private List<FlightDetail> flightDetails;

    @SerializedName("trx_details")
    @Expose
    private List<TrxDetail> trxDetails;

    /**
     * Price totals are kept as raw strings, so any arithmetic or formatting must parse them first.
     */
    @SerializedName("total_nta_price_idr")
    @Expose
    private String totalNtaPriceIdr;

    @SerializedName("total_pax_price_idr")
    @Expose
    private String totalPaxPriceIdr;

    @SerializedName("total_price_to_pay_idr")
    @Expose
    private String totalPriceToPayIdr;

    @SerializedName("acc_to_trf")
    @Expose
    private String accToTrf;

    /**
     * Gson and callers use this no-argument constructor; every field starts null until Gson fills
     * it.
     */
    public Booking() {
    }

    /**
     * Reads fifteen strings in the same order writeToParcel writes them, then three JSON strings
     * for the passenger, flight and transaction lists. Inserting or reordering a read without the
     * matching write shifts every later value into the wrong field.
     */
    protected Booking(Parcel in) {
        this.idTrx = in.readString();
        this.originDesc = in.readString();
        this.destinationDesc = in.readString();
        this.departDate = in.readString();
        this.returnDate = in.readString();
        this.numAdult = in.readString();
        this.numChild = in.readString();
        this.numInfant = in.readString();
        this.limitToPay = in.readString();
        this.statusBook = in.readString();
        this.flightType = in.readString();
        this.totalNtaPriceIdr = in.readString();
        this.totalPaxPriceIdr = in.readString();
        this.totalPriceToPayIdr = in.readString();
        this.accToTrf = in.readString();
        // A new Gson instance is enough here because it only turns the three list strings back
        // into objects.
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, which erasure would otherwise lose, so
        // Gson builds Passenger objects rather than generic maps. A list written as null becomes
        // the JSON text "null", and parsing that gives null again.
        this.paxDetails = gson.fromJson(in.readString(), new TypeToken<List<Passenger>>() {}.getType());
        this.flightDetails = gson.fromJson(in.readString(), new TypeToken<List<FlightDetail>>() {}.getType());
        this.trxDetails = gson.fromJson(in.readString(), new TypeToken<List<TrxDetail>>() {}.getType());
    }

    /**
     * Android finds this static CREATOR field by reflection to rebuild Booking objects and arrays
     * from a parcel.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    public List<FlightDetail> getFlightDetails() {
        return flightDetails;
    }

    public String getIdTrx() {
        return idTrx;
    }

    public List<Passenger> getPaxDetails() {
        return paxDetails;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTotalPriceToPayIdr() {
        return totalPriceToPayIdr;
    }

    public List<TrxDetail> getTrxDetails() {
        return trxDetails;
    }

    /**
     * Writes the fifteen scalar strings, then the passenger, flight and transaction lists as
     * JSON strings, in this fixed order. Any reader must consume the same strings in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.idTrx);
        parcel.writeString(this.originDesc);
        parcel.writeString(this.destinationDesc);
        parcel.writeString(this.departDate);
        parcel.writeString(this.returnDate);
        parcel.writeString(this.numAdult);
        parcel.writeString(this.numChild);
        parcel.writeString(this.numInfant);
        parcel.writeString(this.limitToPay);
        parcel.writeString(this.statusBook);
        parcel.writeString(this.flightType);
        parcel.writeString(this.totalNtaPriceIdr);
        parcel.writeString(this.totalPaxPriceIdr);
        parcel.writeString(this.totalPriceToPayIdr);
        parcel.writeString(this.accToTrf);
        // The element classes are not Parcelable, so Gson flattens each list to one string. A
        // plain Gson instance does not filter on @Expose, so every element field is included.
        Gson gson = new Gson();
        parcel.writeString(gson.toJson(this.paxDetails, new TypeToken<List<Passenger>>() {}.getType()));
        parcel.writeString(gson.toJson(this.flightDetails, new TypeToken<List<FlightDetail>>() {}.getType()));
        parcel.writeString(gson.toJson(this.trxDetails, new TypeToken<List<TrxDetail>>() {}.getType()));
    }

    /**
     * Transaction entry tied to one vendor, holding a booking code and a list of price lines.
     */
    public class TrxDetail {
        @Expose
        @SerializedName("book_code")
        private String bookCode;

        @Expose
        @SerializedName("vendor_id")
        private String vendorId;

        @Expose
        @SerializedName("price_details")
        private List<TrxPriceDetail> priceDetails;

        public String getBookCode() {
            return bookCode;
        }

        // Does nothing; the value is ignored
        public void setBookCode(String bookCode) {
        }

        public List<TrxPriceDetail> getPriceDetails() {
            return priceDetails;
        }

        public String getVendorId() {
            return vendorId;
        }

        /**
         * One price line: an amount to pay, as a string, for the passenger code in paxCode.
         */
        public class TrxPriceDetail {
            @Expose
            @SerializedName("pax_code")
            private String paxCode;

            @Expose
            @SerializedName("price_to_pay_idr")
            private String priceToPayIdr;

            public String getPaxCode() {
                return paxCode;
            }

            public String getPriceToPayIdr() {
                return priceToPayIdr;
            }
        }
    }

    /**
     * Flight entry holding its index, the vendor that serves it and the ordered list of segments.
     */
    public class FlightDetail {
        @Expose
        @SerializedName("index_flight")
        private String indexFlight;

        @Expose
        @SerializedName("vendor_id")
        private String vendorId;

        @Expose
        @SerializedName("flight_segments")
        private List<FlightSegment> flightSegments;

        public List<FlightSegment> getFlightSegments() {
            return flightSegments;
        }

        public String getIndexFlight() {
            return indexFlight;
        }

        public String getVendorId() {
            return vendorId;
        }

        /**
         * A single flown segment. Locations, cities, airports and date-times are raw strings, and
         * no parsing or formatting happens in this class.
         */
        public class FlightSegment {
            @Expose
            @SerializedName("flight_code")
            private String flightCode;

            @Expose
            @SerializedName("flight_number")
            private String flightNumber;

            @Expose
            @SerializedName("origin_location")
            private String originLocation;

            @Expose
            @SerializedName("departure_datetime")
            private String departureDatetime;

            @Expose
            @SerializedName("dest_location")
            private String destLocation;

            @Expose
            @SerializedName("arrival_datetime")
            private String arrivalDatetime;

            @Expose
            @SerializedName("origin_city")
            private String originCity;

            @Expose
            @SerializedName("origin_airport")
            private String originAirport;

            @Expose
            @SerializedName("dest_city")
            private String destCity;

            @Expose
            @SerializedName("dest_airport")
            private String destAirport;

            public String getArrivalDatetime() {
                return arrivalDatetime;
            }

            public String getDepartureDatetime() {
                return departureDatetime;
            }

            public String getDestAirport() {
                return destAirport;
            }

            public String getDestCity() {
                return destCity;
            }

            public String getDestLocation() {
                return destLocation;
            }

            public String getFlightCode() {
                return flightCode;
            }

            public String getFlightNumber() {
                return flightNumber;
            }

            public String getOriginAirport() {
                return originAirport;
            }

            public String getOriginCity() {
                return originCity;
            }

            public String getOriginLocation() {
                return originLocation;
            }
        }
    }

    /**
     * Passenger entry whose JSON keys are camelCase, unlike the snake_case keys of the enclosing
     * booking.
     */
    public class Passenger {
        @Expose
        @SerializedName("passengerType")
        private String passengerType;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("givenName")
        private String givenName;

        @Expose
        @SerializedName("surName")
        private String surName;

        public String getGivenName() {
            return givenName;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public String getSurName() {
            return surName;
        }

        public String getTitle() {
            return title;
        }
    }
}
