/*
 * Runs the flight booking screen: it reads the chosen depart and return segments and the passenger
 * counts from the intent, then sends a booking-confirm request to get a transaction id, flight
 * type and total price. It also loads a country list and fills the route summary, the saved
 * contact form and one blank passenger card per traveller. Tapping the booking button checks the
 * contact form, then the passengers, and asks for confirmation; it then saves the contact and
 * sends the booking with that transaction id, and a successful reply opens payment. The inner
 * classes share the activity's fields: BookingSubmitter writes orderId and flightRoute, which
 * BookingActions and PassengerController read later, and passengerDetails is edited by the dialog
 * callbacks and the switch and is sent when the booking is submitted.
 */
package com.elrador.onlinebris.views.travels.flight.flight_booking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.UserRepository;
import com.elrador.onlinebris.api.ApiClient;
import app.shared.ConfirmDialog;
import app.shared.ConfirmListener;
import app.passenger.Country;
import app.travel.core.shared.passenger.PassengerDetail;
import app.passenger.PassengerTypeMapper;
import app.format.FlightTextFormatter;
import app.util.CurrencyFormatter;
import app.util.DateConverter;
import app.util.Separators;
import app.version.EmailValidator;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.views.travels.databases.FlightPreferences;
import com.elrador.onlinebris.views.travels.flight.FlightNavigator;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;
import com.elrador.onlinebris.views.travels.flight.format.FlightFormatter;
import com.elrador.onlinebris.views.travels.flight.model.BookingConfirmRequest;
import com.elrador.onlinebris.views.travels.flight.model.BookingResponse;
import com.elrador.onlinebris.views.travels.flight.model.ResultListResponse;
import com.elrador.onlinebris.views.travels.flight.result.booking.BookingRequest;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cards in the passenger list call onPaxUpdated, and PaxDetailDialogFragment calls onPaxSaved or
 * onPaxCancelled; the activity passes each of these straight on to PassengerController.
 */
