/*
 * Holds one passenger's booking data as eight strings that cannot be changed. Gson maps them from
 * snake_case JSON keys through @SerializedName, and the class travels in a Parcel as a Parcelable.
 * Some getters are aliases for the same field: getName and getFullName both return the name, and
 * getPaxType, getType and getPassengerType all return the type. writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back in that same order.
 */
package app.travel.core.shared.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One passenger of a booking: title, type (ADT, CHD, INF), name, birth date, and for international
 * routes nationality and passport (number, expiry, issuing country).
 */
public class PassengerDetail implements Parcelable {

    /**
     * Gson matches the JSON key in each annotation, not the field name, so a field can be renamed
     * but an annotation value cannot be changed without breaking parsing.
     */
    @SerializedName("title")
    private final String title;
    @SerializedName("pax_type")
    private final String paxType;
    @SerializedName("name")
    private final String name;
    @SerializedName("birth_date")
    private final String birthDate;
    @SerializedName("nationality")
    private final String nationality;
    @SerializedName("passport_number")
    private final String passportNumber;
    @SerializedName("passport_expiry")
    private final String passportExpiry;
    @SerializedName("passport_issuer")
    private final String passportIssuer;

    /**
     * Stores the values exactly as given. No field is checked or trimmed, so any of them may be
     * null.
     */
    public PassengerDetail(String title, String paxType, String name, String birthDate, String nationality,
                           String passportNumber, String passportExpiry, String passportIssuer) {
        this.title = title;
        this.paxType = paxType;
        this.name = name;
        this.birthDate = birthDate;
        this.nationality = nationality;
        this.passportNumber = passportNumber;
        this.passportExpiry = passportExpiry;
        this.passportIssuer = passportIssuer;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return name;
    }

    public String getPaxType() {
        return paxType;
    }

    public String getType() {
        return paxType;
    }

    public String getPassengerType() {
        return paxType;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getPassportExpiry() {
        return passportExpiry;
    }

    public String getPassportIssuer() {
        return passportIssuer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must match the constructor's parameter order, because createFromParcel
        // passes the strings back in by position. If two writes were swapped, for example name and
        // birthDate, those two fields would swap without any error.
        out.writeString(title);
        out.writeString(paxType);
        out.writeString(name);
        out.writeString(birthDate);
        out.writeString(nationality);
        out.writeString(passportNumber);
        out.writeString(passportExpiry);
        out.writeString(passportIssuer);
    }

    public static final Creator<PassengerDetail> CREATOR = new Creator<PassengerDetail>() {
        @Override
        public PassengerDetail createFromParcel(Parcel in) {
            // Parcel's writeString accepts null and readString gives it back, so null fields come
            // through the round trip as null.
            return new PassengerDetail(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PassengerDetail[] newArray(int size) {
            return new PassengerDetail[size];
        }
    };
}
