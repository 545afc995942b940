/*
 * Binds each FlightDetail segment of one trip into a detail row: airline logo and name from
 * AirlineHelper, flight number, add-on facilities, departure and arrival city, airport, time and
 * date, segment duration, and a stopover or layover note. Segment order matters, since the first
 * and last rows get the departure and arrival markers and each layover runs from one segment's
 * arrival to the next segment's departure. Dates are expected as "yyyy-MM-dd'T'HH:mm" strings and
 * are reformatted through DateConverter and FlightTextFormatter.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import app.format.FlightTextFormatter;
import app.util.DateConverter;

import java.util.List;

class FlightSegmentAdapter extends RecyclerView.Adapter<FlightSegmentAdapter.SegmentViewHolder> {
    private List<FlightDetail> segments;

    /**
     * The context is not kept; rows are inflated from the parent's context in onCreateViewHolder.
     */
    public FlightSegmentAdapter(Context context, List<FlightDetail> segments) {
        this.segments = segments;
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public void onBindViewHolder(SegmentViewHolder holder, int position) {
        // Markers follow position: with three segments, row 0 shows departure then transit, row 1
        // transit twice, row 2 transit then arrival; a single segment gets departure and arrival.
        if(position == 0) {
            holder.departIcon.setImageResource(R.drawable.point_departure);
        } else {
            holder.departIcon.setImageResource(R.drawable.point_transit);
        }

        if(position == (segments.size() - 1)) {
            holder.arrivalIcon.setImageResource(R.drawable.point_arrival);
        } else {
            holder.arrivalIcon.setImageResource(R.drawable.point_transit);
        }

        FlightTextFormatter textFormatter = new FlightTextFormatter();
        DateConverter dateConverter = new DateConverter();

        holder.airlineLogo.setImageResource(new AirlineHelper().
                getAirlineLogo(segments.get(position).getFlightCode()));
        holder.airlineName.setText(new AirlineHelper().getAirlineName(
                segments.get(position).getFlightCode()));
        holder.flightNumber.setText(textFormatter.formatRoute(segments.get(position).getFlightCode(),
                segments.get(position).getFlightNumber().trim()));
        // The meals and tax phrases are appended only when the value is exactly "1"; the baggage
        // value is shown as given.
        holder.addonText.setText("Fasilitas: Bagasi " + segments.get(position).getAddonBaggage() +
                (segments.get(position).getAddonMeals().equals("1") ? ", Makanan Tersedia" : "") +
                (segments.get(position).getAddonAirtax().equals("1") ? ", Termasuk Pajak" : ""));

        holder.departCity.setText(segments.get(position).getDepartureCity());
        holder.departAirport.setText(segments.get(position).getDepartureAirport());
        // Each date string is parsed once for the time label and once for the three-line date
        // label.
        holder.departTime.setText(dateConverter.convertDate(segments.get(position).getDepartureDate(),
                "yyyy-MM-dd'T'HH:mm", "HH:mm"));
        holder.departDate.setText(dateConverter.convertDate(segments.get(position).getDepartureDate(),
                "yyyy-MM-dd'T'HH:mm", "EEE dd\nMMM\nyyyy"));

        holder.arrivalCity.setText(segments.get(position).getArrivalCity());
        holder.arrivalAirport.setText(segments.get(position).getArrivalAirport());
        holder.arrivalTime.setText(dateConverter.convertDate(segments.get(position).getArrivalDate(),
                "yyyy-MM-dd'T'HH:mm", "HH:mm"));
        holder.arrivalDate.setText(dateConverter.convertDate(segments.get(position).getArrivalDate(),
                "yyyy-MM-dd'T'HH:mm", "EEE dd\nMMM\nyyyy"));

        // Reset to VISIBLE first because a recycled holder may have been hidden as a last row.
        holder.transitInfo.setVisibility(View.VISIBLE);
        // A segment with stops shows the stopover label; a non-numeric stop count throws
        // NumberFormatException.
        if(Integer.parseInt(segments.get(position).getStopQuantity()) > 0) {
            holder.transitInfo.setText("Pemberhentian (Stopover)");
        } else {
            // Otherwise the last segment hides the note, and earlier ones show the layover between
            // this arrival and the next segment's departure.
            if(segments.size() <= position + 1) {
                holder.transitInfo.setVisibility(View.GONE);
            } else {
                holder.transitInfo.setText(textFormatter.formatTransitDuration(segments.get(position).getArrivalDate(),
                        segments.get(position + 1).getDepartureDate(), "yyyy-MM-dd'T'HH:mm"));
            }
        }

        // Covers this segment only, from its departure to its arrival.
        holder.durationText.setText(textFormatter.formatDurationLabel(
                segments.get(position).getDepartureDate(),
                segments.get(position).getArrivalDate(),
                "yyyy-MM-dd'T'HH:mm"));
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.travel_item_rv_flight_detail, parent, false);

        return new SegmentViewHolder(itemView);
    }

    /**
     * Package-private views found once per holder and written only by onBindViewHolder.
     */
    public class SegmentViewHolder extends RecyclerView.ViewHolder {
        ImageView departIcon;
        ImageView arrivalIcon;
        ImageView airlineLogo;
        TextView airlineName;
        TextView flightNumber;
        TextView addonText;
        TextView departCity;
        TextView departAirport;
        TextView departTime;
        TextView departDate;
        TextView arrivalCity;
        TextView arrivalAirport;
        TextView arrivalTime;
        TextView arrivalDate;
        TextView transitInfo;
        TextView durationText;

        public SegmentViewHolder(View itemView) {
            super(itemView);
            departIcon = itemView.findViewById(R.id.iv_depart);
            arrivalIcon = itemView.findViewById(R.id.iv_arrival);
            airlineLogo = itemView.findViewById(R.id.iv_flight_detail_airline);
            airlineName = itemView.findViewById(R.id.tv_flight_detail_airline);
            flightNumber = itemView.findViewById(R.id.tv_flight_number);
            addonText = itemView.findViewById(R.id.tv_flight_detail_addon);
            departCity = itemView.findViewById(R.id.tv_flight_detail_depart_city);
            departAirport = itemView.findViewById(R.id.tv_flight_detail_depart_airport);
            departTime = itemView.findViewById(R.id.tv_flight_detail_depart_time);
            departDate = itemView.findViewById(R.id.tv_depart_date);
            arrivalCity = itemView.findViewById(R.id.tv_flight_detail_arrival_city);
            arrivalAirport = itemView.findViewById(R.id.tv_flight_detail_arrival_airport);
            arrivalTime = itemView.findViewById(R.id.tv_flight_detail_arrival_time);
            arrivalDate = itemView.findViewById(R.id.tv_arrival_date);
            transitInfo = itemView.findViewById(R.id.tv_flight_detail_transit_info);
            durationText = itemView.findViewById(R.id.tv_flight_detail_duration);
        }
    }
}
