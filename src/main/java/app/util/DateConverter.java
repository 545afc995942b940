/*
 * Parses, reformats and measures date strings. parseDate uses English month names and returns null
 * when parsing fails. convertDate returns the raw input unchanged when parsing fails. Both private
 * formatting paths build yyyy-MM-dd with two-digit month and day.
 */
package app.util;

import android.text.format.DateFormat;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateConverter {
    private String formatYmd(Date date) {
        String dd = (String) DateFormat.format("dd", date);
        String MM = (String) DateFormat.format("MM", date);
        String yyyy = (String) DateFormat.format("yyyy", date);

        // The "00" pattern pads to two digits, so month 7 prints as "07".
        DecimalFormat dfZero = new DecimalFormat("00");
        dfZero.setRoundingMode(RoundingMode.DOWN);

        return yyyy+"-"+dfZero.format(Double.valueOf(MM))+"-"+dfZero.format(Double.valueOf(dd));
    }

    /**
     * Returns 0 if either time is null or the pattern is empty. Otherwise it divides the
     * millisecond difference down to whole minutes, truncating. For example, 10:00 to 11:30 is
     * 5,400,000 ms, which gives 90. An end time before the start time gives a negative result. If
     * either string fails to parse, parseDate returns null and the getTime call throws
     * NullPointerException.
     */
    public int minutesBetween(String startTime, String endTime, String pattern) {
        if (startTime != null && endTime != null && !pattern.equals("")) {
            Date start = parseDate(startTime, pattern);
            Date end = parseDate(endTime, pattern);

            long diff = end.getTime() - start.getTime();

            return (int) ((diff/1000)/60);
        } else {
            return 0;
        }
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. For example, March 5 has MONTH 2 and prints as
     * "-03-05".
     */
    public String formatCalendarDay(CalendarDay cal) {
        DecimalFormat dfZero = new DecimalFormat("00");
        dfZero.setRoundingMode(RoundingMode.DOWN);

        return cal.getCalendar().get(Calendar.YEAR) + "-" +
                dfZero.format(Double.valueOf(cal.getCalendar().get(Calendar.MONTH)+1)) + "-" +
                dfZero.format(Double.valueOf(cal.getCalendar().get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Locale.ENGLISH keeps month and day names parseable whatever the device language is. It
     * returns null when parsing fails.
     */
    public Date parseDate(String date, String pattern) {
        Date rsDate = null;
        try {
            rsDate = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rsDate;
    }

    public String convertDate(String rawDate, String currentFormat, String targetFormat) {
        String theDate = "";
        try {
            // This parser uses the default locale, unlike parseDate.
            SimpleDateFormat curFormater = new SimpleDateFormat(currentFormat);
            Date dateObj = curFormater.parse(rawDate);

            // Only the exact yyyy-MM-dd target, ignoring case, goes through formatYmd. Any other
            // target reuses the same formatter with the new pattern.
            if (targetFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                theDate = formatYmd(dateObj);
            } else {
                curFormater.applyPattern(targetFormat);
                theDate = curFormater.format(dateObj);
            }

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        // After a parse failure theDate is still empty, so the caller gets rawDate back unchanged.
        return theDate.isEmpty() ? rawDate : theDate;
    }
}