public class FlightBookingActivity extends AppCompatActivity implements
        OnPaxUpdatedListener, PaxDetailDialogFragment.PaxDetailListener {

    // nyimpan jumlah penumpang dewasa, anak, bayi
    private int adultCount = 1, childCount = 0, infantCount = 0;

    // bundle extra dari activity sebelumnya
    private Bundle extras;

    // view buat nampilin total penumpang sama total harga
    private TextView totalPaxText, totalPriceText;

    // hasil konfirmasi booking dari api, dipake buat proses booking & dialog penumpang
    private String orderId = "";
    /**
     * Set from the flight type in the booking-confirm reply and passed to the passenger dialog
     * under "flight_route"; it stays empty until that reply arrives with status 200.
     */
    private String flightRoute = "";

    // input kontak & pengaturan form di layar booking
    private EditText contactNameInput, contactEmailInput, contactPhoneInput, phoneAreaInput;
    private TextInputLayout nameInputLayout, phoneInputLayout, emailInputLayout;

    //spinner ini tempat user pilih gelar kontak
    private Spinner titleSpinner;

    // switch buat pakai data kontak sebagai penumpang pertama
    private SwitchCompat saveToListSwitch;
    // tombol booking nya
    private Button bookingButton;

    // layar loading yang muncul selama proses masih loading
    private RelativeLayout loadingLayout;
    /**
     * Hidden by FlightSummary.bind when there are no return segments, so a one-way booking shows
     * only the departure summary.
     */
    private ConstraintLayout returnSummaryLayout;
    /**
     * Set to GONE in onCreate and revealed by showTotal only after the confirm reply gives a
     * price.
     */
    private ConstraintLayout totalPriceLayout;

    // ini daftar penumpang di RecyclerView
    private RecyclerView paxRecyclerView;
    /**
     * Holds one entry per traveller, with adults first, then children, then infants; the same list
     * is handed to PassengerAdapter, so setting an entry and notifying the adapter updates the
     * card shown.
     */
    public List<PassengerDetail> passengerDetails;

    /**
     * Segments of the outbound leg in flight order; index 0 is the first takeoff and the last
     * index is the final arrival, which formatRoute relies on.
     */
    private ArrayList<FlightDetail> departFlights;
    /**
     * Segments of the return leg; an empty list marks a one-way trip in FlightSummary.bind,
     * showPaxDetail and BookingSubmitter.
     */
    private ArrayList<FlightDetail> returnFlights;
    /**
     * Raw strings from the intent, in the order adult, child, infant; readExtras parses them into
     * the three counts.
     */
    private String[] passengerCounts;

    // daftar negara, nanti dikirim ke dialog detail penumpang
    public ArrayList<Country> countries;

    // referensi biar bisa ngatur tampilan ringkasan rute penerbangan
    private FlightSummary summary;

    //  buat ngatur data penumpang dalam RecyclerView
    private PassengerController passengerController;
    /**
     * Fills the title spinner and saved contact fields and checks the contact form before booking.
     */
    private FormController formController;

    /**
     * metode buat jalanin pas activity dibuka pertama kali.
     * di sini semua view di-load, dan objek-objek pendukung di-inisialisasi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_booking);

        // koneksi ke komponen view biar bisa dikontrol
        paxRecyclerView = findViewById(R.id.rv_pax_form);
        contactNameInput = findViewById(R.id.et_contact_name);
        contactPhoneInput = findViewById(R.id.et_contact_phone);
        phoneAreaInput  = findViewById(R.id.et_phone_area_travel_booking);
        contactEmailInput = findViewById(R.id.et_contact_email);
        saveToListSwitch = findViewById(R.id.sw_add_to_pg_list);
        loadingLayout = findViewById(R.id.progressbar_loading);
        titleSpinner = findViewById(R.id.spinner_pax_title);
        bookingButton = findViewById(R.id.btn_booking_process);
        returnSummaryLayout = findViewById(R.id.layout_flight_summary_return);
        nameInputLayout = findViewById(R.id.til_contact_name);
        phoneInputLayout = findViewById(R.id.til_contact_phone);
        emailInputLayout = findViewById(R.id.til_contact_email);
        totalPaxText = findViewById(R.id.tv_price_preview_total_pax);
        totalPriceText = findViewById(R.id.tv_price_preview_total_price);
        totalPriceLayout = findViewById(R.id.layout_total_price);

        // sembunyikan bagian total harga dulu,
        // nanti muncul setelah respon konfirmasi booking masuk
        totalPriceLayout.setVisibility(View.GONE);

        // inisialisasi ArrayList
        departFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();
        // Created empty once per activity instance, so buildPassengers, which runs on every
        // onStart, only adds the entries that are still missing and keeps the ones already filled.
        passengerDetails = new ArrayList<>();

        // controller buat data penumpang dan form kontak
        passengerController = new PassengerController(this);
        formController = new FormController();

        // bungkus tampilan ringkasan penerbangan (keberangkatan & kepulangan)
        summary = new FlightSummary();
    }

    /**
     * metode buat start proses booking mulai ambil data, kirim ke server, sampe load daftar negara.
     * di sini juga semua UI di-setup.
     */
    @Override
    protected void onStart() {
        // The loading layer shown below is hidden by whichever booking-confirm callback runs, or
        // by the catch in BookingSubmitter.submitBooking.
        super.onStart();
        //syntax dibawah ini untuk nampilin layar loading
        loadingLayout.setVisibility(View.VISIBLE);
        //syntax ini dipakai buat ngambil data yang dikirim dari activity seblmnya
        readExtras();
        // readExtras has already run at this point, so the confirm request sees the flights,
        // counts and vendor codes. Both calls only queue network requests and return, so
        // setupViews runs before either reply and orderId is still empty until the confirm
        // callback sets it.
        synchronized (this) {
            //syntax dibawah buat konfirmasi booking ke server
            new BookingSubmitter().submitBooking();
            //syntax dibawah buat proses country
            loadCountries();
        }
        //syntax dibawah buat tampilin semua nya di layar user
        setupViews();
    }

    /**
     * buat ambil semua extra dari intent sebelumnya,
     * yaitu data penerbangan berangkat & pulang sama jumlah penumpang
     */
    public void readExtras() {
        Intent usingIntent = getIntent();
        // Without extras the flight lists stay as the empty lists from onCreate and the counts
        // keep their defaults of 1 adult, 0 children and 0 infants.
        if (usingIntent.getExtras() != null) {
            extras = usingIntent.getExtras();
            departFlights = extras.getParcelableArrayList(ExtraKeys.flightDepart); //keberangkatan
            returnFlights = extras.getParcelableArrayList(ExtraKeys.flightReturn); //kepulangan
            passengerCounts = extras.getStringArray(ExtraKeys.passengers); //jumlah penumpang

            // urutan isinya: dewasa, anak, bayi
            adultCount = Integer.parseInt(passengerCounts[0]);
            // The passengers array must have at least three entries; a non-numeric entry makes
            // Integer.parseInt throw NumberFormatException, which nothing here catches.
            childCount = Integer.parseInt(passengerCounts[1]);
            infantCount = Integer.parseInt(passengerCounts[2]);
        }
    }

    /**
     * metode buat attach komponen UI, bind data, dan set listener tombol.
     */
    private void setupViews() {
        // summary.bind needs the flight lists filled by readExtras, and prefillContact fills the
        // title spinner before setupPassengers installs the switch listener that reads the
        // selected title.
        setupToolbar();
        summary.bind(this.departFlights, this.returnFlights);
        formController.prefillContact();
        passengerController.setupPassengers();
        bookingButton.setOnClickListener(new BookingActions());
    }

    // dibawah ini buat siapin tampilan bagian atas halaman (toolbar): teks judul dan tombol tutup.
    private void setupToolbar() {
        TextView pageTitle = findViewById(R.id.tv_page_title);
        ImageView backBtn = findViewById(R.id.btn_close);

        pageTitle.setText("Pemesanan");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * daftar negara dari API
     */
    private void loadCountries() {
        // A fresh empty list is created on each call and filled only when the reply arrives, so a
        // passenger dialog opened before then gets an empty country list.
        countries = new ArrayList<>();
        Call<ResultListResponse> call = new ApiClient(this, "API_KEY_PLACEHOLDER")
                .getService().getCountries();
        call.enqueue(new Callback<ResultListResponse>() {
            @Override
            public void onFailure(Call<ResultListResponse> call, Throwable t) {
                Toast.makeText(FlightBookingActivity.this, R.string.text_connection_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResultListResponse> call,
                                   Response<ResultListResponse> response) {
                // An unsuccessful HTTP reply adds nothing and shows no message; only a transport
                // failure shows the connection toast.
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getItems().size(); i++) {
                        countries.add(new Country(
                                response.body().getItems().get(i).getCountryCode(),
                                response.body().getItems().get(i).getCountryName()
                        ));
                    }
                }
            }
        });
    }

    /**
     * pop-up detail penumpang, card di booking muncul dialog bisa isi detail
     */
    @Override
    public void onPaxUpdated(int position, PassengerDetail detail) {
        // Called by a passenger card with its position; opens the detail dialog prefilled with
        // that passenger.
        passengerController.showPaxDetail(position, detail);
    }

    // dibawah ini event callback dari PaxDetailDialogFragment ke activity
    /**
     * saat user simpan data penumpang dari dialog.
     */
    @Override
    public void onPaxSaved(String salutation, String type, String name, String dob,
                           String nationality, String docNumber, String docExpDate,
                           String docIssuer, int position) {
        // The salutation from the dialog goes through FlightTextFormatter.toEnglishTitle before it
        // is stored, so the stored title is that converted form.
        passengerController.savePassenger(new FlightTextFormatter().toEnglishTitle(salutation), type, name, dob,
                nationality, docNumber, docExpDate, docIssuer, position);
    }

    /**
     * saat dialog dibatalkan tanpa simpan data.
     */
    @Override
    public void onPaxCancelled(int position) {
        // Lets PassengerController undo the contact-as-first-passenger switch when the first
        // passenger is still incomplete.
        passengerController.handlePaxCancelled(position);
    }

    /**
     * handle tombol back di layar HP
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ini binder aksi UI, tombol booking dan dialog konfirmasi
     */
    private class BookingActions extends FlightBookingActivity implements View.OnClickListener, ConfirmListener {
        @Override
        public void onClick(View v) {
            // Only the booking button reaches this branch, and the confirm dialog opens only after
            // both validations pass.
            if (v == bookingButton) {
                if (isFormValid()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(FlightBookingActivity.this, this);
                    confirmDialog.show();
                }
            }
        }

        private boolean isFormValid() {
            // Because of the short-circuit &&, passengers are checked only when the contact form
            // is valid, so the "Lengkapi Data Penumpang" toast never shows alongside contact field
            // errors.
            return formController.validateForm() && passengerController.validatePassengers();
        }

        private void openPayment(JsonArray paymentData) {
            new FlightNavigator(FlightBookingActivity.this).openPayment(paymentData);
        }

        /**
         * Sends the final booking, which needs the transaction id from the confirm step. The
         * loading layer covers the screen until the reply. The phone input never starts with '0'
         * because FormController's watcher clears it when it does, so the request adds "0" back in
         * front; for example, "81234567890" is sent as "081234567890".
         */
        private void submitBooking(List<PassengerDetail> passengerDetails) {
            if (!orderId.equals("")) {
                loadingLayout.setVisibility(View.VISIBLE);
                //syntax dibawah buat nyusun data request booking
                BookingRequest request = new BookingRequest(""+new UserRepository(FlightBookingActivity.this)
                        .getUserPhone(), ""+orderId, ""+new FlightTextFormatter().toEnglishTitle(contactNameInput.getText().toString()),
                        "0"+contactPhoneInput.getText(), ""+contactEmailInput.getText(), passengerDetails);
                //syntax dibawah ini buat ngirim data yang udah di set diatas
                Call<BasicResponseArr> call = new ApiClient(FlightBookingActivity.this,
                        "API_KEY_PLACEHOLDER", 2L, TimeUnit.MINUTES)
                        .getService().bookingProcess(request);
                // The loading layer is hidden on both paths. A successful HTTP reply passes its
                // data array to FlightNavigator.openPayment, and any other reply or a failure
                // shows "Gagal melakukan booking" and stays on this screen.
                call.enqueue(new Callback<BasicResponseArr>() {
                    @Override
                    public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                        t.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(FlightBookingActivity.this, "Gagal melakukan booking",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<BasicResponseArr> call,
                                           Response<BasicResponseArr> response) {
                        loadingLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            openPayment(response.body().getData());
                        } else {
                            Toast.makeText(FlightBookingActivity.this, "Gagal melakukan booking",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // orderId is still empty when the confirm step failed, has not answered yet, or
                // answered with a status other than 200; the screen then toasts and goes back
                // instead of booking.
                Toast.makeText(FlightBookingActivity.this, "Gagal melakukan booking", Toast.LENGTH_SHORT).show();
                FlightBookingActivity.this.onBackPressed();
            }
        }

        @Override
        public void onConfirm() {
            //syntax dibawah buat nyimpen data kontak, terus lanjut proses booking
            FlightPreferences preferences = new FlightPreferences(FlightBookingActivity.this);
            // The five values are stored through FlightPreferences and read back by prefillContact
            // the next time this screen opens, so the saved contact comes before the booking
            // request.
            preferences.saveContactInfo(
                    ""+titleSpinner.getSelectedItem(),
                    ""+contactNameInput.getText(),
                    ""+contactEmailInput.getText(),
                    ""+phoneAreaInput.getText(),
                    ""+contactPhoneInput.getText()
            );
            // Passes the same live list the adapter shows, holding every traveller's saved
            // details.
            submitBooking(passengerController.getPassengers());
        }

        @Override
        public void onCancel() {
            // sekadar tombol batal saja
        }

    }
    // akhir dari binder aksi UI (tombol booking dan dialog konfirmasi)

    private class BookingSubmitter {
        /**
         * Builds a BookingConfirmRequest from the selected segments and the three passenger counts
         * and sends it. The reply supplies orderId, flightRoute and the total price shown at the
         * bottom. Any exception thrown while building the request, such as a null flight list or a
         * non-numeric price, goes to the outer catch, which hides loading and calls showFailure.
         */
        private void submitBooking() {
            try {
                //syntax dibawah buat nyusun data segmen penerbangan berangkat & pulang
                List<BookingConfirmRequest.PassengerInfo> departList = new ArrayList<>();
                List<BookingConfirmRequest.PassengerInfo> returnList = new ArrayList<>();
                List<List<BookingConfirmRequest.PassengerInfo>> mainList = new ArrayList<>();

                // jumlah harga dari hasil pencarian, dibandingin sama harga dari server
                int memoryLeakDepart = 0, memoryLeakReturn = 0;

                //syntax dibawah ini ngambil detail penerbangan berangkat
                for (int i = 0; i < departFlights.size(); i++) {
                    // Each outbound segment uses vendor code index 0. Departure and arrival values
                    // in "yyyy-MM-dd'T'HH:mm" are split into a date part in "yyyy-MM-dd" and a
                    // time part. Each location label reads "City (CODE) - Airport".
                    departList.add(new BookingConfirmRequest.PassengerInfo(""+extras.getStringArray(ExtraKeys.vendorCode)[0],
                            ""+departFlights.get(i).getFlightCode(), ""+departFlights.get(i).getFlightNumber(),
                            ""+departFlights.get(i).getFlightClass(),
                            ""+FlightFormatter.convertDateFormat(departFlights.get(i).getDepartureDate(), "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"),
                            ""+FlightFormatter.extractTime(departFlights.get(i).getDepartureDate()),
                            ""+departFlights.get(i).getDepartureLocation(),
                            departFlights.get(i).getDepartureCity()+" ("+departFlights.get(i).getDepartureLocation()+") - "+departFlights.get(i).getDepartureAirport(),
                            ""+FlightFormatter.convertDateFormat(departFlights.get(i).getArrivalDate(), "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"),
                            ""+FlightFormatter.extractTime(departFlights.get(i).getArrivalDate()),
                            ""+departFlights.get(i).getArrivalLocation(),
                            departFlights.get(i).getArrivalCity()+" ("+departFlights.get(i).getArrivalLocation()+") - "+departFlights.get(i).getArrivalAirport(),
                            ""+departFlights.get(i).getAddonMeals(),
                            ""+departFlights.get(i).getAddonAirtax(),
                            ""+departFlights.get(i).getAddonBaggage()
                    ));
                    // Adds up each segment's converted price from the search result; the total is
                    // later compared with the price the server returns.
                    memoryLeakDepart += Integer.parseInt(departFlights.get(i).getPaxToBuyConverted());
                }

                //syntax dibawah ini ngambil detail penerbangan pulang
                for (int i = 0; i < returnFlights.size(); i++) {
                    // Return segments use vendor code index 1, so a round trip needs a vendor code
                    // array with two entries.
                    returnList.add(new BookingConfirmRequest.PassengerInfo(""+extras.getStringArray(ExtraKeys.vendorCode)[1],
                            ""+returnFlights.get(i).getFlightCode(), ""+returnFlights.get(i).getFlightNumber(),
                            ""+returnFlights.get(i).getFlightClass(),
                            ""+FlightFormatter.convertDateFormat(returnFlights.get(i).getDepartureDate(), "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"),
                            ""+FlightFormatter.extractTime(returnFlights.get(i).getDepartureDate()),
                            ""+returnFlights.get(i).getDepartureLocation(),
                            returnFlights.get(i).getDepartureCity()+" ("+returnFlights.get(i).getDepartureLocation()+") - "+returnFlights.get(i).getDepartureAirport(),
                            ""+FlightFormatter.convertDateFormat(returnFlights.get(i).getArrivalDate(), "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"),
                            ""+FlightFormatter.extractTime(returnFlights.get(i).getArrivalDate()),
                            ""+returnFlights.get(i).getArrivalLocation(),
                            returnFlights.get(i).getArrivalCity()+" ("+returnFlights.get(i).getArrivalLocation()+") - "+returnFlights.get(i).getArrivalAirport(),
                            ""+returnFlights.get(i).getAddonMeals(),
                            ""+returnFlights.get(i).getAddonAirtax(),
                            ""+returnFlights.get(i).getAddonBaggage()
                    ));
                    memoryLeakReturn += Integer.parseInt(returnFlights.get(i).getPaxToBuyConverted());
                }

                // Only legs that have segments are added: a one-way trip sends one inner list and
                // a round trip sends two, outbound first.
                if (departList.size() > 0) mainList.add(departList);
                if (returnList.size() > 0) mainList.add(returnList);

                // The counts are sent as strings, for example "2", "1", "0" for two adults and one
                // child.
                BookingConfirmRequest request = new BookingConfirmRequest(""+adultCount,
                        ""+childCount, ""+infantCount, mainList);

                // The ApiClient here is given 2 minutes, while the country request uses the
                // two-argument constructor.
                Call<BookingResponse> call = new ApiClient(FlightBookingActivity.this,
                        "API_KEY_PLACEHOLDER", 2L, TimeUnit.MINUTES)
                        .getService().bookingConfirm(request);
                // The sum of both legs' search prices, captured by the callback below for the
                // price-change check.
                int totalHarga = memoryLeakDepart + memoryLeakReturn;

                call.enqueue(new Callback<BookingResponse>() {
                    @Override
                    public void onFailure(Call<BookingResponse> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        showFailure("onFailure", t.toString());
                    }

                    @Override
                    public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                        loadingLayout.setVisibility(View.GONE);
                        // A successful HTTP reply whose body status is not 200 only hides loading
                        // and leaves orderId empty, so a later booking tap fails with a toast and
                        // goes back.
                        if (response.isSuccessful()) {
                            try {
                                if (response.body().getStatus() == 200) {
                                    orderId = response.body().getData().get(0).getIdTrx();
                                    flightRoute = response.body().getData().get(0).getFlightType();
                                    String totalPrice = response.body().getData().get(0).getTotalTicketIdr();

                                    // Compares the adult total of the first price option with the
                                    // summed search prices; if they differ, the user only gets
                                    // "Ada perubahan harga" and the flow continues. Parsing or
                                    // indexing errors here go to the inner catch and showFailure.
                                    int totalPricePerPax = Integer.parseInt(response.body().getData().get(0).getPriceOptions().get(0).getTotalAdultPrice().toString());
                                    if (totalPricePerPax != totalHarga)
                                        Toast.makeText(FlightBookingActivity.this, "Ada perubahan harga", Toast.LENGTH_SHORT).show();

                                    // The shown count is all travellers; for example, 2 adults, 1
                                    // child and 1 infant gives "Total pesanan (4 orang)" with the
                                    // server's ticket total formatted by CurrencyFormatter.
                                    showTotal(adultCount + childCount + infantCount, Integer.parseInt(totalPrice));
                                }
                            } catch (Exception e) {
                                showFailure("onResponse", e.toString());
                            }
                        } else {
                            showFailure("onResponse", "");
                        }
                    }
                });
            } catch (Exception e) {
                // Reached only for errors thrown before or while the request is queued, not for
                // errors inside the callbacks, which have their own handling.
                loadingLayout.setVisibility(View.GONE);
                showFailure("", e.toString());
            }

        }

        /**
         * Slides the total layout up by its own height while fading it to full opacity, and sets
         * it VISIBLE once the animation ends.
         */
        private void showTotal(int totalPassenger, int totalPrice) {
            totalPaxText.setText("Total pesanan (" + totalPassenger + " orang)");
            totalPriceText.setText(CurrencyFormatter.format(totalPrice));
            // munculin bagian total harga pakai animasi
            totalPriceLayout.animate()
                    .translationY(-totalPriceLayout.getHeight())
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            totalPriceLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }

        /**
         * With CLEAR_TOP and SINGLE_TOP, an existing TravelMainNavActivity in the task is brought
         * to the front and the activities above it, including this one, are finished.
         */
        public void showFailure(final String functionName, final String errorMessage) {
            Toast.makeText(FlightBookingActivity.this, "Pemesanan Gagal", Toast.LENGTH_SHORT).show();

            // balik ke halaman utama travel
            Intent intent = new Intent(FlightBookingActivity.this, TravelMainNavActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    /**
     * ngatur data penumpang di RecyclerView dan dialog detail penumpang
     */
    public class PassengerController {
        /**
         * The adapter and dialog are created lazily: the adapter by buildPassengers and the dialog
         * by showPaxDetail. savePassenger and the switch's off branch call
         * adapter.notifyDataSetChanged, so they need setupPassengers to have run first.
         */
        private Context context;
        private PassengerAdapter adapter;
        private PaxDetailDialogFragment paxDialog;

        public PassengerController(Context context) {
            this.context = context;
        }

        /**
         * Appends blank passengers up to adults + children + infants and attaches a new adapter to
         * the RecyclerView each time it runs.
         */
        private void buildPassengers(int adults, int children, int infants) {
            int totalPassengers = adults + children + infants;

            String paxType = "ADT";

            int orderCounter = 0;
            // Starting at the current list size means a second onStart adds nothing when the list
            // already has every traveller, so details filled in earlier stay.
            for (int index = passengerDetails.size(); index < totalPassengers; index++) {
                // paxType starts as "ADT" and keeps its last value between loop turns; with 2
                // adults, 1 child and 1 infant, indexes 0 and 1 are "ADT", 2 is "CHD" and 3 is
                // "INF".
                if (index >= adults && index < (adults + children)) {
                    if (orderCounter > adults) orderCounter = 0;
                    paxType = "CHD";
                } else if (index >= (adults + children)) {
                    if (orderCounter > children) orderCounter = 0;
                    paxType = "INF";
                }

                // Only positions not yet in passengerDetails are appended, so entries an earlier
                // call added are kept as they are.
                passengerDetails.add(new PassengerDetail("", ""+paxType, "",
                        "", "", "", "", ""));
                orderCounter++;
            }

            adapter = new PassengerAdapter(FlightBookingActivity.this, passengerDetails,
                    FlightBookingActivity.this);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            paxRecyclerView.setLayoutManager(manager);
            paxRecyclerView.setAdapter(adapter);
        }

        /**
         * Opens PaxDetailDialogFragment for one passenger. It needs at least one depart segment,
         * because get(0) is called on the chosen list.
         */
        private void showPaxDetail(final int position, PassengerDetail passengerDetail) {
            Bundle bundle = new Bundle();

            // tanggal berangkat dari penerbangan pulang kalau ada, kalau gak dari penerbangan berangkat
            String departureDate = (returnFlights.size() > 0 ? returnFlights :
                    departFlights).get(0).getDepartureDate();

            // "date_edge" is the first return departure on a round trip, otherwise the first
            // outbound departure; the dialog also gets the flight type, the position, the current
            // passenger and the countries loaded so far.
            bundle.putString("date_edge", departureDate);
            bundle.putString("flight_route", flightRoute);
            bundle.putInt("pax_pos", position);
            bundle.putParcelable("pax_datas", passengerDetail);
            bundle.putParcelableArrayList("countries", countries);

            paxDialog = new PaxDetailDialogFragment();
            paxDialog.setArguments(bundle);
            paxDialog.show(getSupportFragmentManager(), "");
        }

        /**
         * Builds the cards and wires the switch that copies the contact into the first passenger,
         * which is always an adult slot since adults fill the lowest indexes.
         */
        public void setupPassengers() {
            buildPassengers(adultCount, childCount, infantCount);

            // kalau switch aktif, penumpang pertama diisi dari data kontak
            saveToListSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Only the title and name are prefilled from the contact and the passenger
                    // type is kept; the dialog opens at once so the user can add birth date and
                    // documents.
                    if (checked) {
                        PassengerDetail passengerDetail = new PassengerDetail(""+titleSpinner.getSelectedItem(),
                                ""+passengerDetails.get(0).getPassengerType(), ""+new FlightTextFormatter().toEnglishTitle(contactNameInput.getText()
                                .toString()), "", "", "", "", "");
                        passengerDetails.set(0, passengerDetail);
                        showPaxDetail(0, passengerDetails.get(0));
                    } else {
                        // Turning the switch off blanks the first passenger again but keeps its
                        // type.
                        PassengerDetail passengerDetail = new PassengerDetail("", ""+passengerDetails.get(0).getPassengerType(),
                                "", "", "", "", "", "");
                        passengerDetails.set(0, passengerDetail);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Does nothing if no dialog has been opened yet. For the first passenger, a cancel while
         * the name or birth date is still empty unchecks the switch; that runs the listener's off
         * branch, which clears the prefilled contact data.
         */
        public void handlePaxCancelled(int position) {
            if (paxDialog != null) {
                if (position == 0 && (passengerDetails.get(0).getName().equals("") ||
                        passengerDetails.get(0).getBirthDate().equals(""))) {
                    saveToListSwitch.setChecked(false);
                }

                paxDialog.M0();
            }
        }

        /**
         * Replaces the passenger at that position with the dialog's values and refreshes the
         * cards.
         */
        public void savePassenger(String salutation, String type, String name, String dob,
                                  String nationality, String docNumber, String docExpDate,
                                  String docIssuer, int position) {
            // The dialog gives the birth date in "dd MMM yyyy" form, and it is stored as
            // "yyyy-MM-dd" because validatePassengers and the booking request use the stored
            // value.
            String birthDate = new DateConverter().convertDate(dob, "dd MMM yyyy", "yyyy-MM-dd");

            PassengerDetail passengerDetail = new PassengerDetail(salutation, type, name,
                    birthDate, nationality, docNumber, docExpDate, docIssuer);
            passengerDetails.set(position, passengerDetail);
            adapter.notifyDataSetChanged();
        }

        /**
         * Checks every passenger without stopping early, so one toast covers any number of
         * incomplete entries; an entry fails if its title, name or birth date is empty.
         */
        public boolean validatePassengers() {
            boolean isValid = true;
            for (int i = 0; i < passengerDetails.size(); i++) {
                if (passengerDetails.get(i).getTitle().equals("")
                        || passengerDetails.get(i).getName().equals("")
                        || passengerDetails.get(i).getBirthDate().equals("")) {

                    isValid = false;
                }
            }

            if (!isValid) {
                Toast.makeText(FlightBookingActivity.this, "Lengkapi Data Penumpang", Toast.LENGTH_SHORT).show();
            }

            return isValid;
        }

        /**
         * Returns the live list rather than a copy, so the booking request sends exactly what the
         * cards show.
         */
        public List<PassengerDetail> getPassengers() {
            return passengerDetails;
        }
    }
    /**
     * mengelola tampilan informasi rute penerbangan dan waktu penerbangan di halaman booking. ini
     * juga tampilan di kolom atas.
     */
    public class FlightSummary {
        private TextView airlineDepart;
        private TextView routeDepart;
        private TextView scheduleDepart;
        private TextView dateDepart;
        private TextView airlineReturn;
        private TextView routeReturn;
        private TextView scheduleReturn;
        private TextView dateReturn;
        private ImageView logoDepart;
        private ImageView logoReturn;

        /**
         * Looks up the summary views and fills the outbound block when there are outbound
         * segments; the return block is filled, or hidden when there are no return segments.
         */
        private void bind(ArrayList<FlightDetail> departFlights, ArrayList<FlightDetail> returnFlights) {
            airlineDepart = findViewById(R.id.tv_airline_name_depart);
            logoDepart = findViewById(R.id.iv_airline_logo_depart);
            routeDepart = findViewById(R.id.tv_flight_route_depart);
            scheduleDepart = findViewById(R.id.tv_flight_schedule_depart);
            dateDepart = findViewById(R.id.tv_flight_date_depart);
            airlineReturn = findViewById(R.id.tv_airline_name_return);
            logoReturn = findViewById(R.id.iv_airline_logo_return);
            routeReturn = findViewById(R.id.tv_flight_route_return);
            scheduleReturn = findViewById(R.id.tv_flight_schedule_return);
            dateReturn = findViewById(R.id.tv_flight_date_return);

            if (departFlights.size() > 0) {
                airlineDepart.setText(FlightFormatter.getAirlineNames(departFlights));
                logoDepart.setImageResource(FlightFormatter.getAirlineLogo(departFlights));
                routeDepart.setText(formatRoute(departFlights));
                scheduleDepart.setText(formatSchedule(departFlights));
                dateDepart.setText(formatDate(departFlights));
            }

            if (returnFlights.size() > 0) {
                airlineReturn.setText(FlightFormatter.getAirlineNames(returnFlights));
                logoReturn.setImageResource(FlightFormatter.getAirlineLogo(returnFlights));
                routeReturn.setText(formatRoute(returnFlights));
                scheduleReturn.setText(formatSchedule(returnFlights));
                dateReturn.setText(formatDate(returnFlights));
            } else {
                returnSummaryLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Joins the route times and transit summary from FlightFormatter with the shared bullet
         * separator.
         */
        private String formatSchedule(ArrayList<FlightDetail> flights) {
            return FlightFormatter.getRouteTimes(flights) + Separators.bullet + FlightFormatter.getTransitSummary(flights);
        }

        /**
         * Uses the first segment's origin and the last segment's destination, so a CGK to SUB to
         * DPS trip shows only CGK and DPS with their cities.
         */
        private String formatRoute(ArrayList<FlightDetail> flights) {

            return FlightFormatter.joinWithSeparator(
                    flights.get(0).getDepartureCity() + " (" + flights.get(0).getDepartureLocation()+ ")",
                    flights.get(flights.size() - 1).getArrivalCity() + " (" + flights.get(flights.size() - 1).getArrivalLocation() + ")",
                    false
            );
        }

        /**
         * Shows the first segment's departure as a weekday and date such as "EEE, d MMM yyyy",
         * read from "yyyy-MM-dd'T'HH:mm".
         */
        private String formatDate(ArrayList<FlightDetail> flights) {
            return FlightFormatter.convertDateFormat(flights.get(0).getDepartureDate(),
                    "yyyy-MM-dd'T'HH:mm", "EEE, d MMM yyyy");
        }
    }

    /**
     *  mengelola pengisian dan validasi form di halaman booking
     */
    public class FormController {
        /**
         * The spinner uses the salutations from PassengerTypeMapper.Titles for both the closed and
         * the dropdown views; the switch and onConfirm read its selected item.
         */
        private void populateTitleSpinner() {
            // let's populate spinner data
            ArrayAdapter<String> titlesAdapter = new ArrayAdapter<String>(FlightBookingActivity.this,
                    R.layout.travel_spinner_style, PassengerTypeMapper.Titles.salutations);
            titlesAdapter.setDropDownViewResource(R.layout.travel_spinner_style);
            titleSpinner.setAdapter(titlesAdapter);
        }

        /**
         * Fills the spinner first, then the four contact fields from the values onConfirm saved,
         * and installs the phone watcher only after setText, so a saved number is not checked by
         * it.
         */
        private void prefillContact() {
            FlightPreferences preferences = new FlightPreferences(FlightBookingActivity.this);
            // isi pilihan gelar
            populateTitleSpinner();
            // ini bagian isi data kontak yang tersimpan
            contactNameInput.setText(preferences.getContactInfo().get("flight_contact_name"));
            contactEmailInput.setText(preferences.getContactInfo().get("flight_contact_email"));
            phoneAreaInput.setText(preferences.getContactInfo().get("flight_contact_phonearea"));
            contactPhoneInput.setText(preferences.getContactInfo().get("flight_contact_phone"));

            contactPhoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // ini kosong aja, gak dipake
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // ini juga kosong aja, sama kayak atas
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A first digit of '0' empties the field, so the input holds the number
                    // without its leading zero; submitBooking adds the "0" back.
                    if (editable.length() > 0 && editable.toString().charAt(0) == '0') {
                        // ini kalo angka pertama nol bakal dikosongin
                        contactPhoneInput.setText("");
                    }
                }
            });
        }

        /**
         * Checks all three fields so every error shows at once. A field that passes has its error
         * disabled, which removes a message left from an earlier attempt.
         */
        private boolean validateForm() {
            boolean isValid = true;
            int minNameLength = 2;
            int minPhoneLength = 10;

            String contactName = contactNameInput.getText().toString().trim();
            String contactPhone = contactPhoneInput.getText().toString().trim();
            String contactEmail = contactEmailInput.getText().toString().trim();

            // Length is measured after trim, so " A " counts as 1 character and fails the
            // 2-character minimum.
            if (contactName.length() < minNameLength) {
                nameInputLayout.setError("Minimal panjang nama " + minNameLength + " karakter");
                isValid = false;
            } else {
                nameInputLayout.setErrorEnabled(false);
            }

            // The minimum applies to the digits without the leading zero, so 10 digits here means
            // 11 once "0" is added.
            if (contactPhone.length() < minPhoneLength) {
                phoneInputLayout.setError("Minimal panjang nomor hp " + minPhoneLength + " karakter");
                isValid = false;
            } else {
                phoneInputLayout.setErrorEnabled(false);
            }

            if (!EmailValidator.isValid(contactEmail)) {
                emailInputLayout.setError("Email tidak valid");
                isValid = false;
            } else {
                emailInputLayout.setErrorEnabled(false);
            }

            return isValid;
        }
    }

    /**
     * class ini simpen nama-nama kunci data yang dikirim lewat intent antar activity,
     * supaya gak salah tulis atau dobel
     */
    public static class ExtraKeys {
        public static String passengers = "passengers"; // jumlah penumpang (dewasa, anak, bayi)
        public static String flightDepart = "flight_depart"; //nyimpen data penerbangan berangkat
        public static String flightReturn = "flight_return"; //nyimpen data penerbangan pulang
        public static String origin = "origin";
        public static String destination = "destination";
        /**
         * The value under this key is a string array: index 0 is the outbound vendor code and
         * index 1 the return one.
         */
        public static String vendorCode = "vendor_code";
    }
}
