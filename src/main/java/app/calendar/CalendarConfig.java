package app.calendar;

/**
 * The calendar dialog's labels (months indexed from 0, week days from Sunday) and the argument
 * key of its selected date.
 */
public class CalendarConfig {

    public final String[] monthNames = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    public final String[] weekDayLabels = {"Min", "Sen", "Sel", "Rab", "Kam", "Jum", "Sab"};
    public final String selectedDateKey = "depart_date";
}
