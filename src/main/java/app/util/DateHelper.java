/*
 * Produces the yyyy-MM-dd string for the current date shifted by a given number of days.
 */
package app.util;

import android.text.format.DateFormat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    private String formatYmd(Date date) {
        String dd = (String) DateFormat.format("dd", date);
        String MM = (String) DateFormat.format("MM", date);
        String yyyy = (String) DateFormat.format("yyyy", date);

        DecimalFormat dfZero = new DecimalFormat("00");
        dfZero.setRoundingMode(RoundingMode.DOWN);

        return yyyy+"-"+dfZero.format(Double.valueOf(MM))+"-"+dfZero.format(Double.valueOf(dd));
    }

    /**
     * Negative values go backwards. Calendar.add carries across month and year ends, so +3 from
     * the 30th of a 31-day month gives the 2nd of the next month.
     */
    public String formatDaysFromToday(int noDays) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, noDays);
        return formatYmd(cal.getTime());
    }
}
