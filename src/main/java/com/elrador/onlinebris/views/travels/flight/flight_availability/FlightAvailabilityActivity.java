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

import app.shared.ListBottomSheet;
import com.elrador.onlinebris.api.ApiClient;
import app.util.DateConverter;
import app.format.FlightTextFormatter;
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
 * Layar yang menampilkan daftar jadwal penerbangan berangkat dan pulang.
 * Mengurus sorting dan filtering, serta mengambil ketersediaan penerbangan dari API.
 */
public class FlightAvailabilityActivity extends AppCompatActivity implements ListBottomSheet.ListListener, FlightActionListener, FlightDetailFragment.OnReservationListener {
    private static final String TAG = FlightAvailabilityActivity.class.getSimpleName();
    /** <p>TextView untuk menampilkan asal penerbangan.</p> */
    public TextView tvOrigin;
    /** <p>TextView untuk menampilkan tujuan penerbangan.</p> */
    public TextView tvDestination;
    /** <p>TextView untuk teks keterangan tanggal dan penumpang.</p> */
    public TextView tvInfo;
    /** <p>TextView untuk menampilkan jumlah total penerbangan.</p> */
    public TextView totalFlightsText;
    /** <p>Counter jumlah total jadwal penerbangan berangkat yang diambil dari API.</p> */
    public int departCount = 0;
    /** <p>Counter jumlah total jadwal penerbangan pulang yang diambil dari API.</p> */
    public int returnCount = 0;
    /** <p>Referensi ke elemen {@link RecyclerView} untuk daftar penerbangan.</p> */
    private RecyclerView recyclerView;
    /** <p>Adapter untuk daftar penerbangan yang sedang ditampilkan.</p> */
    private FlightAvailabilityAdapter adapter;
    /** <p>Jumlah penumpang per kategori.</p> */
    private String[] passengers = new String[3];
    /** <p>Tipe penerbangan yang diizinkan (departure / return).</p> */
    public String[] flightTypes = new String[]{"departure", "return"};
    /** <p>Menyimpan state saat ini yang menunjukkan apakah pengguna sedang melihat penerbangan pergi atau pulang.</p> */
    public String currentType = flightTypes[0];
    /** <p>Keterangan kota asal.</p> */
    public String origin = "";
    /** <p>Kode bandara asal.</p> */
    public String originCode = "";
    /** <p>Keterangan kota tujuan.</p> */
    public String destination = "";
    /** <p>Kode bandara tujuan.</p> */
    public String destinationCode = "";
    /** <p>Tanggal keberangkatan.</p> */
    public String departDate = "";
    /** <p>Tanggal kepulangan.</p> */
    public String returnDate = "";
    /** <p>Teks ringkasan jumlah penumpang.</p> */
    public String infoText = "";
    /** <p>Counter untuk melacak respon asinkron API. Bila sudah sesuai jumlah search-key, tombol sort dan filter diaktifkan.</p> */
    private int requestIndex = 0;
    /** <p>Koleksi total jadwal penerbangan keberangkatan yang ditemukan.</p> */
    public ArrayList<FlightSchedule> departFlights = new ArrayList<>();
    /** <p>Koleksi total jadwal penerbangan kepulangan yang ditemukan.</p> */
    public ArrayList<FlightSchedule> returnFlights = new ArrayList<>();
    /** <p>Koleksi jadwal penerbangan keberangkatan setelah difilter.</p> */
    public ArrayList<FlightSchedule> filteredDepartFlights = new ArrayList<>();
    /** <p>Koleksi jadwal penerbangan kepulangan setelah difilter.</p> */
    public ArrayList<FlightSchedule> filteredReturnFlights = new ArrayList<>();
    /** <p>Detail segmen penerbangan yang dipilih pengguna.</p> */
    private ArrayList<FlightDetail> departOptions = new ArrayList<>();
    /**
     * Chosen return segments. This stays empty until a return flight is reserved.
     */
    private ArrayList<FlightDetail> returnOptions = new ArrayList<>();
    /** <p>Menyimpan maskapai yang dipilih pengguna pada fitur filter.</p> */
    private ArrayList<String> airlineFilter = new ArrayList<>();
    /** <p>Menyimpan filter waktu keberangkatan yang dipilih pengguna.</p> */
    private ArrayList<String> departTimeFilter = new ArrayList<>();
    /** <p>Menyimpan rentang harga minimum dan maksimum yang dipilih pengguna.</p> */
    private int[] priceRange = new int[2];
    /** <p>Menyimpan teks info penerbangan yang dipilih untuk dikirimkan bersama navigasi.</p> */
    private String[] selectedOptions = new String[]{"", ""};
    /** <p>Helper untuk mengambil kode bandara dari teks asal dan tujuan.</p> */
    private FlightTextFormatter encoder;
    /** <p>Daftar search key; satu permintaan API per key.</p> */
    private List<String> searchKeys;
    /** <p>Instansiasi dari ApiClient utama.</p> */
    private ApiClient apiClient;
    /**
     * Intent extras, read again in setupToolbar and fetchAvailability for the passenger counts.
     */
    private Bundle extras;
    /** <p>Navigator untuk berpindah antar layar.</p> */
    private FlightNavigator navigator;
    /** <p>Pengontrol logika sorting (Harga, Waktu).</p> */
    private FlightSortController sortController;
    /** <p>Pengontrol logika filtering dengan memanggil FlightFilterActivity.</p> */
    private FlightFilterState filterController;
    /** <p>Tombol sort untuk membuka BottomSheet pilihan sorting.</p> */
    private Button btnSort;
    /** <p>Tombol filter untuk membuka layar FlightFilterActivity.</p> */
    private Button btnFilter;
    /** <p>Container layout untuk menampilkan ringkasan penerbangan keberangkatan.</p> */
    private ConstraintLayout layoutPreviewDepart;

