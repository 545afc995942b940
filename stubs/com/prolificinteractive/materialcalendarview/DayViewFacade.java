// Stand-in for material-calendarview's DayViewFacade: collects a decorator's spans, background and disabled flag for a
// day.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    final List<Object> spans = new ArrayList<>();
    Drawable background;
    Drawable selection;
    boolean daysDisabled;

    DayViewFacade() {
    }

    public void addSpan(Object span) {
        if (span != null) spans.add(span);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) throw new IllegalArgumentException("Cannot be null");
        background = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        if (drawable == null) throw new IllegalArgumentException("Cannot be null");
        selection = drawable;
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
