/*
 * Lists the available flights for one leg of a trip and hands the chosen flight on to the next
 * step. On a depart page, onCreate sends one availability request per airport code from the vendor
 * store. Each response's routes are split by direction: addFlights turns them into FlightSchedule
 * entries with a summed price and parsed times, and depart results are shown and sorted as they
 * arrive. Sort and filter are wired only once every request has finished. A depart pick opens a
 * return page carrying the loaded return list, or goes straight to booking. A return pick opens
 * booking with both legs, and a filter result replaces the list on screen.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elrador.onlinebris.api.ApiClient;
import app.shared.ListBottomSheet;
import app.format.FlightTextFormatter;
import app.util.DateConverter;
import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.databases.AirlineVendorStore;
import com.elrador.onlinebris.views.travels.flight.FlightNavigator;
import com.elrador.onlinebris.views.travels.flight.format.PassengerFormatter;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightRoute;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightRouteResponse;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSummary;

/**
 * Implements three listener interfaces so the adapter, the detail fragment and the list sheet can
 * call back into it. The flight lists, counters and filter state are plain fields, shared by the
 * network callbacks, the click handlers and onActivityResult.
 */
public class FlightAvailabilityActivity3 extends AppCompatActivity implements ListBottomSheet.ListListener, FlightActionListener, FlightDetailFragment.OnReservationListener {
    private static final String TAG = FlightAvailabilityActivity3.class.getSimpleName();
    private Bundle extras;
    private Button filterButton;
    private Button sortButton;
    private FlightAvailabilityAdapter adapter;
    private ApiClient apiClient;
    private FlightNavigator flightBooker;
    /**
     * Airport codes from AirlineVendorStore. Its size is the number of requests sent on a depart
     * page and the count finishedRequests must reach.
     */
    private List<String> allDates;
    // Incremented on every finished availability request
    private int finishedRequests = 0;
    private FilterState filterState;
    private SortHelper sortHelper;

    /**
     * departFlights and returnFlights accumulate across all responses. The filtered lists hold the
     * last filter result, and an empty filtered list means no filter has been applied to that leg.
     */
    public ArrayList<FlightSchedule> departFlights = new ArrayList<>();
    public ArrayList<FlightSchedule> returnFlights = new ArrayList<>();
    public ArrayList<FlightSchedule> filteredDepartFlights = new ArrayList<>();
    public ArrayList<FlightSchedule> filteredReturnFlights = new ArrayList<>();
    private ArrayList<FlightDetail> departSegments = new ArrayList<>();
    private ArrayList<FlightDetail> returnSegments = new ArrayList<>();

    /**
     * Running totals of schedules received, summed across responses; only departCount drives the
     * count label while loading.
     */
    public int departCount = 0, returnCount = 0;
    /**
     * Adult, child and infant counts as strings, in slots 0 to 2, taken from the intent and passed
     * unchanged to booking and to the next page.
     */
    private String[] passengers = new String[3];
    public String flightType = "depart";

    public String originCity = "", originCode = "";
    public String destinationCity = "", destinationCode = "";
    public String departDate = "", returnDate = "", passengerSummary = "";

    private ArrayList<String> airlineFilter = new ArrayList<>();
    private ArrayList<String> departTimeFilter = new ArrayList<>();
    /**
     * Slot 0 is the minimum and slot 1 the maximum from the last filter result. A zero in either
     * slot means unset, and the filter button then falls back to the list's first or last price.
     */
    private int[] priceRange = new int[2];
    /**
     * Slot 0 holds the vendor of the chosen depart leg and slot 1 that of the return leg; both go
     * to booking together.
     */
    private String[] vendorCodes = {"", ""};

