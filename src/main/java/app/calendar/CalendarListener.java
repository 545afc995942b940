/*
 * Receives a day chosen in CalendarDialogFragment, with that fragment's tag as the second
 * argument.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface CalendarListener {
    void onDateSelected(CalendarDay date, String description);
}
