/*
 * Filter screen for a list of FlightSchedule results: the caller passes the flights and the
 * current airline, departure-time and price selections as intent extras, the user adjusts them,
 * and applyFilters returns the surviving flights and updated selections under the same keys
 * through setResult. Departure-time checkboxes feed departTimeFiltered through onChecked and
 * onUnchecked, the airline list is shown as AirlineFilterFragment in the dialog container and
 * reports back through onFilterSaved, and the price bounds are read from the seekbar when the show
 * button is tapped. onBackPressed pops the airline fragment, if one is on the back stack, before
 * leaving.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import app.shared.CheckboxAdapter;
import app.shared.model.TravelItem;
import app.util.CurrencyFormatter;
import app.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FlightFilterActivity extends AppCompatActivity implements AirlineFilterFragment.OnFilterSavedListener, CheckboxAdapter.CheckboxListener {
    private static final String TAG = FlightFilterActivity.class.getSimpleName();

    private CrystalRangeSeekbar priceRangeSeekbar;
    private TextView tvPriceRangeSeekbar;
    private ConstraintLayout layoutFilterAirlines;
    private RecyclerView rvDepartTime;
    private Button btnShow;

    private TextView tvFilterAirlineSubtitle;

    private CheckboxAdapter departTimeAdapter;
    private ArrayList<FlightSchedule> flights = new ArrayList<>();
    private ArrayList<FlightSchedule> filteredFlights = new ArrayList<>();

    private ArrayList<String> airlinesFiltered = new ArrayList<>();
    private ArrayList<String> departTimeFiltered = new ArrayList<>();
    /**
     * Price bounds as {min, max}; they start the seekbar and are returned to the caller.
     */
    private int[] priceRange = new int[2];

    private String flightType = "";

    @Override
    public void onBackPressed() {
        // With the airline fragment on the back stack, back pops it and restores the filter
        // toolbar; otherwise the activity closes without setting RESULT_OK.
        if(getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setupToolbar("Filter", true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_accom_filter);
        priceRangeSeekbar = findViewById(R.id.range_seekbar);
        tvPriceRangeSeekbar = findViewById(R.id.tv_range_seekbar);

        layoutFilterAirlines = findViewById(R.id.layout_filter_airlines);
        tvFilterAirlineSubtitle = findViewById(R.id.tv_filter_airline_subtitle);

        rvDepartTime = findViewById(R.id.rv_departure_time);

        btnShow = findViewById(R.id.btn_show);

        setupToolbar("Filter", true);

        // All five extras are expected: the bundle, the airline list and the price array are
        // dereferenced without null checks, and priceRange must hold at least two values.
        Bundle bundle = getIntent().getExtras();
        flights = bundle.getParcelableArrayList("flight_schedule");
        flightType = bundle.getString("flight_type");
        airlinesFiltered = bundle.getStringArrayList("airline_filtered");
        departTimeFiltered = bundle.getStringArrayList("depart_time_filtered");
        priceRange = bundle.getIntArray("price_range");

        setupDepartTimeList();

        // With no prior airline selection the subtitle keeps the layout's own text.
        if(airlinesFiltered.size() > 0) {
            updateAirlineSubtitle(airlinesFiltered);
        }

        // Each tap builds a new AirlineFilterDialog over the full flight list, so the airline
        // choices are collected afresh every time.
        layoutFilterAirlines.setOnClickListener(view -> {
            AirlineFilterDialog dialog = new AirlineFilterDialog();
            dialog.setFlights(flights);
            dialog.showAirlineFilter();
        });

        priceRangeSeekbar.setMinStartValue(priceRange[0]);
        priceRangeSeekbar.setMaxStartValue(priceRange[1]);

        // This only updates the label; applyFilters reads the bounds from the seekbar itself.
        priceRangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) ->
                tvPriceRangeSeekbar.setText(
                        CurrencyFormatter.format(minValue.intValue())
                        + " - " + CurrencyFormatter.format(maxValue.intValue())
        ));

        btnShow.setOnClickListener(view -> applyFilters());
    }

    private void setupToolbar(String title, boolean isAirlineFilter) {
        // The back button is visible when the flag is true; the main filter screen passes true and
        // the airline list passes false.
        ImageView btnBack = findViewById(R.id.btn_tb_close);
        TextView tvTbTitle = findViewById(R.id.tv_tb_title);
        tvTbTitle.setText(title);
        btnBack.setVisibility(isAirlineFilter ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onFilterSaved(ArrayList<String> airlines) {
        airlinesFiltered = airlines;
        updateAirlineSubtitle(airlines);
    }

    private void setupDepartTimeList() {
        // Labels must keep the "HH:mm - HH:mm" form because applyFilters cuts them at " - " to
        // build range bounds. The trailing 1 passed with departTimeFiltered matches the position
        // that onChecked and onUnchecked test for.
        List<TravelItem> items = new ArrayList<>();
        items.add(new TravelItem("00:00 - 10:00", 0));
        items.add(new TravelItem("10:00 - 15:00", 0));
        items.add(new TravelItem("15:00 - 18:00", 0));
        items.add(new TravelItem("18:00 - 20:00", 0));

        departTimeAdapter = new CheckboxAdapter(this, items, departTimeFiltered, this, 1);
        rvDepartTime.setHasFixedSize(true);
        rvDepartTime.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvDepartTime.setAdapter(departTimeAdapter);
        departTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnchecked(String label, int position) {
        if(position == 1) {
            // Removes only the first matching label; a label not in the list leaves it unchanged.
            departTimeFiltered.remove(label);
        }
    }

    public void updateAirlineSubtitle(ArrayList<String> airlinesFiltered) {
        String subtitle = "";

        // Each name is followed by ", ", so ["A", "B"] gives "A, B, "; an empty selection shows
        // "Semua Maskapai".
        if(airlinesFiltered.size() > 0) {
            for(String airline : airlinesFiltered) {
                subtitle = subtitle + airline + ", ";
            }
        } else {
            subtitle = "Semua Maskapai";
        }

        tvFilterAirlineSubtitle.setText(subtitle);
    }

    @Override
    public void onChecked(String label, int position) {
        if(position == 1) {
            // Adds the label without checking for an existing copy.
            departTimeFiltered.add(label);
        }
    }

    private void applyFilters() {
        // filteredFlights refers to the same list as flights, so removals below also shrink
        // flights; removal goes through the iterator because removing through the list mid-loop
        // would throw ConcurrentModificationException.
        filteredFlights = flights;
        int flightPos = 0;
        for (Iterator<FlightSchedule> flight = filteredFlights.iterator();
             flight.hasNext(); ) {
            FlightSchedule flightSchedule = flight.next();
            Log.e("flightPos", String.valueOf(flightPos));

            // airlineNotInFilter ends true when no airline is selected or when any segment's
            // airline name, looked up from its flight code, is in airlinesFiltered; the flight is
            // removed when it stays false, including a segmentless schedule while a filter is set.
            boolean airlineNotInFilter = false;
            if(airlinesFiltered.size() > 0) {
                if (flightSchedule.getDetails().size() > 0) {
                    airlineNotInFilter = false;
                    for(FlightDetail flightDetail : flightSchedule.getDetails()) {
                        if (airlinesFiltered.contains(new AirlineHelper().getAirlineName(flightDetail.getFlightCode()))) {
                            airlineNotInFilter = true;
                            Log.e("flightCode", flightDetail.getFlightCode() + " " + flightPos);
                        }
                    }
                }
            } else {
                airlineNotInFilter = true;
            }

            boolean departTimeNotInFilter = false;
            if (departTimeFiltered.size() > 0) {
                // a flight is kept when it departs within any of the selected time ranges
                departTimeNotInFilter = true;
                for (String departTime : departTimeFiltered) {
                    // The date part is the first segment's departure string up to and including
                    // "T"; each label's start and end times are appended and parsed as
                    // "yyyy-MM-dd'T'HH:mm". For "10:00 - 15:00", the start is the text before " -
                    // " ("10:00") and the end begins two characters after the first "-" at index
                    // 6, giving "15:00".
                    String departDate = flightSchedule.getDetails().get(0).getDepartureDate();
                    String newDepartDate = departDate.substring(0, departDate.indexOf("T") + 1);

                    DateConverter converter = new DateConverter();
                    Date fromTime = converter.parseDate(newDepartDate + departTime.substring(0, departTime.indexOf(" - ")).trim(),
                            "yyyy-MM-dd'T'HH:mm");
                    Date toTime = converter.parseDate(newDepartDate + departTime.substring(departTime.indexOf("-") + 2,
                            (departTime.length())), "yyyy-MM-dd'T'HH:mm");

                    Date schedNowDateTime = flightSchedule.getDepartureDate();

                    // Both bounds are inclusive and compared with the schedule's own departure
                    // Date; one matching range is enough to clear the flag and keep the flight.
                    if (!schedNowDateTime.after(toTime) && !schedNowDateTime.before(fromTime)) {
                        departTimeNotInFilter = false;
                    }
                }
            }

            boolean priceNotInFilter = false;
            // A total outside the seekbar's selected bounds removes the flight; priceRange takes
            // those bounds only when such a flight is found, otherwise the incoming values are
            // returned unchanged.
            if (flightSchedule.getTotalPaxToBuy() < priceRangeSeekbar.getSelectedMinValue().intValue()
                    || flightSchedule.getTotalPaxToBuy() > priceRangeSeekbar.getSelectedMaxValue().intValue()) {
                priceNotInFilter = true;
                priceRange[0] = priceRangeSeekbar.getSelectedMinValue().intValue();
                priceRange[1] = priceRangeSeekbar.getSelectedMaxValue().intValue();
            }

            try {
                Log.e("airlineFiltered-" + flightPos, String.valueOf(!airlineNotInFilter));
                Log.e("depTimeFiltered-" + flightPos, String.valueOf(departTimeNotInFilter));
                // A flight is removed when it fails any one of the three tests; an exception here
                // is logged and the loop moves on to the next flight.
                if (!airlineNotInFilter
                    || departTimeNotInFilter
                    || priceNotInFilter) {
                    Log.e("flight-" + flightPos, "REMOVED");
                    flight.remove();
                }
            } catch (Exception e) {
                Log.e("flightFilter", e.toString());
                e.printStackTrace();
            }
            flightPos++;
        }

        Log.e(TAG, String.valueOf(filteredFlights));
        Log.e(TAG, String.valueOf(filteredFlights.size()));

        // The result uses the same keys that onCreate reads, so the returned bundle can open this
        // screen again with the same selections.
        Bundle result = new Bundle();
        result.putParcelableArrayList("flight_schedule", filteredFlights);
        result.putString("flight_type", flightType);
        result.putStringArrayList("airline_filtered", airlinesFiltered);
        result.putStringArrayList("depart_time_filtered", departTimeFiltered);
        result.putIntArray("price_range", priceRange);

        Intent intent = new Intent();
        intent.putExtras(result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the distinct flight codes across every segment of the given flights and shows them
     * in AirlineFilterFragment along with the current airline selection; setFlights must be called
     * before showAirlineFilter.
     */
    private class AirlineFilterDialog {

        private ArrayList<FlightSchedule> flights = new ArrayList<>();
        private ArrayList<String> airlinesAvailable = new ArrayList<>();

        public void showAirlineFilter() {
            setupToolbar("Filter", false);

            // airlinesAvailable keeps first-seen order and holds each code once; an empty flight
            // list passes an empty list.
            if(getFlights().size() > 0) {
                for (FlightSchedule flightSchedule : getFlights()) {
                    for(FlightDetail flightDetail : flightSchedule.getDetails()) {
                        if (!airlinesAvailable.contains(flightDetail.getFlightCode())) {
                            airlinesAvailable.add(flightDetail.getFlightCode());
                        }
                    }
                }
            }

            AirlineFilterFragment afr = new AirlineFilterFragment();

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("airlines", airlinesAvailable);
            bundle.putStringArrayList("airlines_filtered", airlinesFiltered);

            ActivityNavigator activityNavigator = new ActivityNavigator(FlightFilterActivity.this);
            // The fragment replaces the dialog container's content under the tag
            // "fr_airlines_filter"; onBackPressed returns from it only when it sits on the back
            // stack.
            activityNavigator.replaceFragmentWithTag(afr, bundle, R.id.container_dialog_filter, "fr_airlines_filter");
        }

        public void setFlights(ArrayList<FlightSchedule> flights) {
            this.flights = flights;
        }

        public ArrayList<FlightSchedule> getFlights() {
            return flights;
        }
    }
}
