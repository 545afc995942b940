/*
 * Shows the payment screen for a flight booking that arrives as JSON in the intent extra
 * "data_payment", lets the user pick a stored account, and pays in two server calls: a transfer
 * request, then a payment request after PIN entry. onCreate finds the views and builds the
 * ApiClient before setupViews, which parses the booking and then fills the price, route and
 * segment lines, because those all read bookingInfo. ConfirmClickListener encrypts the request
 * fields and sends bookingTransfer; a "00" status opens a PIN dialog whose callback, setMessage,
 * sends bookingPayment through PaymentCallback. On success a history entry is saved, and
 * confirming the result dialog opens FlightVoucherActivity. The Realm opened for the account list
 * stays open until onDestroy.
 */
package com.elrador.onlinebris.views.travels.flight.flight_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.stream.JsonReader;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;
import com.elrador.onlinebris.views.travels.flight.flight_info.FlightDetailDialog;
import com.elrador.onlinebris.views.travels.flight.flight_info.FlightVoucherActivity;
import com.elrador.onlinebris.views.travels.flight.model.FlightDetailsRequest;
import com.elrador.onlinebris.views.travels.flight.model.SearchParams;
import com.elrador.onlinebris.views.travels.flight.result.booking.BookingInfo;
import com.elrador.onlinebris.views.travels.flight.result.booking.FlightItinerary;
import com.elrador.onlinebris.views.travels.flight.result.booking.FlightSegment;

