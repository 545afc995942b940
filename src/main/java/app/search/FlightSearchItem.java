package app.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the search dialog: a code (the keyword the filter also matches), a title and a subtitle
 * ("" hides the subtitle line). Parcelable, as the dialog receives its rows in its arguments.
 */
public class FlightSearchItem implements Parcelable {

    private final String keyword;
    private final String title;
    private final String subtitle;

    public FlightSearchItem(String keyword, String title, String subtitle) {
        this.keyword = keyword;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return title;
    }

    public String getNote() {
        return keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(keyword);
        out.writeString(title);
        out.writeString(subtitle);
    }

    public static final Creator<FlightSearchItem> CREATOR = new Creator<FlightSearchItem>() {
        @Override
        public FlightSearchItem createFromParcel(Parcel in) {
            return new FlightSearchItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public FlightSearchItem[] newArray(int size) {
            return new FlightSearchItem[size];
        }
    };
}
