// Stand-in for material-calendarview's MaterialCalendarView: a ViewGroup showing one month at a time — a header with
// previous/next arrows and the month title, a row of week-day labels and a 6x7 grid of day TextViews (each tagged with
// its CalendarDay). Decorators are applied to every day shown (spans on the day text, background, disabled); days
// outside the minimum/maximum dates are disabled; tapping a day selects it and calls the OnDateSelectedListener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends ViewGroup {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    private static final int COLOR_TEXT = 0xDE000000;
    private static final int COLOR_DISABLED = 0x42000000;
    private static final int COLOR_SELECTION = 0xFF0D47A1;

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView prevButton;
    private final TextView nextButton;
    private final TextView[] weekDayViews = new TextView[7];
    private final TextView[] dayViews = new TextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();

    private CharSequence[] titleMonths;
    private CharSequence[] weekDayLabels;
    private CalendarDay currentMonth; // first day of the month shown
    private CalendarDay selectedDate;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    /**
     * Fixed at Sunday in this stub; the library starts from the locale's first day of the week
     * unless an XML attribute or state() changes it.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int selectionMode = SELECTION_MODE_SINGLE;
    /**
     * A fixed blue in this stub; the library defaults the selection color to the theme's accent
     * color.
     */
    private int selectionColor = COLOR_SELECTION;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to the ViewGroup constructor and no mcv_ XML attributes are read,
     * unlike the library, which takes the selection color, first day of week, labels and more from
     * them.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        prevButton = headerButton(context, "\u2039");
        nextButton = headerButton(context, "\u203A");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(COLOR_TEXT);
        header.addView(prevButton, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(nextButton, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        // Months change only through these arrows or the setters here; the library also lets the
        // user swipe between months.
        prevButton.setOnClickListener(v -> goToPrevious());
        nextButton.setOnClickListener(v -> goToNext());
        root.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            t.setTextColor(0x8A000000);
            weekDayViews[i] = t;
            week.addView(t, new LinearLayout.LayoutParams(0, (int) (32 * dp), 1f));
        }
        root.addView(week, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                t.setPadding(0, 0, 0, (int) (6 * dp));
                t.setOnClickListener(this::onDayClicked);
                dayViews[r * 7 + c] = t;
                row.addView(t, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1f));
            }
            root.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(root);

        Calendar today = Calendar.getInstance();
        currentMonth = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        refresh();
    }

    private static TextView headerButton(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        b.setTextColor(COLOR_TEXT);
        b.setClickable(true);
        return b;
    }

    // ---- layout: the single child fills the view ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        root.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(root.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(root.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        root.layout(0, 0, r - l, b - t);
    }

    // ---- labels ----

    public void setTitleMonths(CharSequence[] monthLabels) {
        // An array shorter than 12 is still kept, with the default month names filling in, whereas
        // the library's month-array title formatter throws IllegalArgumentException for it.
        titleMonths = monthLabels;
        refresh();
    }

    public void setTitleMonths(int arrayRes) {
        setTitleMonths(getResources().getTextArray(arrayRes));
    }

    /** Labels indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    public void setWeekDayLabels(CharSequence[] labels) {
        // An array that is not exactly 7 long is still kept, with default short names where it
        // runs short, whereas the library's week-day array formatter throws
        // IllegalArgumentException for it.
        weekDayLabels = labels;
        refresh();
    }

    public void setWeekDayLabels(int arrayRes) {
        setWeekDayLabels(getResources().getTextArray(arrayRes));
    }

    // ---- listeners and decorators ----

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) return;
        decorators.add(decorator);
        refresh();
    }

    public void addDecorators(Collection<? extends DayViewDecorator> list) {
        if (list == null) return;
        for (DayViewDecorator d : list) if (d != null) decorators.add(d);
        refresh();
    }

    public void addDecorators(DayViewDecorator... list) {
        addDecorators(Arrays.asList(list));
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        refresh();
    }

    public void removeDecorators() {
        decorators.clear();
        refresh();
    }

    public void invalidateDecorators() {
        refresh();
    }

    // ---- months ----

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setCurrentDate(CalendarDay day) {
        if (day == null) return;
        showMonth(CalendarDay.from(day.getYear(), day.getMonth(), 1));
    }

    public void setCurrentDate(Date date) {
        setCurrentDate(CalendarDay.from(date));
    }

    public void setCurrentDate(Calendar calendar) {
        setCurrentDate(CalendarDay.from(calendar));
    }

    public boolean canGoBack() {
        return minDate == null || monthIndex(currentMonth) > monthIndex(minDate);
    }

    public boolean canGoForward() {
        return maxDate == null || monthIndex(currentMonth) < monthIndex(maxDate);
    }

    public void goToPrevious() {
        if (canGoBack()) showMonth(shiftMonth(currentMonth, -1));
    }

    public void goToNext() {
        if (canGoForward()) showMonth(shiftMonth(currentMonth, 1));
    }

    private static int monthIndex(CalendarDay d) {
        return d.getYear() * 12 + d.getMonth();
    }

    private static CalendarDay shiftMonth(CalendarDay d, int by) {
        int idx = monthIndex(d) + by;
        return CalendarDay.from(Math.floorDiv(idx, 12), Math.floorMod(idx, 12), 1);
    }

    private void showMonth(CalendarDay firstOfMonth) {
        if (firstOfMonth.equals(currentMonth)) return;
        currentMonth = firstOfMonth;
        refresh();
        if (monthListener != null) monthListener.onMonthChanged(this, currentMonth);
    }

    // ---- selection ----

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public List<CalendarDay> getSelectedDates() {
        List<CalendarDay> l = new ArrayList<>();
        if (selectedDate != null) l.add(selectedDate);
        return l;
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = selectionMode == SELECTION_MODE_NONE ? null : day;
        refresh();
    }

    public void setSelectedDate(Date date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public void setSelectedDate(Calendar calendar) {
        setSelectedDate(CalendarDay.from(calendar));
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) return;
        if (selected) setSelectedDate(day);
        else if (day.equals(selectedDate)) setSelectedDate((CalendarDay) null);
    }

    public void clearSelection() {
        setSelectedDate((CalendarDay) null);
    }

    public void setSelectionMode(int mode) {
        // Any mode other than SELECTION_MODE_NONE acts as single selection in this stub; the
        // library also has multiple and range modes that keep several days selected.
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) clearSelection();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        refresh();
    }

    public CalendarDay getMinimumDate() {
        return minDate;
    }

    public CalendarDay getMaximumDate() {
        return maxDate;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /** The TextView showing this day, or null when the day is not in the month shown. */
    public TextView getDayView(CalendarDay day) {
        for (TextView t : dayViews) if (day != null && day.equals(t.getTag())) return t;
        return null;
    }

    private void onDayClicked(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof CalendarDay) || !v.isEnabled()) return;
        CalendarDay day = (CalendarDay) tag;
        if (selectionMode == SELECTION_MODE_NONE) return;
        selectedDate = day;
        refresh();
        if (dateListener != null) dateListener.onDateSelected(this, day, true);
    }

    // ---- drawing the month ----

    private void refresh() {
        if (currentMonth == null) return;
        String[] months = new DateFormatSymbols().getMonths();
        CharSequence monthName = titleMonths != null && currentMonth.getMonth() < titleMonths.length
                ? titleMonths[currentMonth.getMonth()] : months[currentMonth.getMonth()];
        titleView.setText(monthName + " " + currentMonth.getYear());
        prevButton.setEnabled(canGoBack());
        prevButton.setAlpha(canGoBack() ? 1f : 0.3f);
        nextButton.setEnabled(canGoForward());
        nextButton.setAlpha(canGoForward() ? 1f : 0.3f);

        String[] shortDays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dow = (firstDayOfWeek - 1 + i) % 7 + 1;
            CharSequence label = weekDayLabels != null && dow - 1 < weekDayLabels.length
                    ? weekDayLabels[dow - 1] : shortDays[dow];
            weekDayViews[i].setText(label);
        }

        Calendar cal = currentMonth.getCalendar();
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView t = dayViews[i];
            int dayNum = i - offset + 1;
            if (dayNum < 1 || dayNum > daysInMonth) {
                t.setTag(null);
                t.setText("");
                t.setBackground(null);
                t.setEnabled(false);
                t.setVisibility(View.INVISIBLE);
                continue;
            }
            CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), dayNum);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator d : decorators) if (d.shouldDecorate(day)) d.decorate(facade);
            boolean enabled = day.isInRange(minDate, maxDate) && !facade.daysDisabled;
            boolean selected = day.equals(selectedDate);

            SpannableString text = new SpannableString(String.valueOf(dayNum));
            for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            t.setTag(day);
            t.setVisibility(View.VISIBLE);
            t.setText(text);
            t.setEnabled(enabled);
            t.setSelected(selected);
            t.setTextColor(selected ? Color.WHITE : enabled ? COLOR_TEXT : COLOR_DISABLED);
            Drawable bg = facade.background;
            if (selected) bg = facade.selection != null ? facade.selection : selectionCircle();
            t.setBackground(bg);
        }
    }

    private Drawable selectionCircle() {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(selectionColor);
        return g;
    }

    // ---- state (minimum/maximum dates, first day of week) ----

    public State state() {
        return new State(firstDayOfWeek, minDate, maxDate);
    }

    public class State {
        final int firstDayOfWeek;
        final CalendarDay minDate;
        final CalendarDay maxDate;

        State(int firstDayOfWeek, CalendarDay minDate, CalendarDay maxDate) {
            this.firstDayOfWeek = firstDayOfWeek;
            this.minDate = minDate;
            this.maxDate = maxDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private int firstDay;
        private CalendarDay min;
        private CalendarDay max;

        public StateBuilder() {
            this(state());
        }

        StateBuilder(State s) {
            firstDay = s.firstDayOfWeek;
            min = s.minDate;
            max = s.maxDate;
        }

        public StateBuilder setFirstDayOfWeek(int day) {
            firstDay = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMinimumDate(Date date) {
            return setMinimumDate(CalendarDay.from(date));
        }

        public StateBuilder setMinimumDate(Calendar calendar) {
            return setMinimumDate(CalendarDay.from(calendar));
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            return setMaximumDate(CalendarDay.from(date));
        }

        public StateBuilder setMaximumDate(Calendar calendar) {
            return setMaximumDate(CalendarDay.from(calendar));
        }

        /** Applies the state to the calendar; the month shown moves inside the new range if needed. */
        public void commit() {
            firstDayOfWeek = firstDay;
            minDate = min;
            maxDate = max;
            CalendarDay month = currentMonth;
            if (minDate != null && monthIndex(month) < monthIndex(minDate)) month = CalendarDay.from(minDate.getYear(), minDate.getMonth(), 1);
            if (maxDate != null && monthIndex(month) > monthIndex(maxDate)) month = CalendarDay.from(maxDate.getYear(), maxDate.getMonth(), 1);
            if (selectedDate != null && !selectedDate.isInRange(minDate, maxDate)) selectedDate = null;
            if (!month.equals(currentMonth)) showMonth(month);
            else refresh();
        }
    }
}