import com.elrador.onlinebris.api.ApiClient;
import app.config.PrefKeys;
import app.data.HistoryRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.prefs.SessionPrefs;
import app.format.FlightTextFormatter;
import app.util.CurrencyFormatter;
import app.util.DateConverter;
import app.util.Separators;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.StringReader;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightPaymentActivity extends AppCompatActivity {

    private ApiClient apiClient;
    /**
     * Shared by both inner listeners; each pay click and each setMessage call replaces it with a
     * new AesStringCrypto before encrypting.
     */
    private AesStringCrypto crypto = null;
    /**
     * Kept open while the spinner adapter reads the live RealmResults of accounts, and closed only
     * in onDestroy.
     */
    private Realm realm;

    private Spinner accountSpinner;
    private TextView countdownText, routeText, departText, returnText, detailButton;
    private EditText totalPriceInput;
    private RelativeLayout progressLayout;
    private ViewGroup rootView;

    private BookingInfo bookingInfo;
    /**
     * The raw JSON string is kept unparsed so the detail dialog and the voucher screen receive
     * exactly what this screen received.
     */
    private String bookingDetails;
    private String idTrx = "";

    private Button payButton;

    private void setupViews() {
        // Any exception here is printed and the remaining steps are skipped, so a failure before
        // the listener is set leaves the pay button without a click handler.
        try {
            setupToolbar();
            setupAccountSpinner();
            // Must run before the lines below, which all read bookingInfo.
            parseBookingDetails();

            countdownText.setText("Batas Akhir " + bookingInfo.getPaymentDeadline());
            // The total price arrives as a numeric string, for example "1500000", and is parsed to
            // int before CurrencyFormatter formats it for display.
            totalPriceInput.setText(CurrencyFormatter.format(Integer.parseInt(bookingInfo.getTotalPrice())));

            FlightDetailsBinder binder = new FlightDetailsBinder();
            binder.bindViews();

            payButton.setOnClickListener(new ConfirmClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the outer activity's bookingInfo and bookingDetails, so it is only created after
     * parseBookingDetails has run.
     */
    class FlightDetailsBinder implements View.OnClickListener {

        private boolean roundTrip = false;
        private String originText, destinationText;


        private void bindViews()
        {
            departText  = findViewById(R.id.tv_info_flight_depart_travel_payment);
            returnText  = findViewById(R.id.tv_info_flight_retrun_travel_payment);

            routeText    = findViewById(R.id.tv_route_travel_payment);
            detailButton = findViewById(R.id.btn_show_flight_detail_travel_payment);

            originText = new FlightTextFormatter().getTextInParentheses(bookingInfo.getOriginAirport());
            destinationText = new FlightTextFormatter().getTextInParentheses(bookingInfo.getDestinationAirport());

            // A non-empty return date marks a round trip, which is passed to joinWithSeparator to
            // choose how origin and destination are joined.
            roundTrip = !bookingInfo.getReturnDate().equals("");

            setRouteText();

            // Direction "1" fills the departure line and "2" the return line; any other direction
            // is ignored, and a later itinerary with the same direction overwrites the earlier
            // text.
            for (int i = 0; i < bookingInfo.getItineraries().size(); i++) {
                if (((FlightItinerary) bookingInfo.getItineraries().get(i)).getDirection().equals("1")) {
                    bindDepartSegments(((FlightItinerary) bookingInfo.getItineraries().get(i)).getSegments());
                } else if (((FlightItinerary) bookingInfo.getItineraries().get(i)).getDirection().equals("2")) {
                    bindReturnSegments(((FlightItinerary) bookingInfo.getItineraries().get(i)).getSegments());
                }
            }

            detailButton.setOnClickListener(this);
        }

        /**
         * The parameter is not read; the dialog gets the raw JSON string under "booking_details"
         * and works from that.
         */
        private void showDetailDialog(BookingInfo bookingInfo) {
            Bundle args = new Bundle();
            args.putString("booking_details", bookingDetails);

            FlightDetailDialog flightDetailDialog = new FlightDetailDialog();
            flightDetailDialog.setArguments(args);
            flightDetailDialog.show(getSupportFragmentManager(), "flight_payment");
        }

        private void setRouteText()
        {
            FlightTextFormatter formatter = new FlightTextFormatter();
            routeText.setText(formatter.joinWithSeparator(originText, destinationText, roundTrip));
        }


        /**
         * A null list hides the departure line; a non-null list must hold at least one segment,
         * since get(0) and the last index are read.
         */
        private void bindDepartSegments(List<FlightSegment> departSegments)
        {
            if (departSegments == null) {
                departText.setVisibility(View.GONE);
                return;
            }

            // Builds airlines, date of the first departure, and first departure to last arrival
            // time, joined by bullets, so a connecting trip shows one overall time span.
            departText.setText(
                    joinWithBullets(formatAirlines(departSegments),
                            formatDate(departSegments.get(0).getDepartureTime()),
                            formatTimeRange(
                                    departSegments.get(0).getDepartureTime(),
                                    departSegments.get(departSegments.size() - 1).getArrivalTime())
                    )
            );
        }


        private void bindReturnSegments(List<FlightSegment> returnSegments)
        {
            // Unlike the departure line, a null return list leaves returnText as laid out instead
            // of hiding it.
            if (returnSegments == null)
                return;

            returnText.setText(
                    joinWithBullets(formatAirlines(returnSegments),
                            formatDate(returnSegments.get(0).getDepartureTime()),
                            formatTimeRange(
                                    returnSegments.get(0).getDepartureTime(),
                                    returnSegments.get(returnSegments.size() - 1).getArrivalTime())
                    )
            );
        }


        /**
         * Names are joined with ", " in segment order and repeats are kept, so two legs on the
         * same carrier list that carrier twice.
         */
        private String formatAirlines(List<FlightSegment> segments)
        {
            String airlines = "";
            airlines = new AirlineHelper().getAirlineName(segments.get(0).getAirlineCode());

            if (segments.size() > 1) {
                for (int i = 1; i < segments.size(); i++) {
                    airlines += ", " + new AirlineHelper().getAirlineName(segments.get(i).getAirlineCode());
                }
            }

            return airlines;
        }

        private String formatDate(String date)
        {
            return new DateConverter().convertDate(date, "yyyy-MM-dd'T'HH:mm", "dd MMM yyyy");
        }

        /**
         * The arrival time is formatted first and spliced into the output pattern of the departure
         * conversion; for 08:15 and 11:40 the pattern becomes "HH:mm - 11:40", which relies on the
         * converter copying those characters unchanged.
         */
        private String formatTimeRange(String departTime, String arrivalTime)
        {
            DateConverter helper = new DateConverter();
            return helper.convertDate(departTime,
                    "yyyy-MM-dd'T'HH:mm",
                    "HH:mm - " + helper.convertDate(arrivalTime, "yyyy-MM-dd'T'HH:mm", "HH:mm")
            );
        }

        private String joinWithBullets(String val1, String val2, String val3)
        {
            return val1 + Separators.bullet + val2 + Separators.bullet + val3;
        }

        @Override
        public void onClick(View view) {
            // Only the detail button is registered with this listener, so other views never reach
            // the dialog.
            if (view == detailButton) {
                showDetailDialog(bookingInfo);
            }
        }
    }

    private void setupAccountSpinner()
    {
        realm = Realm.getDefaultInstance();
        RealmResults<Account> accounts = realm.where(Account.class).findAll();
        // With no stored accounts the spinner gets no adapter at all.
        if (accounts.size() > 0) {
            ArrayAdapter<Account> data  = new ArrayAdapter(this, R.layout.travel_spinner_style, accounts);
            data.setDropDownViewResource(R.layout.travel_spinner_style);

            accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
            // The preference at PrefKeys.keys[0] holds a list position as text; when present it is
            // parsed and selected, so "2" selects the third account.
            if (SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]) == null || SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]).isEmpty()) {
                accountSpinner.setAdapter(data);
            } else {
                accountSpinner.setAdapter(data);
                accountSpinner.setSelection(Integer.parseInt(SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0])));
            }
        }
    }

    private void setupToolbar()
    {
        TextView titleText = findViewById(R.id.tv_page_title);
        ImageView closeButton = findViewById(R.id.btn_close);

        titleText.setText("Pembayaran");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void parseBookingDetails()
    {
        // A missing extra becomes the text "null" through String.valueOf, so parsing does not fail
        // on a null reader input here.
        bookingDetails  = getIntent().getStringExtra("data_payment");

        Gson json =  new Gson();
        JsonReader jsonRead = new JsonReader(new StringReader(String.valueOf(bookingDetails)));
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        jsonRead.setLenient(true);

        bookingInfo = (BookingInfo) json.fromJson(jsonRead, BookingInfo.class);
    }

    @Override
    public void onBackPressed() {
        // After the default finish, TravelMainNavActivity is started with CLEAR_TOP and SINGLE_TOP
        // so an existing instance in the task is brought forward and screens above it cleared,
        // instead of a new copy being stacked; the toolbar close button also comes through here.
        super.onBackPressed();

        Intent intent = new Intent(this, TravelMainNavActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_payment);

        // The content frame is kept as the anchor view for the payment error snackbar.
        rootView = findViewById(android.R.id.content);
        progressLayout = findViewById(R.id.progressbar_loading);
        accountSpinner = findViewById(R.id.spinner_acc_travel_payment);
        totalPriceInput = findViewById(R.id.et_total_price_travel_payment);
        countdownText = findViewById(R.id.tv_countdown_travel_payment);
        payButton = findViewById(R.id.btn_do_travel_payment);


        String token = "API_TOKEN_PLACEHOLDER";
        // Both payment requests go through this client, so it must exist before the pay button can
        // be clicked.
        apiClient = new ApiClient(this, token);

        setupViews();
    }

    @Override
    protected void onDestroy() {
        // realm is only assigned once setupAccountSpinner runs, so it can still be null if setup
        // stopped earlier.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Serves both as the pay button listener and as the PIN dialog callback; the values encrypted
     * on click are kept in fields so setMessage can reuse userName and deviceId.
     */
    private class ConfirmClickListener implements View.OnClickListener, MessageCallback
    {
        private Context context;

        private String userName = "";
        private String accToTrf = "";
        private String totalPrice = "";
        private String accountNumber = "";
        private String deviceId = "";

        private String accountId = "";

        public ConfirmClickListener(Context context){
            this.context = context;
        }

        @Override
        public void onClick(View view) {

            // The progress overlay is shown before any work and hidden in both network callbacks.
            progressLayout.setVisibility(View.VISIBLE);

            // If any encryption step throws, the fields not yet assigned keep their earlier
            // values, empty on the first click, and the transfer request is still sent.
            try {
                crypto = new AesStringCrypto();

                idTrx = bookingInfo.getTransactionId();

                userName = crypto.encrypt(new UserRepository(context).getUserName());
                accToTrf = crypto.encrypt(bookingInfo.getTransferAccount());
                totalPrice = crypto.encrypt(bookingInfo.getTotalPrice());
                // The selected account's text is expected to carry the account number inside
                // parentheses, which is extracted and encrypted.
                accountNumber = crypto.encrypt(CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem() + ""));
                deviceId = new DeviceInfo(context).getDeviceId();

            } catch (Exception e) {
                e.printStackTrace();
            }

            submitTransfer();
        }

        private void submitTransfer()
        {
            // Argument order must match the FlightDetailsRequest constructor; idTrx is sent in
            // plain form, the other user fields encrypted.
            FlightDetailsRequest pinDetails = new FlightDetailsRequest(idTrx, userName, accToTrf, totalPrice, accountNumber, deviceId);
            apiClient.getService().bookingTransfer(pinDetails).enqueue(new Callback<BasicResponseObj>() {
                @Override
                public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                    progressLayout.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        // Status "00" opens the PIN dialog with this listener as its callback; any
                        // other status shows the server message with the code appended, so message
                        // "Saldo tidak cukup" with status "51" becomes "Saldo tidak cukup
                        // (Ex051)".
                        if (response.body().getData().get("status_api").getAsString().equals("00")) {
                            AppDialogs.showPinDialog(context, response.body().getData().get("message").getAsString(), "Konfirmasi Pembayaran", ConfirmClickListener.this);
                        } else {
                            String message = response.body().getData().get("message").getAsString() + " (Ex0" + response.body().getData().get("status_api").getAsString() + ")";
                            // Strip the "SMS Banking" mention from the server message
                            if (message.contains("SMS Banking")) {
                                message = message.replace("SMS Banking", "");
                            }
                            AppDialogs.showInfoDialog(context, message, "Konfirmasi Pembayaran");
                        }
                    } else {
                        // Non-2xx responses go to the shared error handler as a dialog titled
                        // "Transaksi Gagal".
                        ErrorResponseHandler.showErrorDialog(FlightPaymentActivity.this, response, "Transaksi Gagal");
                    }
                }

                @Override
                public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);

                    // A network failure only shows a toast; no retry is made.
                    Toast.makeText(context,
                            getString(R.string.text_connection_failure),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void setMessage(String message) {
            // Reads the text between the first "(" and ")" of the selected account, so "Tabungan
            // (0123)" gives "0123".
            accountId = accountSpinner.getSelectedItem() + "";
            accountId = accountId.substring(accountId.indexOf("(") + 1, accountId.indexOf(")"));
            String limitToPay = bookingInfo.getPaymentDeadline();
            String totalPriceIdr = bookingInfo.getTotalPrice();

            try {
                crypto = new AesStringCrypto();
                // The text received here is sent as the pin argument of submitPayment, encrypted
                // like the other fields.
                message = crypto.encrypt(message);
                accountId = crypto.encrypt(accountId);
                limitToPay = crypto.encrypt(limitToPay);
                totalPriceIdr = crypto.encrypt(totalPriceIdr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new callback is created for every PIN submission, each keeping its own response
            // array.
            PaymentCallback paymentCallback = new PaymentCallback(context);
            paymentCallback.submitPayment(userName, message, bookingInfo.getTransactionId(), accountId, limitToPay, totalPriceIdr, deviceId);
        }

        @Override
        public void setCancelable(boolean cancelable) { }

        @Override
        public void show() {
            // popBackStack queues one pop per call, so looping over the current entry count queues
            // removal of every entry on the back stack.
            FragmentManager fragmentManager = FlightPaymentActivity.this.getSupportFragmentManager();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }
        }

        @Override
        public void dismiss() {

        }
    }

    /**
     * Sends the payment request, records history, and opens the voucher once the user confirms the
     * success dialog.
     */
    private class PaymentCallback implements AppDialogs.DialogCallback
    {
        private Context context;
        /**
         * Filled only on a successful payment response; onConfirm reads its first element, so the
         * dialog must come after that assignment.
         */
        private JsonArray responseArray;

        private PaymentCallback(Context context) {
            this.context = context;
        }

        private void submitPayment(String userName, String pin, String idTrx, String accountId, String limitToPay, String totalPrice, String deviceId)
        {
            progressLayout.setVisibility(View.VISIBLE);

            SearchParams pinDetails = new SearchParams(userName, pin, idTrx, accountId, limitToPay, totalPrice, deviceId);
            apiClient.getService().bookingPayment(pinDetails).enqueue(new Callback<BasicResponseArr>() {
                @Override
                public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                    progressLayout.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        // Only the first element of the response array is read; its status_book
                        // value decides the status line written to history.
                        JsonArray resultObj = response.body().getData().getAsJsonArray();
                        responseArray = response.body().getData().getAsJsonArray();

                        String idTransaction = resultObj.get(0).getAsJsonObject().get("id_trx").getAsString();
                        String statusBooking = resultObj.get(0).getAsJsonObject().get("status_book").getAsString();
                        String statusTiket = resultObj.get(0).getAsJsonObject().get("status_ticket").getAsString();

                        // History is saved before the success dialog appears, so it is written
                        // whether or not the user confirms.
                        saveHistory(bookingInfo, statusBooking);

                        AppDialogs appDialogs = new AppDialogs(context);
                        appDialogs.showInfoCallbackDialog("Pembayaran Berhasil", "Pembayaran Tiket Pesawat", PaymentCallback.this);

                    } else {
                        // Unsuccessful HTTP responses are shown as a snackbar on the content
                        // frame, not as a dialog.
                        ErrorResponseHandler.showErrorSnackbar(rootView, response);
                    }
                }

                @Override
                public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);

                    t.printStackTrace();
                    AppDialogs.showInfoDialog(FlightPaymentActivity.this, "Transaksi Pembayaran Gagal", "Pembayaran Pesawat");
                }
            });
        }

        @Override
        public void onConfirm(androidx.appcompat.app.AlertDialog dialog) {
            Bundle args = new Bundle();
            // The voucher screen receives the first payment result as JSON, the original booking
            // JSON, and a fixed "PAID" status.
            args.putString("resp_booking_payment", responseArray.get(0).toString());
            args.putString("booking_details", bookingDetails);
            args.putString("paid_status", "PAID");

            Intent intent = new Intent(FlightPaymentActivity.this, FlightVoucherActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }

        private void saveHistory(BookingInfo bookingInfo, String statusBook)
        {
            String transactionId = "Tiket Pesawat:\n\n";
            String details = "";

            // An empty return date gives the one-way wording, any other value the round-trip
            // wording; the amount is the formatted text shown in the price field.
            if (bookingInfo.getReturnDate().equals("")) {
                details = transactionId + "Pemesanan tiket penerbangan pergi dari bandara " +
                        bookingInfo.getOriginAirport() + " ke bandara " + bookingInfo.getDestinationAirport() + " sebesar " + totalPriceInput.getText().toString();
            } else {
                details = transactionId + "Pemesanan tiket penerbangan pergi-pulang dari bandara " +
                        bookingInfo.getOriginAirport() + " ke bandara " + bookingInfo.getDestinationAirport() + " sebesar " + totalPriceInput.getText().toString();
            }

            // Only a booking status of exactly "PAID" is recorded as processed; any other value is
            // recorded as still in process.
            if (statusBook.equals("PAID")) {
                details += ("\n\nStatus: Berhasil diproses.");
            } else {
                details += ("\n\nStatus: Dalam proses.");
            }

            new HistoryRepository().addHistory(details, "Pesawat");
        }
    }
}
