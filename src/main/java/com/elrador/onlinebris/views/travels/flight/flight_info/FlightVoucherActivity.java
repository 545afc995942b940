/*
 * Shows a booking's e-ticket, or a processing screen with a 30-second countdown while the server
 * is asked to issue the ticket. A "ticket_status" extra of TICKETED makes onStart build
 * ETicketDelegate, which fills the flight and passenger lists from the booking JSON and wires the
 * screenshot-share and PDF-download buttons. Otherwise onStart builds TicketCountdown, which reads
 * the same JSON as a ticket status, starts the timer and sends the ticketing request. A TICKETED
 * reply sets the shared ticketed flag and calls onStart again, which takes the e-ticket path.
 * Stopping or destroying the activity cancels the timer and request.
 */
package com.elrador.onlinebris.views.travels.flight.flight_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.Booking;
import app.download.PdfDownloader;
import app.util.ClipboardHelper;
import app.util.ScreenshotHelper;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.views.travels.databases.FlightPreferences;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;
import com.elrador.onlinebris.views.travels.flight.flight_info.history.HistoryFlightAdapter;
import com.elrador.onlinebris.views.travels.flight.flight_info.history.PassengerAdapter;
import com.elrador.onlinebris.views.travels.flight.model.TicketId;
import com.elrador.onlinebris.views.travels.flight.model.TicketStatusResponse;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.rylabs.rylibrary.loading.LoadingDialog;

