// Stand-in for material-calendarview's OnMonthChangedListener: called with the first day of the newly shown month.
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
