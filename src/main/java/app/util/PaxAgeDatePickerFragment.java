/*
 * A dialog fragment that shows a date picker limited to a plausible birth-date range for the
 * passenger type named by the fragment tag. The reference date is the current time, or the
 * "curr_date" argument when one is given. The selected date goes to the listener, taken from the
 * host activity or the target fragment, with a 1-based month. Each range method reuses the shared
 * today calendar, so calling two of them on one instance would shift the reference date twice.
 */
package app.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class PaxAgeDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = PaxAgeDatePickerFragment.class.getSimpleName();

    private PaxAgeListener listener;

    /**
     * Reference date. One bound in each range method is this object itself, not a copy, so the
     * additions there also move today.
     */
    private Calendar today = Calendar.getInstance();
    private String currDate = "";
    private Calendar minDate = null, maxDate = null;
    /**
     * The earliest allowed date is 150 years back and the latest is 12 years back. maxDate aliases
     * today, so today itself ends up 12 years earlier.
     */
    private DatePickerDialog setAdultRange(DatePickerDialog dp) {
        minDate = (Calendar) today.clone();
        maxDate = today;

        minDate.add(Calendar.YEAR, -150);
        maxDate.add(Calendar.YEAR, -12);

        dp.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dp.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        return dp;
    }

    /**
     * Allows birth dates from 12 years back up to 2 years back. As in the adult range, today is
     * moved along with maxDate.
     */
    private DatePickerDialog setChildRange(DatePickerDialog dp) {
        minDate = (Calendar) today.clone();
        maxDate = today;

        minDate.add(Calendar.YEAR, -12);
        maxDate.add(Calendar.YEAR, -2);

        dp.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dp.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        return dp;
    }

    /**
     * Here minDate aliases today, so today moves back 2 years. The latest allowed date is a
     * separate copy set two weeks before the reference date.
     */
    private DatePickerDialog setInfantRange(DatePickerDialog dp) {
        minDate = today;
        maxDate = (Calendar) today.clone();

        minDate.add(Calendar.YEAR, -2);
        maxDate.add(Calendar.WEEK_OF_MONTH, -2);

        dp.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dp.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        return dp;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Uses the activity when the context implements the listener, otherwise the target
            // fragment. A failed cast is only logged and leaves listener null.
            listener = (context instanceof  PaxAgeListener) ? (PaxAgeListener) getActivity() : (PaxAgeListener) getTargetFragment();
        } catch (Exception e) {
            Log.e(TAG, "must implements DatePickerPaxAgeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int yr = today.get(Calendar.YEAR);
        int mth = today.get(Calendar.MONTH);
        int dy = today.get(Calendar.DATE);

        // The picker's initial year, month and day are read from today before any curr_date
        // argument is applied below. The ranges set afterwards do use the adjusted reference date.
        DatePickerDialog dp = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, yr, mth, dy);

        if (getArguments() != null) {
            currDate = getArguments().getString("curr_date");
        }

        if (!currDate.equals("")) {
            // The argument must match yyyy-MM-dd'T'HH:mm for parseDate to yield a date.
            today.setTime(new DateConverter().parseDate(currDate, "yyyy-MM-dd'T'HH:mm"));
        }

        // The tag holds the passenger type code
        switch (getTag()) {
            case "ADT": setAdultRange(dp); break;
            case "CHD": setChildRange(dp); break;
            case "INF": setInfantRange(dp); break;
            // Any other tag leaves the picker without a minimum or maximum date.
            default: break;
        }

        return dp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, so the value is incremented before it reaches the
        // listener; March arrives as 3.
        listener.onDateSelected(year, ++month, dayOfMonth);
    }

    /**
     * Receives the chosen date with a 1-based month.
     */
    public interface PaxAgeListener {
        void onDateSelected(int year, int month, int day);
    }
}