    public FlightAvailabilityActivity() {
    }

    /**
     * Mengatur tampilan {@link Toolbar} kustom, termasuk teks asal-tujuan, info penumpang,
     * dan tombol kembali.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_regular);
        tvOrigin = findViewById(R.id.tv_flight_origin);
        tvDestination = findViewById(R.id.tv_flight_destination);
        tvInfo = findViewById(R.id.tv_flight_info);
        ImageView btnClose = findViewById(R.id.btn_close);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The passengers extra must hold three numeric strings. A non-numeric entry throws
        // NumberFormatException. This also runs again on back navigation, reading the same extras.
        infoText = PassengerFormatter.formatPassengers(Integer.parseInt(extras.getStringArray(BundleKeys.passengersKey)[0]),
                Integer.parseInt(extras.getStringArray(BundleKeys.passengersKey)[1]),
                Integer.parseInt(extras.getStringArray(BundleKeys.passengersKey)[2]));
        btnClose.setImageResource(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlightAvailabilityActivity.this.onBackPressed();
            }
        });
        tvOrigin.setText(this.origin);
        tvDestination.setText(this.destination);
        // The toolbar info always shows the departure date, including after returning from the
        // return view.
        tvInfo.setText((new FlightAvailabilityFormatter()).formatDateWithSuffix(this.departDate, infoText));
    }

    /**
     * Menginisialisasi fungsi tombol Filter dan Sort.
     * Tombol sort memakai FlightSortController dan
     * tombol filter mengirim data maskapai, harga, dan jam berangkat ke layar filter.
     */
    private void setupButtons() {
        this.btnSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getCurrentType().equals(flightTypes[0])) {
                    // Sorting targets the filtered list when it has entries. An empty filter
                    // result falls back to sorting the full list.
                    if (filteredDepartFlights.size() > 0) {
                        sortController.setFlights(filteredDepartFlights);
                    } else {
                        sortController.setFlights(departFlights);
                    }
                } else if (filteredReturnFlights.size() > 0) {
                    sortController.setFlights(filteredReturnFlights);
                } else {
                    sortController.setFlights(returnFlights);
                }

