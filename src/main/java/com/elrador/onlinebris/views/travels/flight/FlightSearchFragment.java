/*
 * Collects a flight search (origin, destination, departure and optional return date, passenger
 * counts) and launches the availability search. onCreateView finds the views and creates the city
 * image provider, holiday store, API client, navigator and preferences cache before populateViews
 * and setupClickListeners run, since both use them. Picker dialogs opened through FlightNavigator
 * report back via onSearchResult, onDateSelected and onPassengersSelected, which update the labels
 * and the yyyy-MM-dd fields departDate and returnDate. Pressing search saves the labels to the
 * cache, rebuilds passengerCounts from the passenger label and passes everything to
 * FlightNavigator. onResume refreshes airline vendor data and, when the stored holidays start
 * before the current year, the holiday calendar.
 */
package com.elrador.onlinebris.views.travels.flight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.base.core.modules.travel.CityImageProvider;
import com.elrador.onlinebris.api.ApiClient;
import app.calendar.CalendarEvent;
import app.calendar.CalendarListener;
import app.search.FlightSearchItem;
import app.search.SearchDialog;
import app.shared.PassengerPickerSheet;
import app.format.FlightTextFormatter;
import app.util.DateConverter;
import app.util.DateHelper;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.views.travels.databases.AirlineVendorStore;
import com.elrador.onlinebris.views.travels.databases.EventStore;
import com.elrador.onlinebris.views.travels.databases.FlightPreferences;
import com.elrador.onlinebris.views.travels.flight.format.PassengerFormatter;
import com.elrador.onlinebris.views.travels.flight.model.AirportListResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightSearchFragment extends Fragment implements View.OnClickListener
        , CalendarListener, PassengerPickerSheet.PassengerListener, SearchDialog.SearchListener {
    private static final String TAG = FlightSearchFragment.class.getSimpleName();

    public FlightSearchFragment() {
    }

    private String travelMenuTitle;

    private String originCity;
    /**
     * Both dates default to one day after today and are kept as "yyyy-MM-dd" strings; the labels
     * show them as "EEEE, d MMM yyyy".
     */
    private String departDate = new DateHelper().formatDaysFromToday(1);
    private String returnDate = new DateHelper().formatDaysFromToday(1);
    /**
     * Passed as argumentId to the city picker and matched again in onSearchResult to decide which
     * field the result fills.
     */
    private String[] cityKeys = {"city_origin", "city_dest"};
    /**
     * Passed to the calendar and matched again in onDateSelected to decide which date a picked day
     * sets.
     */
    private String departDateKey = "ticket_depart";
    private String returnDateKey = "ticket_return";
    /**
     * Adults, children and infants, in that index order, stored as strings; rewritten by
     * onPassengersSelected and by parsePassengers before each search.
     */
    private String[] passengerCounts = {"1", "0", "0"};
    private ConstraintLayout layoutOriginCity, layoutDestCity, layoutPassenger, layoutDateDepart, layoutDateReturn;
    private TextView tvOrigin, tvDest, tvDateDepart, tvDateReturn, tvPassengers;
    private Button btnSearch;
    private FloatingActionButton btnSwitch;
    private ImageView ivOrigin, ivDest;
    private TextView tripOptionSingle, tripOptionRound;
    private CityImageProvider cityImageProvider;
    /**
     * Decides whether the return date is saved to the cache and sent with the search; changed only
     * through toggleReturnDate.
     */
    private boolean roundTrip = false;
    /**
     * Airport list cache; while it is empty, choosing a city triggers a network fetch first.
     */
    public ArrayList<AirportListResponse.Airport> airports = new ArrayList<>();
    private FlightPreferences searchCache;
    private EventStore holidayStore;
    private ApiClient apiClient;

    private FlightNavigator flightNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_travel_main, container, false);
        layoutOriginCity = view.findViewById(R.id.layout_origin_city);
        layoutDestCity = view.findViewById(R.id.layout_dest_city);
        layoutPassenger = view.findViewById(R.id.layout_passenger);
        layoutDateDepart = view.findViewById(R.id.layout_date_depart);
        layoutDateReturn = view.findViewById(R.id.layout_date_return);
        tvDateDepart = view.findViewById(R.id.tv_date_depart);
        tvDateReturn = view.findViewById(R.id.tv_date_return);
        btnSearch = view.findViewById(R.id.btn_search);
        btnSwitch = view.findViewById(R.id.btn_switch);
        tvOrigin = view.findViewById(R.id.tv_origin);
        tvDest = view.findViewById(R.id.tv_dest);
        tvPassengers = view.findViewById(R.id.tv_passengers);
        ivOrigin = view.findViewById(R.id.iv_origin);
        ivDest = view.findViewById(R.id.iv_destin);
        tripOptionSingle = view.findViewById(R.id.trip_option_single_trip);
        tripOptionRound = view.findViewById(R.id.trip_option_round_trip);
        travelMenuTitle = getActivity().getString(R.string.menu_travel_pesawat);
        cityImageProvider = new CityImageProvider(travelMenuTitle);
        holidayStore = new EventStore(getActivity());
        apiClient = new ApiClient(getActivity(), "YOUR_TRAVEL_API_KEY");
        flightNavigator = new FlightNavigator(getActivity());
        searchCache = new FlightPreferences(getActivity());

        populateViews();
        setupClickListeners();
        return view;
    }

    private void setupClickListeners() {
        tripOptionSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleReturnDate(false);
                    }
                });
            }
        });
        tripOptionRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleReturnDate(true);
                    }
                });
            }
        });
    }

    private void populateViews() {
        final int[] imgRes = cityImageProvider.getImageResources();

        // Origin and destination both start with the provider's city name; the same name,
        // lower-cased, is later passed to the airport picker.
        originCity = cityImageProvider.getCityName();

        ivOrigin.setImageResource(imgRes[0]);
        ivDest.setImageResource(imgRes[1]);

        tvOrigin.setText(originCity);
        tvDest.setText(originCity);

        tvDateDepart.setText(new DateConverter().convertDate(departDate, "yyyy-MM-dd", "EEEE, d MMM yyyy"));
        tvDateReturn.setText(new DateConverter().convertDate(returnDate, "yyyy-MM-dd", "EEEE, d MMM yyyy"));

        layoutDateDepart.setOnClickListener(this);
        layoutDateReturn.setOnClickListener(this);
        layoutOriginCity.setOnClickListener(this);
        layoutDestCity.setOnClickListener(this);
        layoutPassenger.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // Restores the last saved search; each cached field replaces the default only when it is
        // non-empty.
        if (searchCache.getSearchInfo() != null) {
            if (!searchCache.getSearchInfo().get("flight_origin").equals("")) {
                tvOrigin.setText(searchCache.getSearchInfo().get("flight_origin"));
            }
            if (!searchCache.getSearchInfo().get("flight_destin").equals("")) {
                tvDest.setText(searchCache.getSearchInfo().get("flight_destin"));
            }
            if (!searchCache.getSearchInfo().get("flight_departdate").equals("")) {
                tvDateDepart.setText(searchCache.getSearchInfo().get("flight_departdate"));
                // The restored label is converted back to "yyyy-MM-dd" so the value sent with the
                // search matches what is shown.
                departDate = new DateConverter().convertDate(tvDateDepart.getText().toString(), "EEEE, d MMM yyyy", "yyyy-MM-dd");
            }
            if (!searchCache.getSearchInfo().get("flight_returndate").equals("")) {
                // A non-empty cached return date exists only when the last search was a round
                // trip, so restoring it also switches the form to round trip.
                toggleReturnDate(true);
                tvDateReturn.setText(searchCache.getSearchInfo().get("flight_returndate"));
                returnDate = new DateConverter().convertDate(tvDateReturn.getText().toString(), "EEEE, d MMM yyyy", "yyyy-MM-dd");
            } else {
                // Without a cached return date, the return label and value follow the departure
                // date.
                tvDateReturn.setText(tvDateDepart.getText().toString());
                returnDate = departDate;
            }
            if (!searchCache.getSearchInfo().get("flight_pax").equals("")) {
                tvPassengers.setText(searchCache.getSearchInfo().get("flight_pax"));
            }
        } else {
            // With no cached search the single-trip option is highlighted by hand, because
            // toggleReturnDate is not called on this path.
            tripOptionSingle.setBackgroundResource(R.drawable.rybutton_rounded_blue);
            tripOptionSingle.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    private void fetchAirlineVendor() {
        final AirlineVendorStore airlineStore = new AirlineVendorStore(getActivity());
        apiClient.getService().getTravelAirlineVendor().enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                // The response message is compared with the stored vendor code, and the vendor
                // data is saved only when they differ; a missing body or data raises an exception
                // that is logged and ignored.
                if (response.isSuccessful()) {
                    try {
                        if (!airlineStore.getVendorCode().equalsIgnoreCase(response.body().getMessage())) {
                            JsonElement jsonElement = response.body().getData().getAsJsonArray();
                            airlineStore.saveVendor(response.body().getMessage(), jsonElement.toString());
                            Log.i(TAG, "Airline vendor Updated");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "getAirlineVendor : " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                Log.e(TAG, "getAirlineVendor : " + t.toString());
            }
        });
    }

    /**
     * Background 0 removes the drawable from the other option, so only one option looks selected
     * at a time.
     */
    private void highlightTripOption(TextView highlightedOption, TextView nonhighlightedOption) {
        highlightedOption.setBackgroundResource(R.drawable.rybutton_rounded_blue);
        highlightedOption.setTextColor(getResources().getColor(R.color.colorWhite));
        nonhighlightedOption.setBackgroundResource(0);
        nonhighlightedOption.setTextColor(getResources().getColor(R.color.colorBackgroundGrey));
    }

    private void swapCities(String origin, String dest) {
        // Only the label texts are exchanged; text colours and the date fields stay as they were.
        tvOrigin.setText(dest);
        tvDest.setText(origin);
    }

    /**
     * Each ", "-separated part gives only its first character, placed by its word. For example "2
     * …, 1 Bayi" sets slots 0 and 2 to "2" and "1". Slots with no matching part keep their
     * previous values.
     */
    private void parsePassengers(String pax) {
        String[] paxList = pax.split(", ");
        for (int i = 0; i < paxList.length; i++) {
            passengerCounts[paxList[i].contains(" Anak") ? 1 : paxList[i].contains(" Bayi") ? 2 : 0] = paxList[i].trim().substring(0, 1);
        }
    }

    private void loadAirports(final int argumentId) {
        // Requests airports only while the cache is empty. In that case the caller's size check
        // fails, and this callback opens the picker once the list arrives: argumentId 0 fills the
        // origin and 1 the destination.
        if (airports.size() == 0) {
            apiClient.getService().getTravelAirports().enqueue(new Callback<AirportListResponse>() {
                @Override
                public void onResponse(Call<AirportListResponse> call, Response<AirportListResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            airports = response.body().getAirports();
                            if (argumentId == 0) {
                                flightNavigator.showSearchResults("" + originCity.toLowerCase(), "" + cityKeys[0], "Kota Asal", airports);
                            } else if (argumentId == 1) {
                                flightNavigator.showSearchResults("" + originCity.toLowerCase(), "" + cityKeys[1], "Kota Tujuan", airports);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "getAirports - onResponse : " + e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<AirportListResponse> call, Throwable t) {
                    // A failed request leaves the cache empty, so the next tap on a city field
                    // tries again.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.text_connection_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void toggleReturnDate(boolean result) {
        roundTrip = result;
        // true shows the return-date row and sets round trip; false hides it and sets single trip.
        if (result) {
            // highlight this trip option
            highlightTripOption(tripOptionRound, tripOptionSingle);

            // The row is made visible before the animation starts so the slide-in and fade-in can
            // be seen.
            layoutDateReturn.setVisibility(View.VISIBLE);
            // clear the listener that would hide the layout again
            layoutDateReturn.animate().translationY(0).alpha(1.0f).setListener(null);
        } else {
            // highlight this trip option
            highlightTripOption(tripOptionSingle, tripOptionRound);

            // Slides the row up by its own height while fading it out, then sets it to GONE only
            // when the animation ends so the layout collapses afterwards.
            layoutDateReturn.animate().translationY(-layoutDateReturn.getHeight()).alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            layoutDateReturn.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Holidays reach callers only through holidayStore, filled asynchronously by the callback; the
     * returned value is null.
     */
    public ArrayList<CalendarEvent> fetchHolidayCalendar() {
        apiClient.getService().getTravelHolidayCalendar().enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                if (response.isSuccessful()) {
                    try {
                        JsonArray jsonArray = response.body().getData().getAsJsonArray();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // MonthHoliday is reduced by one before storing, so a month sent as 12
                            // is saved as "11", matching zero-based Calendar months; day, year and
                            // description are stored as received.
                            holidayStore.addEvent(jsonArray.get(i).getAsJsonObject().get("DateHoliday").getAsString(), "" + (jsonArray.get(i).getAsJsonObject().get("MonthHoliday").getAsInt() - 1),
                                    jsonArray.get(i).getAsJsonObject().get("YearHoliday").getAsString(), jsonArray.get(i).getAsJsonObject().get("DescHoliday").getAsString());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "getCalendarEvents : " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                Log.e(TAG, "getCalendarEvents : " + t.toString());
            }
        });

        return null;
    }

    @Override
    public void onSearchResult(FlightSearchItem result, String argumentId) {
        if (argumentId.equalsIgnoreCase(cityKeys[0])) {
            // The picked label is cut at its first comma, so "Name, Region" keeps "Name", then
            // combined with the item's note; the text colour switches to black to show a chosen
            // value.
            tvOrigin.setText(new FlightTextFormatter().formatWithNote(result.getLabel().substring(0, result.getLabel().indexOf(",")), result.getNote()));
            tvOrigin.setTextColor(getResources().getColor(R.color.colorFontBlack));
        } else if (argumentId.equalsIgnoreCase(cityKeys[1])) {
            tvDest.setText(new FlightTextFormatter().formatWithNote(result.getLabel().substring(0, result.getLabel().indexOf(",")), result.getNote()));
            tvDest.setTextColor(getResources().getColor(R.color.colorFontBlack));
        }
    }

    @Override
    public void onDateSelected(CalendarDay day, String argumentId) {
        if (argumentId.equalsIgnoreCase(departDateKey)) {
            // Choosing a departure date also resets the return date to the same day; choosing a
            // return date changes only the return date.
            departDate = new DateConverter().formatCalendarDay(day);
            tvDateDepart.setText(new DateConverter().convertDate(departDate, "yyyy-MM-dd", "EEEE, d MMM yyyy"));
            // set return date as depart date
            returnDate = departDate;
            tvDateReturn.setText(tvDateDepart.getText().toString());
        } else if (argumentId.equalsIgnoreCase(returnDateKey)) {
            returnDate = new DateConverter().formatCalendarDay(day);
            tvDateReturn.setText(new DateConverter().convertDate(returnDate, "yyyy-MM-dd", "EEEE, d MMM yyyy"));
        }
    }

    @Override
    public void onPassengersSelected(int adultCount, int childCount, int infantCount) {
        passengerCounts[0] = "" + adultCount;
        passengerCounts[1] = "" + childCount;
        passengerCounts[2] = "" + infantCount;
        // Counts are kept as strings in passengerCounts for the search request, and the label is
        // rebuilt from the same numbers.
        tvPassengers.setText(PassengerFormatter.formatPassengers(adultCount, childCount, infantCount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                // The rotate animation is only attached to the button; the cities are swapped
                // immediately.
                final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                btnSwitch.setAnimation(myAnim);
                swapCities(tvOrigin.getText().toString(), tvDest.getText().toString());
                break;
            case R.id.layout_passenger:
                String oldPax = tvPassengers.getText().toString();
                // Current counts are read back from the label: adults from its first character,
                // children and infants from the single digit just before " Anak" or " Bayi",
                // defaulting to 0 when absent, so "2 …, 1 Anak" opens with 2, 1, 0.
                flightNavigator.showPassengerPicker(travelMenuTitle,
                        Integer.parseInt(oldPax.substring(0, 1)),
                        (oldPax.contains(" Anak")) ? Integer.parseInt(oldPax.substring(oldPax.indexOf(" Anak") - 1, oldPax.indexOf(" Anak"))) : 0,
                        (oldPax.contains(" Bayi")) ? Integer.parseInt(oldPax.substring(oldPax.indexOf(" Bayi") - 1, oldPax.indexOf(" Bayi"))) : 0,
                        this);
                break;
            case R.id.btn_search:
                // The labels are cached as displayed, with the return date stored as empty for a
                // single trip, which populateViews later reads as single trip.
                searchCache.saveSearchInfo("" + tvOrigin.getText(), "" + tvDest.getText(), "" + tvDateDepart.getText(),
                        (roundTrip) ? "" + tvDateReturn.getText() : "",
                        "" + tvPassengers.getText());
                // Rebuilds passengerCounts from the label, so counts restored from the cache are
                // sent even when the passenger picker was never used.
                parsePassengers(tvPassengers.getText().toString());
                // Dates are sent as "yyyy-MM-dd" from departDate and returnDate, not as label
                // text; the return date is empty for a single trip and the leg is "depart".
                flightNavigator.openFlightAvailabilityActivity("" + tvOrigin.getText(), "" + tvDest.getText(), "" + departDate, (roundTrip) ? returnDate : "", passengerCounts, "depart", null, "", null);
                break;
            case R.id.layout_origin_city:
                // loadAirports starts a fetch only when the cache is empty and opens the picker
                // from its callback; otherwise the cached list is shown directly here.
                loadAirports(0);
                if (airports.size() > 0) {
                    flightNavigator.showSearchResultsFragment("" + originCity.toLowerCase(), "" + cityKeys[0], "Kota Asal", airports, this);
                }

                break;
            case R.id.layout_dest_city:
                loadAirports(1);
                if (airports.size() > 0) {
                    flightNavigator.showSearchResultsFragment("" + originCity.toLowerCase(), "" + cityKeys[1], "Kota Tujuan", airports, this);
                }
                break;
            case R.id.layout_date_depart:
                flightNavigator.showCalendar(departDateKey, "Tanggal Pergi", holidayStore, departDate, this);
                break;
            case R.id.layout_date_return:
                // Both calendars receive departDate as the date argument; only the key differs.
                flightNavigator.showCalendar(returnDateKey, "Tanggal Pulang", holidayStore, departDate, this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Vendor data is requested on every resume; it is saved only when the server's code
        // differs from the stored one.
        fetchAirlineVendor();
        // Holidays are fetched again only when the earliest stored year is before the current
        // calendar year.
        if (holidayStore.getFirstYear() < Calendar.getInstance().get(Calendar.YEAR)) {
            fetchHolidayCalendar();
        }
    }
}
