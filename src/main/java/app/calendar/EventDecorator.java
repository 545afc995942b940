package app.calendar;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

import app.AppColors;

public class EventDecorator implements DayViewDecorator {

    private Context context;
    /**
     * Copied into a set; a day listed twice is decorated once.
     */
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates, Context context) {
        // Kept to resolve the text color at decorate time, so it must still be valid while the
        // calendar draws.
        this.context = context;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The color is looked up on each decorate call.
        view.addSpan(new ForegroundColorSpan(
                ContextCompat.getColor(context, AppColors.colorFontRed)));
    }
}
