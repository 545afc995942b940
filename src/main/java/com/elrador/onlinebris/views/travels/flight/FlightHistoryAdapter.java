/*
 * Binds a list of flight transactions to RecyclerView rows, each showing route, departure time,
 * carrier text and a coloured status tag. onCreateViewHolder inflates a row and HistoryViewHolder
 * looks up its four TextViews once. onBindViewHolder fills them from the transaction at that
 * position and calls showStatus. showStatus picks the status label and tag colour from three
 * numeric status codes and from whether departure time has passed. Tapping a row hands its
 * position, the transaction and the status label currently shown to the HistoryItemClickListener
 * given at construction.
 */
package com.elrador.onlinebris.views.travels.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.format.FlightFormatter;
import com.elrador.onlinebris.views.travels.flight.model.TransactionListResponse;

import app.util.DateConverter;

import java.util.Date;
import java.util.List;

public class FlightHistoryAdapter extends RecyclerView.Adapter<FlightHistoryAdapter.HistoryViewHolder> {

    private HistoryItemClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so changes made by
     * the owner show after the adapter is notified.
     */
    private List<TransactionListResponse.Transaction> flights;
    private DateConverter dateFormatter;

    public FlightHistoryAdapter(Context context, List<TransactionListResponse.Transaction> flights, HistoryItemClickListener clickListener) {
        // The inflater is taken once from the context's system service and reused for every row
        // created.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.flights = flights;
        this.clickListener = clickListener;
        this.dateFormatter = new DateConverter();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View listItem = inflater.inflate(R.layout.travel_history_rv_history, viewGroup, false);
        return new HistoryViewHolder(listItem);
    }

    private void showStatus(TextView statusText, TransactionListResponse.Transaction flight) {
        // When now is not after the parsed departure time, the full status table applies; once
        // departure has passed, only the two ticketed-or-paid green cases survive and everything
        // else shows the expired label.
        Date current = new Date();
        if (!current.after(new DateConverter().parseDate(
                flight.getDepartureDateTime(), "yyyy-MM-dd HH:mm:ss"))) {
            // Branches test statusTrx, statusFlagWs and statusTicket together. For example 1, 0, 0
            // before departure fails the first four branches and matches the fifth (flag not 1),
            // giving the orange label; after departure the same codes fall to the grey expired
            // label.
            if (flight.getStatusTrx() == 1
                    && flight.getStatusFlagWs() == 1
                    && (flight.getStatusTicket() == 0)) {
                statusText.setText(R.string.status_voucher_trx_berhasil_voucher_belum_terbit);
                statusText.setBackgroundResource(R.drawable.tag_green);
            } else if (flight.getStatusTrx() == 1
                    && flight.getStatusFlagWs() == 1
                    && flight.getStatusTicket() == 1) {
                statusText.setText(R.string.status_voucher_telah_terbit);
                statusText.setBackgroundResource(R.drawable.tag_green);
            } else if (flight.getStatusTrx() == 0
                    && flight.getStatusFlagWs() == 0
                    && flight.getStatusTicket() == 0) {
                statusText.setText(R.string.status_voucher_lanjut_pembayaran);
                statusText.setBackgroundResource(R.drawable.tag_blue);
            } else if (flight.getStatusTrx() == -1
                    && flight.getStatusFlagWs() == 0
                    && flight.getStatusTicket() == 0) {
                statusText.setText(R.string.status_voucher_ulangi_pembayaran);
                statusText.setBackgroundResource(R.drawable.tag_blue);
            } else if (flight.getStatusTrx() == 1
                    && flight.getStatusFlagWs() != 1
                    && (flight.getStatusTicket() == 0)) {
                statusText.setText(R.string.status_voucher_trx_menggantung);
                statusText.setBackgroundResource(R.drawable.tag_orange);
            } else if (flight.getStatusTrx() == -1
                    && flight.getStatusFlagWs() == -1
                    && (flight.getStatusTicket() == 0)) {
                statusText.setText(R.string.status_voucher_trx_dibatalkan);
                statusText.setBackgroundResource(R.drawable.tag_grey);
            } else if (flight.getStatusTrx() == -1
                    && flight.getStatusFlagWs() == -1
                    && flight.getStatusTicket() == -1) {
                statusText.setText(R.string.status_voucher_pemesanan_kadaluarsa);
                statusText.setBackgroundResource(R.drawable.tag_grey);
            } else {
                statusText.setText(R.string.status_trx_failed);
                statusText.setBackgroundResource(R.drawable.tag_grey);
            }

        } else if (flight.getStatusTrx() == 1
                && flight.getStatusFlagWs() == 1
                && flight.getStatusTicket() == 0) {
            statusText.setText(R.string.status_voucher_trx_berhasil_voucher_belum_terbit);
            statusText.setBackgroundResource(R.drawable.tag_green);
        } else if (flight.getStatusTrx() == 1
                && flight.getStatusFlagWs() == 1
                && flight.getStatusTicket() == 1) {
            statusText.setText(R.string.status_voucher_telah_terbit);
            statusText.setBackgroundResource(R.drawable.tag_green);
        } else {
            statusText.setText(R.string.status_voucher_pemesanan_kadaluarsa);
            statusText.setBackgroundResource(R.drawable.tag_grey);
        }
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own; the values are in pixels.
        statusText.setPadding(32, 8, 32, 8);
    }

    /**
     * Receives the status as the label text currently displayed, not as the numeric codes.
     */
    public interface HistoryItemClickListener {
        void onItemClick(int position, TransactionListResponse.Transaction flight, String status);
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, final int position) {
        final boolean isRoundTrip = flights.get(position).getRoundTrip() == 1;
        // Keeps the description up to the first " -", so "City - Airport" shows as "City"; a
        // description without " -" makes indexOf return -1 and substring throw.
        String origin =
                flights.get(position).getOriginDesc().substring(0,
                        flights.get(position).getOriginDesc().indexOf(" -"));
        String destination =
                flights.get(position).getDestinationDesc().substring(0,
                        flights.get(position).getDestinationDesc().indexOf(" -"));
        holder.routeText.setText(FlightFormatter.joinWithSeparator(origin, destination, isRoundTrip));
        // Departure time arrives as "yyyy-MM-dd HH:mm:ss" and is shown with the full weekday and
        // month names plus the time in brackets.
        holder.departText.setText(dateFormatter.convertDate(flights.get(position).getDepartureDateTime(),
                "yyyy-MM-dd HH:mm:ss",
                "EEEE, d MMMM yyyy (HH:mm)"));
        holder.airlineText.setText(flights.get(position).getTransportDesc());
        showStatus(holder.statusText, flights.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and the status is read
                // from the TextView when the tap happens.
                clickListener.onItemClick(position,flights.get(position),holder.statusText.getText().toString());
            }
        });
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView routeText;
        TextView departText;
        TextView airlineText;
        TextView statusText;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.routeText = itemView.findViewById(R.id.tv_history_flight_route);
            this.departText = itemView.findViewById(R.id.tv_history_flight_depart);
            this.airlineText = itemView.findViewById(R.id.tv_history_flight_airline);
            this.statusText = itemView.findViewById(R.id.tv_history_flight_status);
        }
    }
}
