/*
 * Shows a popup with the flights, passengers and price breakdown of one booking that arrives as a
 * JSON string under the "booking_details" argument. onCreateView finds the views and sets up the
 * toolbar. It then parses the booking before building the two lists, because list setup and the
 * price summary both read bookingData. The fragment's tag decides whether booking codes are hidden
 * in the flight list. An optional "problem_status" argument is shown in a banner and also written
 * into the first transaction's book code before the flight adapter receives the list.
 */
package com.elrador.onlinebris.views.travels.flight.flight_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.Booking;
import app.dialog.PopupDialogFragment;
import app.format.FlightTextFormatter;
import app.util.CurrencyConstants;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.flight_info.history.HistoryFlightAdapter;
import com.elrador.onlinebris.views.travels.flight.flight_info.history.PassengerAdapter;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

public class FlightDetailDialog extends PopupDialogFragment {

    private RecyclerView flightRecycler, paxRecycler;
    private HistoryFlightAdapter flightAdapter;
    private PassengerAdapter paxAdapter;

    private TextView problemStatusText;
    private String bookingType;
    private Booking bookingData;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.travel_flight_dialog_flight_detail, container, false);
        // Initiate views
        flightRecycler = layout.findViewById(R.id.rv_booking_history_flight);
        paxRecycler = layout.findViewById(R.id.rv_booking_history_pax);
        // Must be found before parseBookingDetails runs, because that method may call
        // showProblemStatus, which writes to this view.
        problemStatusText = layout.findViewById(R.id.tv_history_flight_expired);
        // Set up toolbar and content
        setupToolbar(layout);
        // Order matters: setupRecyclerViews and bindPriceSummary dereference bookingData, which
        // only this call fills. Any problem status is copied into the booking here, before the
        // flight adapter is built.
        parseBookingDetails();
        setupRecyclerViews(layout);
        // Return view
        return layout;
    }

    /**
     * Show flight detail inside the dialog
     */
    private void setupRecyclerViews(View view) {
        // Get booking type
        bookingType = getTag();
        // Create flight adapter
        flightAdapter = new HistoryFlightAdapter(getContext(), bookingData.getFlightDetails(), bookingData.getTrxDetails());
        // The tag is whatever was passed when the dialog was shown. Only these two tags hide
        // booking codes; any other tag leaves the adapter's own setting untouched.
        if (bookingType.equals("flight_payment") || bookingType.equals("flight_history")) {
            flightAdapter.setShowBookingCode(false);
        }
        // Setup recycler view
        flightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        flightRecycler.setAdapter(flightAdapter);
        flightAdapter.notifyDataSetChanged();
        // Create passenger adapter
        paxAdapter = new PassengerAdapter(getContext(), bookingData.getPaxDetails());
        // Setup recycler view
        paxRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        paxRecycler.setAdapter(paxAdapter);
        paxAdapter.notifyDataSetChanged();
        // Bind price summary to view
        bindPriceSummary(view, bookingData.getTotalPriceToPayIdr(), bookingData.getTrxDetails());
    }

    /**
     * Translate flight price object and show to the view
     * @param totalPrice price of the booking
     * @param priceDetail price details of the booking
     */
    private void bindPriceSummary(View view, String totalPrice, List<Booking.TrxDetail> priceDetail) {

        // With no transaction details, the summary returns early. Every label, including the grand
        // total, then keeps the text from the layout.
        if (priceDetail == null) { return; }
        // Declare and initiate variables
        int adultTotal = 0, adultCount = 0,
                childTotal = 0, childCount = 0,
                infantTotal = 0, infantCount = 0;
        // Declare and initiate views
        TextView textAdult = view.findViewById(R.id.text_total_adult);
        TextView textChild = view.findViewById(R.id.text_total_child);
        TextView textInfant = view.findViewById(R.id.text_total_infant);
        TextView totalAdult = view.findViewById(R.id.tv_total_price_adult);
        TextView totalChild = view.findViewById(R.id.tv_total_price_child);
        TextView totalInfant = view.findViewById(R.id.tv_total_price_infant);
        TextView totalPrice2 = view.findViewById(R.id.tv_price_preview_total_price);

        // Count, sum, and translate the price details
        for (int i = 0; i < priceDetail.size(); ++i) {
            // Entries are summed across every transaction, not just one. For example, two
            // transactions that each hold one ADT entry of 500000 give adultCount 2 and adultTotal
            // 1000000. Pax codes other than ADT, CHD and INF are skipped.
            for (int j = 0; j < priceDetail.get(i).getPriceDetails().size(); ++j) {
                // Adults
                if (priceDetail.get(i).getPriceDetails().get(j).getPaxCode().equals("ADT")) {
                    // The price must be a plain integer string, because Integer.parseInt throws
                    // NumberFormatException on text such as "150000.00".
                    adultTotal += Integer.parseInt(priceDetail.get(i).getPriceDetails().get(j).getPriceToPayIdr());
                    ++adultCount;
                }
                // Children
                else if (priceDetail.get(i).getPriceDetails().get(j).getPaxCode().equals("CHD")) {
                    childTotal += Integer.parseInt(priceDetail.get(i).getPriceDetails().get(j).getPriceToPayIdr());
                    ++childCount;
                }
                // Infants
                else if (priceDetail.get(i).getPriceDetails().get(j).getPaxCode().equals("INF")) {
                    infantTotal += Integer.parseInt(priceDetail.get(i).getPriceDetails().get(j).getPriceToPayIdr());
                    ++infantCount;
                }
            }

        }

        // Unlike the child and infant rows, the adult row has no else branch, so with no ADT
        // entries the adult labels stay visible with their layout text.
        if (adultCount > 0) {
            // For example, three adult entries produce the label "Dewasa (x3)".
            textAdult.setText("Dewasa" + " (x" + adultCount + ")");
            totalAdult.setText(new FlightTextFormatter().formatPrice(CurrencyConstants.CURRENCY_CODE, adultTotal));
        }
        if (childCount > 0) {
            textChild.setText("Anak" + " (x" + childCount + ")");
            totalChild.setText(new FlightTextFormatter().formatPrice(CurrencyConstants.CURRENCY_CODE, childTotal));
        }
        else {
            textChild.setVisibility(View.GONE);
            totalChild.setVisibility(View.GONE);
        }
        if (infantCount > 0) {
            textInfant.setText("Bayi" + " (x" + infantCount + ")");
            totalInfant.setText(new FlightTextFormatter().formatPrice(CurrencyConstants.CURRENCY_CODE, infantTotal));
        }
        else {
            textInfant.setVisibility(View.GONE);
            totalInfant.setVisibility(View.GONE);
        }
        // The grand total comes from the booking's own total field, not from adding the three
        // group sums, so the two figures are not tied together here.
        totalPrice2.setText(new FlightTextFormatter().formatPrice(CurrencyConstants.CURRENCY_CODE, Integer.parseInt(totalPrice)));
    }

    /**
     * Convert json string to booking object
     */
    private void parseBookingDetails() {

        Gson gson = new Gson();
        // getArguments() must be set and must contain "booking_details"; a missing key would hand
        // null to StringReader.
        JsonReader reader = new JsonReader(new StringReader(getArguments().getString("booking_details")));
        // Lenient mode lets Gson accept JSON that does not follow the strict syntax, such as
        // unquoted names or single-quoted strings.
        reader.setLenient(true);
        bookingData = gson.fromJson(reader, Booking.class);
        // Show problem status if there's any
        if (getArguments().getString("problem_status") != null) {
            showProblemStatus(getArguments().getString("problem_status"));
        }

    }

    /**
     * Set toolbar display
     */
    private void setupToolbar(View layout) {
        // Initiate view
        TextView title = layout.findViewById(R.id.tv_tb_dialog_title);
        ImageView btnClose = layout.findViewById(R.id.iv_tb_dialog_btn_close);
        // Set title
        title.setText("Detail Penerbangan");
        // Set close button listener
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss(); }
        });
    }

    /**
     * Get status and display it to the view
     * @param status status to the shown to the view
     */
    private void showProblemStatus(String status) {
        problemStatusText.setVisibility(View.VISIBLE);
        // Overwrites the first transaction's book code with the status text. This needs at least
        // one transaction in the booking. Since it runs before setupRecyclerViews, the flight
        // adapter receives the changed value.
        bookingData.getTrxDetails().get(0).setBookCode(getArguments().getString("problem_status"));
        problemStatusText.setText(status);
        // Change background color if the status is the failed transaction status
        if (status.equals(getString(R.string.status_trx_failed))) {
            problemStatusText.setBackgroundColor(getResources().getColor(R.color.colorBackgroundRed));
        }
    }

}
