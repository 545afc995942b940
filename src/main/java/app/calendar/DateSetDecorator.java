/*
 * Draws a dot of one color under each calendar day found in a fixed set; CalendarDialogFragment
 * uses it for every event date.
 */
package app.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class DateSetDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final int color;

    public DateSetDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // The dates are copied into a set once, so later changes to the passed collection have no
        // effect, and lookups per drawn day are hash-based.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every matching day gets the same dot, with radius 5 and the constructor's color.
        view.addSpan(new DotSpan(5, color));
    }
}
