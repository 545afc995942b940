/*
 * Dialog fragment that shows a MaterialCalendarView and a list of the displayed month's events.
 * onCreateView reads the selected date string, the event list and the toolbar title from the
 * arguments. It limits selectable dates to the span from the selected date (or now) to one year
 * ahead, then calls setupCalendar. setupCalendar adds the decorators for Sundays, today, the
 * selected date and event dates. Choosing a day sends it with the fragment tag to the listener
 * found in onAttach, then calls M0 after refreshDelayMs. displayedEvents is shared with each
 * EventListAdapter and refilled whenever the month changes.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.dialog.PopupDialogFragment;

import app.AppColors;
import app.DrawableRes;
import app.IdRes;
import app.LayoutRes;

public class CalendarDialogFragment extends PopupDialogFragment {

    private static final String LOG_TAG = CalendarDialogFragment.class.getSimpleName();

    /**
     * Assigned only in onAttach.
     */
    private CalendarListener listener;
    private MaterialCalendarView calendarView;
    private CalendarConfig calendarConfig;
    private ListView eventList;
    /**
     * Replaced by the "event_list" argument when arguments exist; feeds both markDates and
     * updateEventList.
     */
    private ArrayList<CalendarEvent> events = new ArrayList<>();
    private ArrayList<CalendarDay> selectedDates;
    private ArrayList<CalendarDay> allDates;
    /**
     * Expected in yyyy-MM-dd form, as parseDate reads it. An empty string means no date is
     * selected.
     */
    private String selectedDate = "";
    /**
     * Delay, in milliseconds, between reporting a selection and calling M0.
     */
    private int refreshDelayMs = 200;
    private EventListAdapter eventAdapter;
    /**
     * One list instance that is cleared and refilled rather than replaced, so adapters holding it
     * see the new rows.
     */
    private List<EventItem> displayedEvents = new ArrayList<>();

    /* Setup MaterialCalendarView*/
    private void setupCalendar() {
        // The same month names also label rows in updateEventList.
        calendarView.setTitleMonths(calendarConfig.monthNames);
        calendarView.setWeekDayLabels(calendarConfig.weekDayLabels);

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                /* send selected date to the listener*/
                listener.onDateSelected(date, getTag());

                /* close dialog after a short delay*/
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        M0();
                    }
                }, refreshDelayMs);
            }
        });

        /* Mark Sunday with red color*/
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Sundays are matched by the day's DAY_OF_WEEK, in every month shown.
                Calendar calendarDay = day.getCalendar();
                return calendarDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), AppColors.colorFontRed)));
            }
        });

        /* Mark current date as highlighted*/
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar calendarDay = day.getCalendar();
                // The current time is taken on every check. Era, year and day-of-year must all
                // match, so the same day-of-year in another year does not count as today.
                Calendar current = Calendar.getInstance();
                return calendarDay.get(Calendar.ERA) == current.get(Calendar.ERA)
                        && calendarDay.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                        && calendarDay.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), AppColors.colorPrimaryDark)));
            }
        });

        /* Mark selected date with a dashed border background*/
        if (!selectedDate.isEmpty()) {
            // Added only when a date was passed in, so with an empty selectedDate no day gets the
            // border.
            calendarView.addDecorator(new DayViewDecorator() {
                @Override
                public boolean shouldDecorate(CalendarDay day) {
                    // The string is parsed again for every day checked. If it does not parse,
                    // parseDate returns now, and today gets the border instead.
                    Date _date = parseDate(selectedDate);
                    Calendar calendarDay = day.getCalendar();

                    Calendar current = Calendar.getInstance();
                    current.setTime(_date);

                    return calendarDay.get(Calendar.ERA) == current.get(Calendar.ERA)
                            && calendarDay.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                            && calendarDay.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
                }

                @Override
                public void decorate(DayViewFacade view) {
                    view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.rybg_dashed_border_blue));
                }
            });
        }

        /* Display event list*/
        updateEventList(events);

        /* Display event list according the displayed month*/
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // The list is cleared on every month change and refilled with the events of the
                // displayed month and year.
                eventList.setAdapter(null);
                updateEventList(events);
            }
        });

        /* Mark dates with different decorators according to the 'highlighted' value of the CalendarEvent object*/
        markDates(events);
    }

    /**
     * Each call adds two new decorators and removes none; setupCalendar calls it once. Events on
     * the same date collapse into one entry inside the decorators' sets.
     */
    private void markDates(ArrayList<CalendarEvent> events) {
        /* Mark all event dates with a dot and highlighted ones with red text*/
        selectedDates = new ArrayList<>();
        allDates = new ArrayList<>();

        for (int i = 0; i < events.size(); i++) {
            // The event's month goes in unchanged, so events must use the same month numbering as
            // CalendarDay.
            CalendarDay date = CalendarDay.from(events.get(i).getYear(),
                    events.get(i).getMonth(),
                    events.get(i).getDay());

            if (events.get(i).highlighted) selectedDates.add(date);
            allDates.add(date);
        }

        calendarView.addDecorator(new DateSetDecorator(Color.RED, allDates));
        calendarView.addDecorator(new EventDecorator(Color.RED, selectedDates, getContext()));
    }

    /* Setup toolbar*/
    private void setupToolbar(View view) {
        // Called before onCreateView checks for null arguments, so arguments with a
        // "toolbar_title" string are required. An empty title keeps the layout's caption.
        Toolbar toolbar =  view.findViewById(IdRes.tb_calendar);
        ImageView closeButton = view.findViewById(IdRes.btn_calendar_close);
        TextView caption = view.findViewById(IdRes.tv_calendar_title);

        if(!getArguments().getString("toolbar_title").isEmpty())
            caption.setText(getArguments().getString("toolbar_title"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* close dialog*/
                M0();
            }
        });
    }

    /* Update event list*/
    private void updateEventList(ArrayList<CalendarEvent> events) {
        // Cleared first so rows from the previously displayed month are not kept.
        displayedEvents.clear();

        for (int i = 0; i < events.size(); i++) {
            // Keeps only events whose month and year equal those of the month the calendar shows.
            if (events.get(i).getMonth() == calendarView.getCurrentDate().getMonth()
                    && events.get(i).getYear() == calendarView.getCurrentDate().getYear()) {
                // Row label is day, a space and the month name. For example, day 5 with month 2
                // gives "5 " followed by monthNames[2]; the month must index inside that array.
                displayedEvents.add(new EventItem(events.get(i).getDay() + " " +
                        calendarConfig.monthNames[events.get(i).getMonth()], events.get(i).getDescription()));
            }
        }

        // A new adapter wraps the shared displayedEvents list each time.
        eventAdapter = new EventListAdapter(getContext(), displayedEvents);
        eventAdapter.notifyDataSetChanged();
        eventList.setAdapter(eventAdapter);
    }

    /* Parse string date to date format*/
    private Date parseDate(String dateStr) {
        // Defaults to the current time, which is returned for an empty string and also when
        // parsing fails.
        Date _date = new java.util.Date();

        if (!dateStr.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                _date = formatter.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return _date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /* Inflate the layout for this fragment*/
        View view = inflater.inflate(LayoutRes.rydialog_calendar_view, container, false);

        /* Setup toolbar*/
        setupToolbar(view);

        calendarView = view.findViewById(IdRes.calendarView);
        eventList = view.findViewById(IdRes.lvEvents);

        /* Get calendar parameters*/
        calendarConfig = new CalendarConfig();

        // Without arguments, selectedDate stays empty and events stays the empty list.
        if (getArguments() != null) {
            selectedDate = getArguments().getString(calendarConfig.selectedDateKey);
            events = getArguments().getParcelableArrayList("event_list");
        }

        /* Set range for selectable dates*/
        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        // shiftDate(0, …) returns the selected date, or now if none is set, so earlier days cannot
        // be chosen.
        stateBuilder.setMinimumDate(shiftDate(0, Calendar.DAY_OF_MONTH));
        // shiftDate with a non-zero shift always starts from now, so the last selectable day is
        // one year from today whatever date is selected.
        stateBuilder.setMaximumDate(shiftDate(1, Calendar.YEAR));
        stateBuilder.commit();

        // Must run after the views and arguments are read, because it uses calendarView,
        // eventList, selectedDate and events.
        setupCalendar();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the context implements CalendarListener, getActivity() is cast; otherwise getTargetFragment() is, and M0
            // runs if that is null. A ClassCastException is only logged, and the listener is left
            // unset.
            if (context instanceof CalendarListener) {
                listener = (CalendarListener) getActivity();
            } else {
                listener = (CalendarListener) getTargetFragment();
                if (listener == null) M0();
            }
        } catch (ClassCastException e) {

            // Only logged; the fragment stays attached with no listener.
            Log.d(LOG_TAG, "onAttach : Please implement the DialogCalendarListener" + e.getMessage());
        }
    }

    /**
     * Starts from the selected date only when i is 0 and a date is set, otherwise from now, then
     * adds i units of the Calendar field type. For example, shiftDate(1, Calendar.YEAR) gives now
     * plus one year.
     */
    public Date shiftDate(int i, int type) {
        Date _date = new java.util.Date();

        if (i == 0 && !selectedDate.isEmpty())
            _date = parseDate(selectedDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(_date);
        cal.add(type, i);
        return cal.getTime();
    }
}