import java.io.StringReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightVoucherActivity extends AppCompatActivity {

    private ETicketDelegate delegate;

    /**
     * Set from the intent in onCreate and later by the ticketing reply. It is read by onStart, by
     * onStop and by each timer tick.
     */
    private boolean ticketed = false;
    private String contactName = "", paidStatus = "";
    /**
     * Stays true until enableVoucher runs. After that, back navigation restarts
     * TravelMainNavActivity in a cleared task instead of just finishing.
     */
    private boolean backAllowed = true;

    private LoadingDialog loadingDialog;
    private ConstraintLayout processingLayout;
    private Button generateButton, shareButton, downloadButton;
    private TextView paymentStatusText, countdownText;
    private ScrollView voucherScroll;

    // Vouchers
    private RecyclerView flightList;
    private RecyclerView paxList;
    private HistoryFlightAdapter flightAdapter;
    private PassengerAdapter passengerAdapter;

    // Other properties
    private ApiClient apiClient;
    /**
     * Null when the activity starts already ticketed. Otherwise it is replaced by a new instance
     * on every onStart that takes the countdown path.
     */
    private TicketCountdown countdown;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_flight_activity_voucher);
        loadingDialog = new LoadingDialog(this);

        // Initiate views
        paymentStatusText = findViewById(R.id.tv_flight_ticketing_payment_status);
        countdownText = findViewById(R.id.tv_flight_ticketing_countdown);
        processingLayout = findViewById(R.id.layout_processing_eticket);
        generateButton = findViewById(R.id.btn_flight_ticketing_req_gen_ticket);
        voucherScroll = findViewById(R.id.layout_eticket);
        flightList = findViewById(R.id.rv_flight_detail);
        paxList = findViewById(R.id.rv_pax_list);
        shareButton = findViewById(R.id.btn_share);
        downloadButton = findViewById(R.id.btn_download);

        // Set layout visibility
        voucherScroll.setVisibility(View.GONE);
        setPageTitle();

        Intent intent = getIntent();
        // Get whether it's ticketed
        if (intent.getStringExtra("ticket_status") != null) {
            // Only the exact value TICKETED counts. A missing or different value leaves ticketed
            // false, so onStart takes the countdown path.
            if (intent.getStringExtra("ticket_status").equals("TICKETED")) { ticketed = true; }
        }
        // Get contact name
        if (intent.getStringExtra("contact_name") != null) {
            // When the extra is missing, the name stays empty, and ETicketDelegate.setContactName
            // then falls back to the saved contact name.
            contactName = intent.getStringExtra("contact_name");
        }
        // Get paid status
        if (intent.getStringExtra("paid_status") != null) {
            paidStatus = intent.getStringExtra("paid_status");
        }
    }

    @Override protected void onStart() {
        super.onStart();
        
        // If ticketed, display voucher
        if (ticketed) {
            delegate = new ETicketDelegate(this);
            delegate.setContactName(contactName);
            delegate.setupViews();
        }
        else {
            // If not ticketed, start the countdown
            countdown = new TicketCountdown(this);
            // The payment status must be set before updatePaymentStatus reads it.
            // updatePaymentStatus also parses the bookingData that requestTicketing uses for the
            // transaction id, so it must run first.
            countdown.setPaymentStatus(paidStatus);
            countdown.updatePaymentStatus();
            countdown.startCountdown();
            countdown.requestTicketing();
        }
    }

    private void setPageTitle() {
        TextView pageTitle = findViewById(R.id.tv_page_title);
        pageTitle.setText("E-Tiket");
    }

    @Override protected void onStop() {
        super.onStop();
        // When already ticketed, the timer is left running so a later tick can still call
        // enableVoucher; onDestroy cancels it in every case.
        if (countdown != null && !ticketed) { countdown.cancel(); }
    }

    @Override protected void onDestroy() {
        if (countdown != null) { countdown.cancel(); }
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        if (backAllowed) { super.onBackPressed(); }
        else { new ActivityNavigator(this).startActivityClearTaskAndFinish(TravelMainNavActivity.class); }
    }

    // Inner class for displaying the issued e-ticket and handling sharing and downloading
    private class ETicketDelegate implements HistoryFlightAdapter.BookingCodeListener {

        private Context context;
        private Booking booking;
        private String contactName;

        private ETicketDelegate(Context context) {
            this.context = context;
        }

        /**
         * An unknown type gets no extension. For example, ("X", "doc") gives "BRISTravel_X.pdf"
         * and ("X", "img") gives "BRISTravel_X.png".
         */
        private String buildFileName(String name, String type) {
            String fileName = "BRISTravel_" + name;
            if (type.equals("doc")) {
                fileName += ".pdf";
            }
            else if (type.equals("img")) {
                fileName += ".png";
            }
            return fileName;
        }

        /**
         * Parsing comes first because both adapters are built from the parsed booking.
         */
        private void setupViews() {
            // Parse booking details json to booking object
            parseBookingDetails();
            // Set layout visibility
            processingLayout.setVisibility(View.GONE);
            voucherScroll.setVisibility(View.VISIBLE);
            // Create flight list
            flightAdapter = new HistoryFlightAdapter(context, booking.getFlightDetails(), booking.getTrxDetails(), this);
            flightList.setLayoutManager(new LinearLayoutManager(context));
            flightList.setAdapter(flightAdapter);
            flightAdapter.notifyDataSetChanged();
            // Create passenger list
            passengerAdapter = new PassengerAdapter(context, booking.getPaxDetails());
            paxList.setLayoutManager(new LinearLayoutManager(context));
            paxList.setAdapter(passengerAdapter);
            passengerAdapter.notifyDataSetChanged();
            // Set onClick listeners
            shareButton.setOnClickListener(new ShareClickListener());
            downloadButton.setOnClickListener(new DownloadClickListener());
        }

        private void parseBookingDetails() {
            Intent intent = getIntent();
            Gson parser = new Gson();
            // String.valueOf turns a missing extra into the text null instead of passing a null
            // reference to StringReader.
            JsonReader reader = new JsonReader(new StringReader(String.valueOf(intent.getStringExtra("booking_details"))));
            reader.setLenient(true);
            booking = parser.fromJson(reader, Booking.class);
        }

        private class DownloadClickListener implements View.OnClickListener {
            @Override public void onClick(View view) {
                // Create file name
                String fileName = buildFileName(getContactName(), "doc");
                // Build e-ticket download url
                String filePath = "oDc5XdJqCYWOMfrh1UR-uPPA6duY3yEkdt5E2mBWmNQflights/eticket/"
                        + CommonUtils.encrypt(booking.getIdTrx());
                // Show loading dialog
                loadingDialog.showLoading();
                // Initiate downloading process
                new PdfDownloader(context, null, null, filePath, fileName, fileName, loadingDialog);
            }
        }

        private class ShareClickListener implements View.OnClickListener {
            @Override public void onClick(View v) {
                // Set directory
                String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrisOnline/";
                // Create file name
                String fileName = buildFileName(getContactName(), "img");
                // Take voucher screenshot
                ScreenshotHelper screenshot = new ScreenshotHelper(context);
                // The whole voucher scroll view is captured, not just the visible part of the
                // screen.
                screenshot.saveViewAsImage(voucherScroll, context.getPackageName(), directory, fileName);
            }
        }

        public String getContactName() { return contactName; }

        @Override public void onBookingCodeClick(String bookCode) {
            new ClipboardHelper(context).copyText(bookCode);
        }

        public void setContactName(String contactName) {
            // An empty name is replaced by the "flight_contact_name" entry from FlightPreferences.
            // The argument must not be null, since equals is called on it.
            if (contactName.equals("")) {
                contactName = new FlightPreferences(context).getContactInfo().get("flight_contact_name");
            }
            this.contactName = contactName;
        }
    }

    // Inner class for manage ticket generating countdown
    private class TicketCountdown {

        private Context context;
        private CountDownTimer timer;
        private Call<TicketStatusResponse> ticketCall;
        /**
         * Thirty seconds, ticking once per second in startCountdown.
         */
        private long durationMillis = 30000;
        /**
         * The "00" pattern pads to two digits, so 7 seconds shows as "07". Rounding down keeps
         * fractional values from rounding up.
         */
        private DecimalFormat formatter = new DecimalFormat("00");

        private String paymentStatus;
        private TicketStatusResponse.TicketStatus bookingData;

        private TicketCountdown(Context context) {
            this.context = context;
        }

        private void updateCountdown(String minutes, String seconds) {
            formatter.setRoundingMode(RoundingMode.DOWN);
            // Minutes are always "0" from the timer, so the text reads like "00:15".
            countdownText.setText(formatter.format(Double.valueOf(minutes)) + ":"
                    + formatter.format(Double.valueOf(seconds)));
        }

        private void updatePaymentStatus() {
            parseBookingDetails();
            // Only a non-null parse updates the status text and wires the generate button. The
            // button is hidden here and shown again by the timer's onFinish.
            if (bookingData != null) {
                // Update payment status
                String paymentText = getPaymentStatus().equals("PAID") ? "LUNAS" : "BELUM LUNAS";
                paymentStatusText.setText(paymentText);
                // Hide button view
                generateButton.setVisibility(View.GONE);
                // Set onClick view
                generateButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) { refreshVoucher(); }
                });
            }
        }

        private void enableVoucher() {
            // Locks plain back navigation once the voucher is revealed through the countdown path.
            backAllowed = false;
            voucherScroll.setVisibility(View.VISIBLE);
            processingLayout.setVisibility(View.GONE);
        }

        private void requestTicketing() {
            // Initiate API client
            apiClient = new ApiClient(FlightVoucherActivity.this, "oDc5XdJqCYWOMfrh1UR-uPPA6duY3yEkdt5E2mBWmNQ");

            // Create request
            TicketId ticketRequest = new TicketId(bookingData.getIdTrx());

            // Request ticketing
            ticketCall = apiClient.getApi().bookingTicketing(ticketRequest);
            ticketCall.enqueue(new Callback<TicketStatusResponse>() {
                @Override public void onResponse(Call<TicketStatusResponse> call, Response<TicketStatusResponse> response) {
                    // Unsuccessful responses and statuses other than TICKETED change nothing, so
                    // the countdown runs on until onFinish shows the generate button.
                    if (response.isSuccessful()) {
                        TicketStatusResponse data = response.body();
                        // Check ticketing status
                        String ticketStatus = data.getTickets().get(0).getStatusTicket();
                        if (ticketStatus.equals("TICKETED")) {
                            // Setting the flag first makes the re-entered onStart take the
                            // e-ticket path. The still-running timer then calls enableVoucher on
                            // its first tick with under 23 seconds left.
                            ticketed = true;
                            ((FlightVoucherActivity) context).onStart();
                        }
                    }
                }

                @Override public void onFailure(Call<TicketStatusResponse> call, Throwable t) {
                    // Cancelling the call in cancel() also arrives here, because Retrofit reports
                    // a cancelled call through onFailure; this branch only logs.
                    t.printStackTrace();
                    Log.e("doBookingTicketing", "onFailure");
                }
            });
        }

        private void refreshVoucher() {
            // ticketed is still false here, so the re-entered onStart builds a new countdown and
            // sends a new ticketing request.
            generateButton.setVisibility(View.GONE);
            ((FlightVoucherActivity) context).onStart();
        }

        private void parseBookingDetails() {
            Intent intent = getIntent();
            Gson parser = new Gson();
            JsonReader reader = new JsonReader(new StringReader(String.valueOf(intent.getStringExtra("booking_details"))));
            reader.setLenient(true);
            // The same extra that ETicketDelegate reads as a Booking is read here as a
            // TicketStatus.
            bookingData = parser.fromJson(reader, TicketStatusResponse.TicketStatus.class);
        }

        public void startCountdown() {
            // Only this instance's previous timer is cancelled; each onStart creates a separate
            // TicketCountdown with its own timer.
            if (timer != null) { timer.cancel(); }
            // Initiate timer
            timer = new CountDownTimer(durationMillis, 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: 15400 ms left gives "15", shown as
                    // "00:15".
                    updateCountdown("0", String.valueOf(millisUntilFinished / 1000));
                    // Requires both a TICKETED reply and fewer than 23 seconds left. If the reply
                    // arrives earlier, the voucher is enabled once the countdown drops below 23
                    // seconds.
                    if (millisUntilFinished < 23000 && ticketed) {
                        enableVoucher();
                        timer.cancel();
                    }
                }

                @Override public void onFinish() {
                    // After the full 30 seconds, the generate button lets the user retry through
                    // refreshVoucher.
                    generateButton.setVisibility(View.VISIBLE);
                    timer.cancel();
                }
            }.start();
        }

        /**
         * Stops the ticking and abandons any request still in flight, so a late reply cannot
         * restart onStart after the activity has stopped.
         */
        private void cancel() {
            if (timer != null) { timer.cancel(); }
            if (ticketCall != null) { ticketCall.cancel(); }
        }

        public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }

        public String getPaymentStatus() { return paymentStatus; }
    }
}