                sortController.showSortDialog();
            }
        });
        this.btnFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getCurrentType().equals(flightTypes[0])) {
                    // The filter always starts from the full list, not the filtered one, so
                    // applying the filter again does not narrow a previous result.
                    filterController.setFlights(departFlights);
                } else {
                    filterController.setFlights(returnFlights);
                }

                // A zero in priceRange means no price has been chosen yet. The default comes from
                // the first entry of the list being filtered, when it has any.
                if (priceRange[0] == 0 && filterController.getFlights().size() > 0) {
                    filterController.setPriceMin(filterController.getFlights().get(0).getTotalPaxToBuy());
                } else {
                    filterController.setPriceMin(priceRange[0]);
                }

                if (priceRange[1] == 0 && filterController.getFlights().size() > 0) {
                    // The default maximum is taken from the last entry of the list being
                    // filtered.
                    filterController.setPriceMax(filterController.getFlights().get(filterController.getFlights().size() - 1).getTotalPaxToBuy());
                } else {
                    filterController.setPriceMax(priceRange[1]);
                }

                filterController.setFlightType(getCurrentType());
                filterController.setAirlines(airlineFilter);
                filterController.setDepartTimes(departTimeFilter);
                filterController.openFilter();
            }
        });
    }

    /**
     * Menghitung total harga untuk satu jadwal penerbangan dengan menjumlahkan harga setiap segmen.
     *
     * @param schedule Jadwal penerbangan yang akan dihitung harganya.
     * @return Total harga.
     */
    private int sumSegmentPrices(FlightSchedule schedule) {
        int total = 0;
        if (schedule.getDetails().size() > 0) {
            for (int i = 0; i < schedule.getDetails().size(); i++) {
                // Each segment price arrives as a string. For example, "500000" and "750000" add
                // up to 1250000. A non-numeric price throws NumberFormatException, and a sum above
                // Integer.MAX_VALUE wraps around.
                total += Integer.parseInt(schedule.getDetails().get(i).getPaxToBuyConverted());
            }
        }

        return total;
    }

    /**
     * Menampilkan hasil pencarian penerbangan keberangkatan ke {@link RecyclerView}.
     *
     * @param route Model berisi list jadwal dan info maskapai.
     */
    private void showDepartResults(FlightRoute route) {
        // Schedules are added before the adapter is built, so the new adapter sees them at once.
        this.addFlights(route.getSchedules(), route.getAirlineVendor(), this.flightTypes[0]);
        adapter = new FlightAvailabilityAdapter(this, departFlights, this.flightTypes[0]);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        sortController.setFlights(departFlights);
        // The list is sorted in place before refresh so the adapter shows the sorted order.
        sortController.sortFlights();
        adapter.notifyDataSetChanged();
    }

    /**
     * Memproses dan menambahkan jadwal penerbangan ke koleksi yang sesuai (berangkat/pulang).
     *
     * @param schedules  List jadwal mentah dari API.
     * @param vendorCode Kode Maskapai.
     * @param type       Tipe penerbangan (departure/return).
     */
    private void addFlights(List<FlightSchedule> schedules, String vendorCode, String type) {
        FlightAvailabilityFormatter formatter = new FlightAvailabilityFormatter();

        if (schedules != null && schedules.size() > 0) {

            if (type.equalsIgnoreCase(this.flightTypes[0])) {
                departCount += schedules.size();
                // Only the departure count is written to the screen here. The return count just
                // accumulates.
                totalFlightsText.setText(formatter.getFlightCountText(departCount, "depart"));
            } else if (type.equalsIgnoreCase(this.flightTypes[1])) {
                returnCount += schedules.size();
            }

            for (int i = 0; i < schedules.size(); i++) {

                // Copies each schedule with the vendor code, the summed segment price, the first
                // segment's departure time and the last segment's arrival time. A schedule with no
                // segments throws here, and the catch in fetchAvailability then drops the rest of
                // that response.
                FlightSchedule flight = new FlightSchedule(schedules.get(i).getFlightCount(), schedules.get(i).getDetails(), schedules.get(i).getAircraftTypeCount(), vendorCode,
                        sumSegmentPrices(schedules.get(i)), new DateConverter().parseDate(schedules.get(i).getDetails().get(0).getDepartureDate(), "yyyy-MM-dd'T'HH:mm"),
                        new DateConverter().parseDate(schedules.get(i).getDetails().get(schedules.get(i).getDetails().size() - 1).getArrivalDate(), "yyyy-MM-dd'T'HH:mm"));

                if (type.equalsIgnoreCase(this.flightTypes[0])) {
                    departFlights.add(flight);
                } else if (type.equalsIgnoreCase(this.flightTypes[1])) {
                    returnFlights.add(flight);
                }
            }
        }
    }

    /**
     * Menambahkan hasil pencarian penerbangan pulang ke koleksi penerbangan pulang.
     *
     * @param route Model berisi list jadwal dan info maskapai.
     */
    private void showReturnResults(FlightRoute route) {
        this.addFlights(route.getSchedules(), route.getAirlineVendor(), flightTypes[1]);
    }

    /**
     * Menangani logika lanjutan setelah user memilih penerbangan (opsi utama).
     *
     * @param type          Tipe penerbangan.
     * @param flightOptions Detail segmen penerbangan yang dipilih.
     * @param infoText      Teks info penerbangan yang dipilih.
     */
    private void handleOptions(String type, ArrayList<FlightDetail> flightOptions, String infoText) {
        // If any return flights were loaded, booking waits for the return pick. Otherwise booking
        // opens right away with returnOptions as it stands.
        if (type.equalsIgnoreCase(flightTypes[0])) {
            departOptions = flightOptions;
            selectedOptions[0] = infoText;

            if (returnFlights.size() > 0) {
                setCurrentType(flightTypes[1]);
                totalFlightsText.setText(new FlightAvailabilityFormatter().getFlightCountText(returnCount, "return"));
                layoutPreviewDepart.setVisibility(View.VISIBLE);
                adapter = new FlightAvailabilityAdapter(this, returnFlights, flightTypes[1]);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                sortController.setFlights(returnFlights);
                sortController.sortFlights();
                adapter.notifyDataSetChanged();
            } else {
                navigator.openBooking(origin, destination, departOptions, returnOptions, passengers, selectedOptions);
            }

        } else if (type.equalsIgnoreCase(flightTypes[1])) {
            returnOptions = flightOptions;
            selectedOptions[1] = infoText;

            // flightOptions is the same list just stored in returnOptions.
            navigator.openBooking(origin, destination, departOptions, flightOptions, passengers, selectedOptions);
        }
    }

    /**
     * Melakukan pemanggilan API secara asinkron untuk satu search key.
     *
     * @param code Search key yang dicari.
     */
    private void fetchAvailability(String code) {
        // String concatenation turns each value into a String. A null field is sent as the text
        // "null".
        FlightSummary flightSummary = new FlightSummary(code, "" + this.extras.getStringArray(BundleKeys.passengersKey)[0],
                "" + this.extras.getStringArray(BundleKeys.passengersKey)[1], "" + this.extras.getStringArray(BundleKeys.passengersKey)[2],
                "" + this.originCode, "" + this.destinationCode, "" + this.departDate, "" + this.returnDate);
        Call<FlightRouteResponse> call = apiClient.getService().getAvailabilityFlights(flightSummary);
        call.enqueue(new Callback<FlightRouteResponse>() {
            public void onResponse(Call<FlightRouteResponse> call, Response<FlightRouteResponse> response) {
                if (response.isSuccessful()) {

                    try {

                        if (response.body().getRoutes().size() > 0) {
                            FlightRoute route;

                            for (int i = 0; i < response.body().getRoutes().size(); i++) {

                                route = response.body().getRoutes().get(i);

                                // Routes are sorted by direction. Origin to destination is
                                // departure, the reverse is return, and any other pair is ignored.
                                // Codes are compared without regard to case.
                                if (route.getOriginLocation().equalsIgnoreCase(originCode) && route.getDestinationLocation().equalsIgnoreCase(destinationCode)) {
                                    // Responses arrive one at a time and departFlights keeps
                                    // growing, so each departure route rebuilds the adapter and
                                    // re-sorts the whole list seen so far.
                                    showDepartResults(route);
                                } else if (route.getOriginLocation().equalsIgnoreCase(destinationCode) && route.getDestinationLocation().equalsIgnoreCase(originCode)) {
                                    showReturnResults(route);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // This catches parse errors and missing body fields alike. Routes already
                        // added before the exception stay in the lists.
                        Log.e(FlightAvailabilityActivity.TAG, "getFlightAvailability - onResponse: " + e.getMessage());
                    }
                }

                // The counter advances whether or not the HTTP call succeeded or the body parsed.
                // That way a bad response still counts toward wiring the buttons.
                requestIndex++;

                if (requestIndex == searchKeys.size()) {
                    setupButtons();
                }
            }

            public void onFailure(Call<FlightRouteResponse> call, Throwable t) {
                t.printStackTrace();
                // A failed request advances the same counter as a success, so the buttons still
                // get wired when some requests fail.
                requestIndex++;

                if (requestIndex == searchKeys.size()) {
                    setupButtons();
                }
            }
        });
    }

    public String getCurrentType() {
        return this.currentType;
    }

    @Override public void onItemPicked(int position, String item) {
    }

    // Action Listener
    @Override public void onFlightSelected(String type, FlightSchedule flights, String infoText) {
        navigator.openFlightAvailability(type, flights, infoText, tvOrigin.getText() + "", tvDestination.getText() + "", tvInfo.getText() + "");
    }

    @Override public void onReserve(String type, ArrayList<FlightDetail> flightOptions, String infoText) {
        handleOptions(type, flightOptions, infoText);
    }

    @Override public void onSegmentsSelected(String type, ArrayList<FlightDetail> flightOptions, String infoText) {
        handleOptions(type, flightOptions, infoText);
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public void finish() {
        super.finish();
        // The transition is set right after finish so closing slides the other way.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used in openFilter, and -1 is Activity.RESULT_OK. The extra keys
        // read below must match the ones written in openFilter.
        if (requestCode == 101 && resultCode == -1) {
            String flightType = data.getExtras().getString("flight_type");
            ArrayList<FlightSchedule> flights = data.getExtras().getParcelableArrayList("flight_schedule");
            this.airlineFilter = data.getExtras().getStringArrayList("airline_filtered");
            this.departTimeFilter = data.getExtras().getStringArrayList("depart_time_filtered");
            // The returned range replaces the stored one. From then on, its non-zero values
            // override the defaults in setupButtons.
            this.priceRange = data.getExtras().getIntArray("price_range");

            if (flightType.equals(flightTypes[0])) {
                // Only departure results are shown again here. A filtered return list is only
                // stored, and the sort button uses it later.
                filteredDepartFlights = flights;

                adapter = new FlightAvailabilityAdapter(this, flights, flightType);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                sortController.setFlights(flights);
                sortController.sortFlights();
                adapter.notifyDataSetChanged();

            } else {
                // The stored return list is what the sort button picks up while the return view is
                // active.
                filteredReturnFlights = flights;
            }
        }
    }

    public void onBackPressed() {
        // Back from the return view returns to the departure view instead of closing. It restores
        // the toolbar, the count and the list order, and hides the departure preview.
        if (getCurrentType().equals(flightTypes[1])) {
            setCurrentType(flightTypes[0]);
            setupToolbar();

            FlightAvailabilityFormatter formatter = new FlightAvailabilityFormatter();
            totalFlightsText.setText(formatter.getFlightCountText(departCount, "depart"));

            layoutPreviewDepart.setVisibility(View.GONE);

            adapter = new FlightAvailabilityAdapter(this, departFlights, flightTypes[0]);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            sortController.setFlights(departFlights);
            sortController.sortFlights();
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        TextView btnPreviewClose;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_flight_activity_flight_availability);

        this.recyclerView = findViewById(R.id.rv_flight_availability);
        this.totalFlightsText = findViewById(R.id.tv_total_flights);
        this.layoutPreviewDepart = findViewById(R.id.layout_preview_flight_depart);
        TextView tvPreviewDepart = findViewById(R.id.tv_preview_flight_detail_top);
        TextView tvPreviewDepartInfo = findViewById(R.id.tv_preview_flight_detail_bottom);
        btnPreviewClose = findViewById(R.id.btn_preview_flight_depart_change);
        this.btnFilter = findViewById(R.id.btn_filter);
        this.btnSort = findViewById(R.id.btn_sort);

        // The extras use the keys in BundleKeys. Without extras, the fields keep their empty
        // defaults.
        if (getIntent().getExtras() != null) {
            this.extras = getIntent().getExtras();
            this.origin = extras.getString(BundleKeys.originKey);
            this.destination = extras.getString(BundleKeys.destinationKey);
            this.departDate = extras.getString(BundleKeys.departDateKey);
            this.returnDate = extras.getString(BundleKeys.returnDateKey);
            this.passengers = extras.getStringArray(BundleKeys.passengersKey);
        }

        this.layoutPreviewDepart.setVisibility(View.GONE);
        this.encoder = new FlightTextFormatter();
        this.apiClient = new ApiClient(this, "YOUR_API_KEY");
        this.navigator = new FlightNavigator(this);
        this.searchKeys = (new AirlineVendorStore(this)).getAirportCodes();
        this.sortController = new FlightSortController(this);
        this.filterController = new FlightFilterState();
        // Airport codes are taken from the text in parentheses of origin and destination. Routes
        // in responses are matched against these codes.
        this.originCode = this.encoder.getTextInParentheses(this.origin);
        this.destinationCode = this.encoder.getTextInParentheses(this.destination);
        setupToolbar();

        // One request goes out per search key, all queued at once. Their callbacks can run in any
        // order, which is why the results accumulate.
        for (String code : searchKeys) {
            this.fetchAvailability(code);
        }

    }

    /**
     * Kunci Bundle untuk data yang dikirim ke layar ini.
     */
    public static class BundleKeys {
        /**
         * <p>Key untuk Bundle kota asal.</p>
         */
        public static String originKey = "origin";
        /**
         * <p>Key untuk Bundle kota tujuan.</p>
         */
        public static String destinationKey = "destination";
        /**
         * <p>Key untuk tanggal berangkat.</p>
         */
        public static String departDateKey = "depart_date";
        /**
         * <p>Key untuk tanggal kembali.</p>
         */
        public static String returnDateKey = "return_date";
        /**
         * <p>Key untuk data jumlah penumpang.</p>
         */
        public static String passengersKey = "passengers";
    }

    /**
     * Objek pengontrol filtering yang menyimpan state filter di layar utama.
     * Mengelola penerbangan mana yang sedang difilter, dan kriteria filter pada maskapai, waktu berangkat, dan harga tiket.
     */
    public class FlightFilterState {
        /**
         * <p>ArrayList daftar jadwal penerbangan yang sedang difilter ( Bisa berangkat/pulang ).</p>
         */
        public ArrayList<FlightSchedule> flights = new ArrayList<>();
        /**
         * <p>ArrayList daftar maskapai yang dipilih pengguna untuk difilter.</p>
         */
        private ArrayList<String> airlines;
        /**
         * <p>ArrayList daftar waktu keberangkatan yang dipilih pengguna untuk filtering.</p>
         */
        private ArrayList<String> departTimes;
        /**
         * <p>Integer nilai harga tiket minimal pada filter saat ini.</p>
         */
        public int priceMin = 0;
        /**
         * <p>Integer nilai harga tiket maksimal pada filter saat ini.</p>
         */
        public int priceMax = 0;
        /**
         * <p>Tipe penerbangan, bisa keberangkatan/kepulangan.</p>
         */
        public String flightType;

        public int getPriceMax() {
            return priceMax;
        }

        public void setPriceMax(int price) {
            this.priceMax = price;
        }

        public void setFlightType(String flightType) {
            this.flightType = flightType;
        }

        /**
         * The activity's filter list is shared by reference, not copied.
         */
        public void setAirlines(ArrayList<String> airlines) {
            this.airlines = airlines;
        }

        public ArrayList<String> getAirlines() {
            return airlines;
        }

        public void setPriceMin(int price) {
            this.priceMin = price;
        }

        public void setDepartTimes(ArrayList<String> times) {
            this.departTimes = times;
        }

        public ArrayList<String> getDepartTimes() {
            return departTimes;
        }

        /**
         * This stores the caller's list reference, so the filter screen gets that same list
         * through the Bundle.
         */
        public void setFlights(ArrayList<FlightSchedule> flights) {
            this.flights = flights;
        }

        public ArrayList<FlightSchedule> getFlights() {
            return flights;
        }


        public int getPriceMin() {
            return priceMin;
        }

        public String getFlightType() {
            return flightType;
        }

        /**
         * Menyiapkan Bundle data filter dan memulai FlightFilterActivity.
         */
        public void openFilter() {
            Bundle data = new Bundle();
            data.putString("flight_type", getFlightType());
            data.putParcelableArrayList("flight_schedule", getFlights());
            data.putStringArrayList("airline_filtered", getAirlines());
            data.putStringArrayList("depart_time_filtered", getDepartTimes());
            // The price range is packed as {min, max}. onActivityResult reads it back under the
            // same key.
            data.putIntArray("price_range", new int[]{getPriceMin(), getPriceMax()});
            Intent filterIntent = new Intent(FlightAvailabilityActivity.this, FlightFilterActivity.class);
            filterIntent.putExtras(data);
            // This request code must match the check in onActivityResult.
            startActivityForResult(filterIntent, 101);
        }

    }

    /**
     * Helper class yang menangani logika pengurutan (sorting) daftar penerbangan.
     * Saat ini bisa sort menurut harga terendah dan waktu keberangkatan
     */
    public class FlightSortController {
        /**
         * <p>Referensi ArrayList jadwal penerbangan yang akan diurutkan.</p>
         */
        private ArrayList<FlightSchedule> flights = new ArrayList<>();
        /**
         * <p>Array berisi opsi kriteria pengurutan yang ditampilkan kepada pengguna.</p>
         */
        private final String[] sortOptions = new String[]{"Harga Terendah", "Paling Awal", "Paling Akhir"};
        /**
         * <p>Context aplikasi atau Aktivitas yang digunakan untuk menampilkan dialog bottom sheet.</p>
         */
        private Context context;
        /**
         * <p>Indeks opsi pengurutan yang dipilih.</p>
         */
        int selectedSort = 0;

        public FlightSortController(Context context) {
            this.context = context;
        }

        public ArrayList<FlightSchedule> getFlights() {
            return flights;
        }

        /**
         * This keeps a reference, so sorting reorders the activity's own list.
         */
        public void setFlights(ArrayList<FlightSchedule> flights) {
            this.flights = flights;
        }

        /**
         * Melakukan pengurutan daftar penerbangan dengan Collections.sort biasa yang membutuhkan implementasi
         * {@link Comparable} pada {@link FlightSchedule}.
         */
        public void sortFlights() {
            // Sorting happens in place on whatever list was set last. The order comes from
            // FlightSchedule's compareTo.
            Collections.sort(getFlights());
        }

        /**
         * Menampilkan opsi pengurutan ke dalam {@link ListBottomSheet} custom dialog.
         */
        public void showSortDialog() {
            ListBottomSheet sortDialog = new ListBottomSheet(context, this.sortOptions);
            // The dialog opens with the current sort index preselected.
            sortDialog.setSelectedIndex(selectedSort);
            sortDialog.show();
        }
    }

}
