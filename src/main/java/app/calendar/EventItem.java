package app.calendar;

/**
 * A row of the calendar's event list: the date text and what happens on it.
 */
public class EventItem {

    private final String date;
    private final String detail;

    public EventItem(String date, String detail) {
        this.date = date;
        this.detail = detail;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }
}
