/*
 * Lists the flights of one booking history entry, one card per flight, each with a direction
 * label, a departure date, a nested list of its segments and the booking code of the matching
 * transaction. bindFlight drives each card: it labels the direction from the flight index and
 * formats the first segment's departure. It then builds a new FlightSegmentAdapter for the nested
 * list and matches the flight's vendor id against each transaction to fill in and wire the booking
 * code. The showBookingCode flag and the optional listener are shared by all cards; the flag is
 * read at bind time.
 */
package com.elrador.onlinebris.views.travels.flight.flight_info.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.Booking.FlightDetail;
import app.booking.Booking.TrxDetail;
import app.util.DateConverter;

import com.elrador.onlinebris.R;

import java.util.List;

public class HistoryFlightAdapter extends RecyclerView.Adapter<HistoryFlightAdapter.FlightViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<FlightDetail> flights;
    private List<TrxDetail> passengers;
    /**
     * Replaced on every bind, so it holds only the segment adapter of the most recently bound
     * card.
     */
    private FlightSegmentAdapter segmentAdapter;
    /**
     * Stays null when the three-argument constructor is used; a tap on the booking code then does
     * nothing.
     */
    private BookingCodeListener listener;
    private boolean showBookingCode = true;

    public HistoryFlightAdapter(Context context, List<FlightDetail> flightDetails, List<TrxDetail> trxDetails) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.flights = flightDetails;
        this.passengers = trxDetails;
    }

    public HistoryFlightAdapter(Context context, List<FlightDetail> flightDetails, List<TrxDetail> trxDetails, BookingCodeListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.flights = flightDetails;
        this.passengers = trxDetails;
        this.listener = listener;
    }

    public class FlightViewHolder extends RecyclerView.ViewHolder {
        TextView codeLabel, typeText, bookingCode, departText;
        RecyclerView detailList;
        LinearLayout bookingCodeLayout;

        public FlightViewHolder(View itemView) {
            super(itemView);

            codeLabel = itemView.findViewById(R.id.tv_kode_booking);
            typeText = itemView.findViewById(R.id.tv_history_flight_type);
            bookingCode = itemView.findViewById(R.id.tv_history_booking_code);
            departText = itemView.findViewById(R.id.tv_history_flight_depart);
            detailList = itemView.findViewById(R.id.rv_history_flight_detail);
            bookingCodeLayout = itemView.findViewById(R.id.layout_history_booking_code);
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(FlightViewHolder holder, int position) {
        bindFlight((FlightViewHolder) holder, position);
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.travel_history_detail_rv_flight, parent, false);
        FlightViewHolder holder = new FlightViewHolder(view);

        return holder;
    }

    /**
     * position here is an index into the transaction list, not the flight card; the click handler
     * reads that transaction's book code, which is the same value shown as bookCode.
     */
    private void bindBookingCode(FlightViewHolder holder, int position, String bookCode) {
        holder.bookingCode.setText(bookCode);

        holder.bookingCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onBookingCodeClick(passengers.get(position).getBookCode());
                }
            }
        });

        // Both branches set visibility so that a recycled card picks up the current flag.
        if(!showBookingCode) {
            hideBookingCodeViews(holder);
        } else {
            holder.bookingCodeLayout.setVisibility(View.VISIBLE);
            holder.codeLabel.setVisibility(View.VISIBLE);
        }
    }

    private void hideBookingCodeViews(FlightViewHolder holder) {
        holder.bookingCodeLayout.setVisibility(View.GONE);
        holder.codeLabel.setVisibility(View.GONE);
    }

    private void bindSegments(FlightViewHolder holder, int position) {
        // A new segment adapter and a new layout manager are made on each bind, so the nested list
        // shows the segments of the flight now in this card.
        segmentAdapter = new FlightSegmentAdapter(context, flights.get(position).getFlightSegments());
        holder.detailList.setLayoutManager(new LinearLayoutManager(context));
        holder.detailList.setAdapter(segmentAdapter);
        segmentAdapter.notifyDataSetChanged();
    }

    public void bindFlight(FlightViewHolder holder, int position) {
        // Index "1" gets the outbound label and "2" gets the return label; any other value leaves
        // the label as it was.
        if(flights.get(position).getIndexFlight().equals("1")) {
            holder.typeText.setText("Penerbangan Pergi");
        }else if(flights.get(position).getIndexFlight().equals("2")) {
            holder.typeText.setText("Penerbangan Pulang");
        }

        // The card's date is the departure of the first segment, written with the full weekday and
        // month names. The flight needs at least one segment, because get(0) throws on an empty
        // list.
        holder.departText.setText(new DateConverter().convertDate(flights.get(position).getFlightSegments().get(0).getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm", "EEEE, d MMMM yyyy"));

        bindSegments(holder, position);

        // Show the booking code of the transaction that belongs to this flight's vendor
        holder.bookingCode.setText("");
        // Clearing the listener keeps a recycled card from opening the booking code of the flight
        // it showed before.
        holder.bookingCodeLayout.setOnClickListener(null);
        for(int a = 0; a < passengers.size(); a++) {
            // Each matching transaction rebinds the text and listener, so with several matches the
            // last one wins. With none, the text stays empty and no listener is set.
            if(flights.get(position).getVendorId().equals(passengers.get(a).getVendorId())) {
                bindBookingCode(holder, a, passengers.get(a).getBookCode());
            }
        }
    }

    /**
     * Lets the hosting screen react to a tap on the booking code; the callback receives the code
     * of the matching transaction.
     */
    public interface BookingCodeListener {
        void onBookingCodeClick(String bookCode);
    }

    /**
     * Does not refresh rows that are already bound; the new value takes effect on the next bind.
     */
    public void setShowBookingCode(boolean showBookingCode) {
        this.showBookingCode = showBookingCode;
    }
}
