/*
 * A country code and name that Gson can fill from the "CountryCode" and "CountryName" keys, and
 * that can be sent through a Parcel. The parcel carries the code first and then the name, in both
 * the write and the read.
 */
package app.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {
    @SerializedName("CountryName")
    public String countryName;

    @SerializedName("CountryCode")
    public String countryCode;

    /**
     * Reads code and then name to match writeToParcel. The field declaration order is the reverse,
     * so the parcel order, not the declarations, must be kept.
     */
    protected Country(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
    }

    /**
     * The fields are public, so callers may read them directly or through the getters.
     */
    public Country(String code, String name) {
        this.countryCode = code;
        this.countryName = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