    public TextView originTextView, destinationTextView, flightInfoTextView;
    public TextView totalFlightsTextView;
    private RecyclerView recyclerView;
    private ConstraintLayout previewLayout;
    private FlightTextFormatter cityCodeResolver;
    private TextView previewTopText, previewBottomText;
    private TextView changeFlightButton;

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.tb_regular);
        originTextView = findViewById(R.id.tv_flight_origin);
        destinationTextView = findViewById(R.id.tv_flight_destination);
        flightInfoTextView = findViewById(R.id.tv_flight_info);
        ImageView backButton = findViewById(R.id.btn_close);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Each passenger entry is parsed as an int, so a non-numeric entry throws
        // NumberFormatException here and stops setup.
        passengerSummary = PassengerFormatter.formatPassengers(
                Integer.parseInt("" + extras.getStringArray(IntentExtras.passengersExtra)[0]),
                Integer.parseInt("" + extras.getStringArray(IntentExtras.passengersExtra)[1]),
                Integer.parseInt("" + extras.getStringArray(IntentExtras.passengersExtra)[2])
        );
        backButton.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        originTextView.setText(originCity);
        destinationTextView.setText(destinationCity);
        FlightAvailabilityFormatter formatter = new FlightAvailabilityFormatter();
        // The header line combines the depart date with the passenger summary built just above, so
        // passengerSummary must be set first.
        flightInfoTextView.setText(formatter.formatDateWithSuffix(departDate, passengerSummary));
    }

    /**
     * Wires the sort and filter buttons for whichever leg getFlightType names, reading the shared
     * lists at tap time rather than at wiring time.
     */
    private void setupSortAndFilterButtons() {
        // Listeners are attached only when the list for the current flight type is non-empty. If
        // that list is empty, taps on sort and filter do nothing. The get(0) and get(size - 1)
        // calls below rely on this check.
        if (getFlightType().equals("depart") ? departFlights.size() > 0 : returnFlights.size() > 0) {
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting works on the filtered list when one exists, so a sort after
                    // filtering keeps the filter. Otherwise it works on the full list.
                    if (getFlightType().equals("depart")) {
                        if (filteredDepartFlights.size() > 0) {
                            sortHelper.setFlights(filteredDepartFlights);
                        } else {
                            sortHelper.setFlights(departFlights);
                        }
                    } else if (getFlightType().equals("return")) {
                        if (filteredReturnFlights.size() > 0) {
                            sortHelper.setFlights(filteredReturnFlights);
                        } else {
                            sortHelper.setFlights(returnFlights);
                        }
                    }
                    sortHelper.showSortDialog();
                }
            });

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFlightType().equals("depart")) {
                        // The filter screen always receives the full unfiltered list, so it can
                        // widen a previous filter as well as narrow it.
                        filterState.setFlightSchedule(departFlights);
                        // Without a stored minimum, the first entry's price is used, and without a
                        // stored maximum, the last entry's. These are the extremes only if the
                        // list is ordered by price, which depends on the order sortFlights applied
                        // in showFlights.
                        if (priceRange[0] == 0) {
                            filterState.setMinPrice(departFlights.get(0).getTotalPaxToBuy());
                        } else {
                            filterState.setMinPrice(priceRange[0]);
                        }
                        if (priceRange[1] != 0) {
                            filterState.setMaxPrice(priceRange[1]);
                        } else {
                            filterState.setMaxPrice(departFlights.get(departFlights.size() - 1).getTotalPaxToBuy());
                        }
                    } else if (getFlightType().equals("return")) {
                        filterState.setFlightSchedule(returnFlights);
                        if (priceRange[0] == 0) {
                            filterState.setMinPrice(returnFlights.get(0).getTotalPaxToBuy());
                        } else {
                            filterState.setMinPrice(priceRange[0]);
                        }
                        if (priceRange[1] != 0) {
                            filterState.setMaxPrice(priceRange[1]);
                        } else {
                            filterState.setMaxPrice(returnFlights.get(returnFlights.size() - 1).getTotalPaxToBuy());
                        }
                    }
                    // The airline and depart-time lists come from the last filter result and start
                    // empty, so the filter screen can reopen with earlier choices.
                    filterState.setFlightType(getFlightType());
                    filterState.setAirlineFilter(airlineFilter);
                    filterState.setDepartTimeFilter(departTimeFilter);
                    filterState.openFilter();
                }
            });
        }
    }

    /**
     * Sums the converted pax price of every segment. For example, segments priced "500000" and
     * "250000" give 750000, and a schedule with no segments gives 0. A non-numeric price throws
     * NumberFormatException, and sums above Integer.MAX_VALUE wrap around.
     */
    private int calculateTotalPrice(FlightSchedule schedule) {
        int totalPrice = 0;
        int sum = 0;
        if (schedule.getDetails().size() > 0) {
            for (int i = 0; i < schedule.getDetails().size(); i++) {
                sum += Integer.parseInt(schedule.getDetails().get(i).getPaxToBuyConverted());
            }
            totalPrice = sum;
        }
        return totalPrice;
    }

    /**
     * Runs once per matching depart route, so the list is rebuilt and resorted each time another
     * response adds flights.
     */
    private void onDepartFlightsLoaded(FlightRoute route) {
        addFlights(route.getSchedules(), route.getAirlineVendor(), "depart");
        showFlights("depart", departFlights);
    }

    private void showFlights(String type, ArrayList<FlightSchedule> flights) {
        // A new adapter is bound to the given list, and the list is then sorted in place.
        // notifyDataSetChanged makes the already-bound adapter show the sorted order.
        adapter = new FlightAvailabilityAdapter(this, flights, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        sortHelper.setFlights(flights);
        sortHelper.sortFlights();
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies each incoming schedule into a new FlightSchedule carrying the route's airline vendor
     * and the computed total price. The departure time comes from the first segment and the
     * arrival time from the last, parsed with the pattern shown.
     */
    private void addFlights(List<FlightSchedule> schedule, String airlineVendor, String flightType) {
        new FlightAvailabilityFormatter();
        // Null or empty schedule lists add nothing and leave the counters unchanged.
        if (schedule != null && schedule.size() > 0) {
            if (flightType.equalsIgnoreCase("depart")) {
                departCount += schedule.size();
                // The label shows the running total. For example, responses with 3 and then 2
                // depart flights show 3 and then 5.
                setTotalFlights(departCount, "depart");
            } else if (flightType.equalsIgnoreCase("return")) {
                returnCount += schedule.size();
            }
            for (int i = 0; i < schedule.size(); i++) {
                int totalPrice = calculateTotalPrice(schedule.get(i));
                // Each schedule needs at least one segment, because get(0) and get(size - 1) are
                // read for the times.
                FlightSchedule flightSchedule = new FlightSchedule(
                        schedule.get(i).getJourney(),
                        schedule.get(i).getDetails(),
                        schedule.get(i).getFare(),
                        airlineVendor,
                        totalPrice,
                        new DateConverter().parseDate(schedule.get(i).getDetails().get(0).getDepartDateTime(), "yyyy-MM-dd'T'HH:mm"),
                        new DateConverter().parseDate(schedule.get(i).getDetails().get(schedule.get(i).getDetails().size() - 1).getArriveDateTime(), "yyyy-MM-dd'T'HH:mm")
                );
                // A type other than depart or return is counted nowhere and stored nowhere.
                if (flightType.equalsIgnoreCase("depart")) {
                    departFlights.add(flightSchedule);
                } else if (flightType.equalsIgnoreCase("return")) {
                    returnFlights.add(flightSchedule);
                }
            }
        }
    }

    /**
     * Return routes are only stored and not displayed here; they travel to the return page through
     * proceedWithSegments.
     */
    private void onReturnFlightsLoaded(FlightRoute route) {
        addFlights(route.getSchedules(), route.getAirlineVendor(), "return");
    }

    /**
     * Summarises the chosen depart leg above the return list, using only its first segment for
     * route, times, airline and price. The change button goes back to the depart page.
     */
    private void showPreview(ArrayList<FlightDetail> selectedSegments) {
        previewLayout.setVisibility(View.VISIBLE);
        FlightAvailabilityFormatter formatter = new FlightAvailabilityFormatter();
        previewTopText.setText(formatter.buildRouteTimeSpan(
                selectedSegments.get(0).getOrigin(),
                selectedSegments.get(0).getDestination(),
                selectedSegments.get(0).getDepartDateTime(),
                selectedSegments.get(0).getArriveDateTime()
        ));
        previewBottomText.setText(formatter.formatPaxPriceLabel(
                selectedSegments.get(0).getAirlineName(),
                selectedSegments.get(0).getPaxToBuyConverted()
        ));
        changeFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Records the chosen segments and vendor for the leg, then decides where to go next from the
     * leg type and whether return flights exist.
     */
    private void proceedWithSegments(String flightType, ArrayList<FlightDetail> selectedSegments, String vendorCode) {
        if (flightType.equalsIgnoreCase("depart")) {
            departSegments = selectedSegments;
            vendorCodes[0] = vendorCode;
            // When return flights were loaded, a return page is opened with origin and destination
            // cities swapped. It carries the depart choice and the full return list, so that page
            // needs no network request of its own.
            if (returnFlights.size() > 0) {
                flightBooker.openFlightAvailabilityActivity(
                        destinationCity,
                        originCity,
                        departDate,
                        returnDate,
                        passengers,
                        "return",
                        departSegments,
                        vendorCodes[0],
                        returnFlights
                );
            } else {
                // A one-way trip goes straight to booking, with returnSegments still empty and
                // vendorCodes[1] still blank.
                flightBooker.openBooking(
                        originCity,
                        destinationCity,
                        departSegments,
                        returnSegments,
                        passengers,
                        vendorCodes
                );
            }
        } else if (flightType.equalsIgnoreCase("return")) {
            // On a return page, departSegments and vendorCodes[0] were filled from the intent in
            // onCreate, so booking receives both legs.
            returnSegments = selectedSegments;
            vendorCodes[1] = vendorCode;
            flightBooker.openBooking(
                    originCity,
                    destinationCity,
                    departSegments,
                    returnSegments,
                    passengers,
                    vendorCodes
            );
        }
    }

    /**
     * Sends one asynchronous availability request for a single airport code, carrying passenger
     * counts, route codes and dates. Retrofit's enqueue delivers the callbacks on Android's main
     * thread, so they can change the shared lists and views directly.
     */
    private void fetchAvailability(String airportCode) {
        FlightSummary flightSummary = new FlightSummary(
                airportCode,
                "" + extras.getStringArray(IntentExtras.passengersExtra)[0],
                "" + extras.getStringArray(IntentExtras.passengersExtra)[1],
                "" + extras.getStringArray(IntentExtras.passengersExtra)[2],
                "" + originCode,
                "" + destinationCode,
                "" + departDate,
                "" + returnDate
        );
        Call<FlightRouteResponse> call = apiClient.getService().getAvailabilityFlights(flightSummary);
        call.enqueue(new Callback<FlightRouteResponse>() {
            @Override
            public void onResponse(Call<FlightRouteResponse> call, Response<FlightRouteResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        // Route codes are compared case-insensitively. A route matching origin to
                        // destination goes to the depart list, and one matching the reverse goes
                        // to the return list; any other route is skipped.
                        if (response.body().getRoutes().size() > 0) {
                            for (int i = 0; i < response.body().getRoutes().size(); i++) {
                                FlightRoute route = response.body().getRoutes().get(i);
                                if (route.getOriginLocation().equalsIgnoreCase(originCode) &&
                                        route.getDestinationLocation().equalsIgnoreCase(destinationCode)) {
                                    onDepartFlightsLoaded(route);
                                } else if (route.getOriginLocation().equalsIgnoreCase(destinationCode) &&
                                        route.getDestinationLocation().equalsIgnoreCase(originCode)) {
                                    onReturnFlightsLoaded(route);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, including a null body, is logged
                        // and that response's routes are dropped.
                        Log.e(TAG, "getFlightAvailability - onResponse: " + e.getMessage());
                    }
                }
                // The counter goes up once per finished request, success or failure, so the
                // buttons are wired once every code in allDates has answered. A response that
                // throws inside the try still counts, because the increment sits outside it.
                finishedRequests++;
                // Responses may arrive in any order. Whichever one completes the count wires the
                // buttons, so the lists are fully loaded by then.
                if (finishedRequests == allDates.size()) {
                    setupSortAndFilterButtons();
                }
            }

            @Override
            public void onFailure(Call<FlightRouteResponse> call, Throwable t) {
                // A failed request counts the same as a successful one, so a single failure cannot
                // keep the buttons unwired.
                t.printStackTrace();
                finishedRequests++;
                if (finishedRequests == allDates.size()) {
                    setupSortAndFilterButtons();
                }
            }
        });
    }

    public String getFlightType() {
        return flightType;
    }

    @Override
    public void onFlightSelected(String flightType, FlightSchedule schedule, String vendorCode) {
        // Passes the current header texts along so the detail screen can repeat the same route and
        // date line.
        flightBooker.openFlightAvailability(
                flightType,
                schedule,
                vendorCode,
                "" + originTextView.getText(),
                "" + destinationTextView.getText(),
                "" + flightInfoTextView.getText()
        );
    }

    @Override
    public void onSegmentsSelected(String flightType, ArrayList<FlightDetail> selectedSegments, String vendorCode) {
        proceedWithSegments(flightType, selectedSegments, vendorCode);
    }

    @Override
    public void onItemPicked(int position, String selectedItem) {
    }

    @Override
    public void onReserve(String flightType, ArrayList<FlightDetail> selectedSegments, String vendorCode) {
        // Reserving from the detail fragment follows the same path as selecting segments from the
        // list.
        proceedWithSegments(flightType, selectedSegments, vendorCode);
    }

    public void setTotalFlights(int count, String flightType) {
        String message = new FlightAvailabilityFormatter().getFlightCountText(count, flightType);
        totalFlightsTextView.setText(message);
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including back presses, so closing always slides the screen out
        // to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Result of the filter screen opened with request code 101
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 matches the one used in FilterState.openFilter.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The returned flight type decides which filtered list is replaced. The airline, time
            // and price choices are stored so the next filter opening starts from them.
            String filteredFlightType = data.getExtras().getString("flight_type");
            ArrayList<FlightSchedule> schedules = data.getExtras().getParcelableArrayList("flight_schedule");
            airlineFilter = data.getExtras().getStringArrayList("airline_filtered");
            departTimeFilter = data.getExtras().getStringArrayList("depart_time_filtered");
            priceRange = data.getExtras().getIntArray("price_range");
            if (filteredFlightType.equals("depart")) {
                filteredDepartFlights = schedules;
            } else {
                filteredReturnFlights = schedules;
            }
            // The count label shows the filtered size, so 12 flights filtered down to 4 show 4.
            setTotalFlights(schedules.size(), getFlightType());
            // The filtered list is bound and sorted in place, and it becomes the list the sort
            // button uses next.
            showFlights(getFlightType(), schedules);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_flight_activity_flight_availability);

        recyclerView = findViewById(R.id.rv_flight_availability);
        totalFlightsTextView = findViewById(R.id.tv_total_flights);
        previewLayout = findViewById(R.id.layout_preview_flight_depart);
        previewTopText = findViewById(R.id.tv_preview_flight_detail_top);
        previewBottomText = findViewById(R.id.tv_preview_flight_detail_bottom);
        changeFlightButton = findViewById(R.id.btn_preview_flight_depart_change);
        filterButton = findViewById(R.id.btn_filter);
        sortButton = findViewById(R.id.btn_sort);

        cityCodeResolver = new FlightTextFormatter();
        apiClient = new ApiClient(this, "API_KEY_PLACEHOLDER");
        flightBooker = new FlightNavigator(this);
        // These codes fix how many availability requests a depart page sends.
        allDates = new AirlineVendorStore(this).getAirportCodes();
        sortHelper = new SortHelper(this);
        filterState = new FilterState();

        // Without extras nothing is set up and no request is sent, leaving an empty list on
        // screen.
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            originCity = extras.getString(IntentExtras.originExtra);
            destinationCity = extras.getString(IntentExtras.destinationExtra);
            departDate = extras.getString(IntentExtras.departDateExtra);
            returnDate = extras.getString(IntentExtras.returnDateExtra);
            passengers = extras.getStringArray(IntentExtras.passengersExtra);
            flightType = extras.getString(IntentExtras.pageStateExtra);
            setFlightType(flightType);
            // The airport codes are the text in parentheses of the city labels; the route matching
            // in fetchAvailability compares against them.
            originCode = cityCodeResolver.getTextInParentheses(originCity);
            destinationCode = cityCodeResolver.getTextInParentheses(destinationCity);

            setupViews();
            // The preview stays hidden on a depart page and is shown only on a return page.
            previewLayout.setVisibility(View.GONE);

            if (getFlightType().equals("depart")) {
                for (String airportCode : allDates) {
                    fetchAvailability(airportCode);
                }
            } else {
                // A return page reads the depart choice and the return list from the intent
                // instead of calling the network. It wires sort and filter at once because its
                // list is already complete.
                vendorCodes[0] = extras.getString(IntentExtras.departVendorCodeExtra);
                departSegments = extras.getParcelableArrayList(IntentExtras.departListExtra);
                returnFlights = extras.getParcelableArrayList(IntentExtras.returnListExtra);
                setTotalFlights(returnFlights.size(), "return");
                setupSortAndFilterButtons();
                if (returnFlights != null && departSegments != null) {
                    showPreview(departSegments);
                    showFlights(getFlightType(), returnFlights);
                }
            }
        }
    }

    /**
     * Bundle keys read in onCreate for the route, dates, passengers, page state and the lists
     * handed from a depart page to a return page.
     */
    public static class IntentExtras {
        public static String originExtra = "origin";
        public static String destinationExtra = "destination";
        public static String departDateExtra = "depart_date";
        public static String returnDateExtra = "return_date";
        public static String passengersExtra = "passengers";
        public static String pageStateExtra = "page_state";
        public static String departVendorCodeExtra = "flight_depart_vendor_code";
        public static String departListExtra = "list_flight_depart";
        public static String returnListExtra = "list_flight_return";
    }

    /**
     * Holds a reference to whichever list it was last given, so sorting rearranges that shared
     * list itself rather than a copy. The sort sheet opens with the entry at totalCount
     * preselected, which stays 0 here.
     */
    public class SortHelper {
        private final String[] sortOptions = new String[]{"Harga Terendah", "Paling Awal", "Paling Akhir"};
        int totalCount = 0;
        private Context context;
        private ArrayList<FlightSchedule> flights = new ArrayList<>();

        public SortHelper(Context ctx) {
            context = ctx;
        }

        public ArrayList<FlightSchedule> getFlights() {
            return flights;
        }

        public void setFlights(ArrayList<FlightSchedule> source) {
            flights = source;
        }

        public void sortFlights() {
            // Uses FlightSchedule's natural ordering from its Comparable implementation and
            // reorders the list in place.
            Collections.sort(getFlights());
        }

        public void showSortDialog() {
            ListBottomSheet sortSheet = new ListBottomSheet(context, sortOptions);
            sortSheet.setSelectedIndex(totalCount);
            sortSheet.show();
        }
    }

    /**
     * Collects what the filter screen needs: leg type, full list, earlier airline and time
     * choices, and price bounds. openFilter packs these under the same keys that onActivityResult
     * reads back.
     */
    public class FilterState {
        public String flightType;
        private ArrayList<String> airlineFilter;
        private ArrayList<String> departTimeFilter;
        public ArrayList<FlightSchedule> flightSchedule = new ArrayList<>();
        public int minPrice = 0;
        public int maxPrice = 0;

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setFlightType(String flightType) {
            this.flightType = flightType;
        }

        public void setAirlineFilter(ArrayList<String> airlineFilter) {
            this.airlineFilter = airlineFilter;
        }

        public ArrayList<String> getAirlineFilter() {
            return airlineFilter;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public void setDepartTimeFilter(ArrayList<String> departTimeFilter) {
            this.departTimeFilter = departTimeFilter;
        }

        public ArrayList<String> getDepartTimeFilter() {
            return departTimeFilter;
        }

        public void setFlightSchedule(ArrayList<FlightSchedule> flightSchedule) {
            this.flightSchedule = flightSchedule;
        }

        public ArrayList<FlightSchedule> getFlightSchedule() {
            return flightSchedule;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public String getFlightType() {
            return flightType;
        }

        public void openFilter() {
            Bundle filterBundle = new Bundle();
            filterBundle.putString("flight_type", getFlightType());
            filterBundle.putParcelableArrayList("flight_schedule", getFlightSchedule());
            filterBundle.putStringArrayList("airline_filtered", getAirlineFilter());
            filterBundle.putStringArrayList("depart_time_filtered", getDepartTimeFilter());
            // The price bounds travel as a two-element array, minimum first and maximum second,
            // matching how priceRange is indexed.
            filterBundle.putIntArray("price_range", new int[]{getMinPrice(), getMaxPrice()});
            Intent intent = new Intent(FlightAvailabilityActivity3.this, FlightFilterActivity.class);
            intent.putExtras(filterBundle);
            // Starts the filter screen for a result; its answer arrives in onActivityResult under
            // request code 101.
            startActivityForResult(intent, 101);
        }
    }
}
