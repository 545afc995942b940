/*
 * One calendar event: a day, month and year, a description, and a highlight flag. It is Parcelable
 * so a list can travel in fragment arguments under "event_list", where the calendar dialog reads
 * it to place dots, red text and list rows.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarEvent implements Parcelable {

    /**
     * Package-private; CalendarDialogFragment reads highlighted directly.
     */
    int day;
    int month;
    int year;
    String description;
    boolean highlighted;

    public CalendarEvent(int day, int month, int year, String description, boolean highlighted) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.description = description;
        this.highlighted = highlighted;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, a string, then one byte.
     */
    protected CalendarEvent(Parcel in) {
        this.day = in.readInt();
        this.month = in.readInt();
        this.year = in.readInt();
        this.description = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        this.highlighted = in.readByte() != 0;
    }

    /**
     * Parcelable rebuilds single events and arrays through this creator.
     */
    public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
        @Override
        public CalendarEvent createFromParcel(Parcel in) {
            return new CalendarEvent(in);
        }

        @Override
        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getYear() {
        return year;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.day);
        dest.writeInt(this.month);
        dest.writeInt(this.year);
        dest.writeString(this.description);
        dest.writeByte(this.highlighted ? (byte) 1 : (byte) 0);
    }
}
