/*
 * Lets the user choose how many adults, children and infants travel, in a bottom sheet, and
 * returns the counts to a PassengerListener. onCreate reads the travel type and starting counts
 * from the arguments, and onAttach picks the listener. onCreateView sets the picker ranges,
 * applies the train rules and links the pickers: adults plus children stay within seven, and the
 * infant limit follows the adult count up to four. The save button sends the current values and
 * then calls M0().
 */
package app.shared;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.R;

public class PassengerPickerSheet extends BottomSheetDialogFragment {

    private static final String TAG = PassengerPickerSheet.class.getSimpleName();

    private PassengerListener listener;
    private NumberPicker adultPicker;
    private NumberPicker childPicker;
    private NumberPicker infantPicker;
    private Button saveButton;

    /**
     * Starting counts from the arguments, applied to the pickers in onCreateView.
     */
    private int initialAdults = 0;
    private int initialChildren = 0;
    private int initialInfants = 0;
    /**
     * Codes for the travel types. selectedViewType holds one of them, and its default of 0 equals
     * the flight code.
     */
    private int flightType = 0;
    private int trainType = 1;
    private int hotelType = 2;
    private int selectedViewType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView =  inflater.inflate(R.layout.travel_bottom_sheet_passenger_picker, null);

        adultPicker = contentView.findViewById(R.id.picker_adult);
        childPicker = contentView.findViewById(R.id.picker_child);
        infantPicker = contentView.findViewById(R.id.picker_infant);
        saveButton = contentView.findViewById(R.id.btn_save);

        // With wrapping off, setValue clamps to the range, so an initial adult count of 0 shows as
        // 1.
        adultPicker.setMinValue(1);
        adultPicker.setMaxValue(7);
        adultPicker.setWrapSelectorWheel(false);
        adultPicker.setValue(initialAdults);

        childPicker.setMaxValue(0);
        // Children can take the seats that adults leave; for example, 3 adults allow up to 4
        // children.
        childPicker.setMaxValue(7 - adultPicker.getValue());
        childPicker.setWrapSelectorWheel(false);

        infantPicker.setMaxValue(0);
        // At most one infant per adult and never more than four: 2 adults allow 2 infants, and 6
        // adults allow 4.
        if (adultPicker.getValue() > 4) {
            infantPicker.setMaxValue(4);
        } else {
            infantPicker.setMaxValue(adultPicker.getValue());
        }
        infantPicker.setWrapSelectorWheel(false);

        // Train bookings have no child passengers
        if (selectedViewType == trainType) {
            final LinearLayout childPickerLayout = contentView.findViewById(R.id.layout_child_picker);
            TextView adultInfoText = contentView.findViewById(R.id.adult_info);
            TextView infantInfoText = contentView.findViewById(R.id.infant_info);

            // Train bookings allow at most four adults and no children.
            initialChildren = 0;
            adultPicker.setMaxValue(4);
            childPickerLayout.setVisibility(View.GONE);
            adultInfoText.setText(getResources().getString(R.string.train_adult_info));
            infantInfoText.setText(getResources().getString(R.string.train_infant_info));
        }

        // Values are set again after the train limits, so an adult count above the new maximum is
        // clamped. Child and infant counts below zero become 0.
        adultPicker.setValue(initialAdults);
        childPicker.setValue((initialChildren <= 0) ? 0 : initialChildren);
        infantPicker.setValue((initialInfants > 0) ? initialInfants : 0);

        // Adults and children share a limit of seven; infants follow the adult count
        adultPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                childPicker.setMaxValue(7 - newVal);

                // At five or more adults the infant maximum keeps its last value, which stays at
                // four when stepping up from four adults.
                if (newVal < 5) {
                    infantPicker.setMaxValue(newVal);
                }
            }
        });

        childPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The reverse link: for example, 2 children lower the adult maximum to 5.
                adultPicker.setMaxValue(7 - newVal);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int adults = adultPicker.getValue();
                int children = childPicker.getValue();
                int infants = infantPicker.getValue();

                listener.onPassengersSelected(adults, children, infants);
                M0();

            }
        });

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context is preferred as listener, with getTargetFragment() as the fallback. A failed cast
            // is only logged.
            if (context instanceof PassengerListener) {
                listener = (PassengerListener) context;
            } else {
                listener = (PassengerListener) getTargetFragment();
            }
        } catch (ClassCastException e) {
            Log.e(TAG, "onAttach : " + e.getMessage());
        }

    }

    private void setViewType(String viewType) {

        // Any string other than these three leaves selectedViewType unchanged, so it stays at the
        // flight code 0.
        switch (viewType) {
            case "Kereta":
                selectedViewType = trainType;
                break;
            case "Hotel":
                selectedViewType = hotelType;
                break;
            case "Pesawat" :
                selectedViewType = flightType;
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        setViewType(args.getString("view_type"));

        // getInt returns 0 for a missing key, so any absent count starts at zero.
        initialAdults = args.getInt("adult");
        initialChildren = args.getInt("child");
        initialInfants = args.getInt("infant");

        if (args != null) {
            // Dialog mode defaults to true when the argument is absent.
            setShowsDialog(args.getBoolean("DetailedFragment.ARG_SHOW_AS_DIALOG", true));
        }

    }

    public interface PassengerListener {
        void onPassengersSelected(int adults, int childs, int infats);
    }
}
