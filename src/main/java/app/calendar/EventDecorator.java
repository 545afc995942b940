/*
 * Colors the text of each calendar day found in a fixed set; CalendarDialogFragment uses it for
 * the dates of highlighted events.
 */
package app.calendar;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private Context context;
    private final HashSet<CalendarDay> dates;
    private final int color;

    public EventDecorator(int color, Collection<CalendarDay> dates, Context context) {
        this.color = color;
        this.context = context;
        // The dates are copied into a set, so duplicates collapse and later changes to the
        // argument are ignored.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Each matching day's text gets a span in the constructor's color.
        view.addSpan(new ForegroundColorSpan(color));
    }
}
