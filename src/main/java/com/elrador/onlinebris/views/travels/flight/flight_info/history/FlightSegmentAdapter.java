/*
 * Binds each leg of one flight into a row of a vertical timeline, showing the airline, the flight
 * code, the departure and arrival places and times, the leg's own duration and the layover before
 * the next leg. The segment list is held by reference and read on every bind, so the row markers
 * and the layover line depend on where the position falls against the list's current size. Every
 * timestamp is read with the pattern yyyy-MM-dd'T'HH:mm. Text is built by fresh
 * FlightTextFormatter, DateConverter and AirlineHelper instances for each call.
 */
package com.elrador.onlinebris.views.travels.flight.flight_info.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.Booking.FlightDetail.FlightSegment;
import app.format.FlightTextFormatter;
import app.util.DateConverter;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;

import java.util.List;

public class FlightSegmentAdapter extends RecyclerView.Adapter<FlightSegmentAdapter.SegmentViewHolder> {

    /**
     * Used only to resolve the white colour resource while binding.
     */
    private Context context;
    private List<FlightSegment> segments;

    public FlightSegmentAdapter(Context context, List<FlightSegment> segments) {
        this.context = context;
        this.segments = segments;
    }

    /**
     * Looks up the row's views once per inflated layout, so that each bind can reuse them without
     * repeating findViewById.
     */
    public class SegmentViewHolder extends RecyclerView.ViewHolder {

        ImageView departIcon, arrivalIcon, airlineIcon;
        TextView airlineName, flightNumber, addonText,
                departCity, departAirport, departTime, departDate,
                arrivalCity, arrivalAirport, arrivalTime, arrivalDate,
                transitInfo, durationText;
        ConstraintLayout headLayout;

        public SegmentViewHolder(View itemView) {
            super(itemView);

            departIcon = itemView.findViewById(R.id.iv_depart);
            arrivalIcon = itemView.findViewById(R.id.iv_arrival);
            airlineIcon = itemView.findViewById(R.id.iv_flight_detail_airline);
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

            headLayout = itemView.findViewById(R.id.layout_flight_detail_head);
        }
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so that its layout params apply to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_item_rv_flight_detail, parent, false);
        SegmentViewHolder holder = new SegmentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SegmentViewHolder holder, int position) {
        // The background is reset on every bind, so a recycled row does not keep a colour that was
        // set on it elsewhere.
        holder.headLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        // The first leg gets the departure marker and later legs get a transit marker; with three
        // legs, row 0 shows departure and rows 1 and 2 show transit.
        if(position == 0)
            holder.departIcon.setImageResource(R.drawable.point_departure);
        else
            holder.departIcon.setImageResource(R.drawable.point_transit);

        // Only the last leg ends in the arrival marker: with three legs, rows 0 and 1 end in
        // transit and row 2 ends in arrival, while a single leg shows both departure and arrival
        // in the same row.
        if(position == segments.size()-1)
            holder.arrivalIcon.setImageResource(R.drawable.point_arrival);
        else
            holder.arrivalIcon.setImageResource(R.drawable.point_transit);

        // Both the logo and the airline name are looked up from the flight code, not from the
        // flight number.
        holder.airlineIcon.setImageResource(new AirlineHelper().getAirlineLogo(segments.get(position).getFlightCode()));
        holder.airlineName.setText(new AirlineHelper().getAirlineName(segments.get(position).getFlightCode()));
        holder.flightNumber.setText(new FlightTextFormatter().formatRoute(segments.get(position).getFlightCode(), segments.get(position).getFlightNumber()));
        // This adapter hides the add-on line on every row.
        holder.addonText.setVisibility(View.GONE);

        holder.departCity.setText(new FlightTextFormatter().formatWithNote(segments.get(position).getOriginCity(), segments.get(position).getOriginLocation()));
        holder.departAirport.setText(segments.get(position).getOriginAirport());
        // Time and date come from the same timestamp; the date pattern contains line breaks, so it
        // renders the weekday and day, the month and the year on three lines.
        holder.departTime.setText(new DateConverter().convertDate(segments.get(position).getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm", "HH:mm"));
        holder.departDate.setText(new DateConverter().convertDate(segments.get(position).getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm", "EEE dd\nMMM\nyyyy"));

        holder.arrivalCity.setText(new FlightTextFormatter().formatWithNote(segments.get(position).getDestCity(), segments.get(position).getDestLocation()));
        holder.arrivalAirport.setText(segments.get(position).getDestAirport());
        holder.arrivalTime.setText(new DateConverter().convertDate(segments.get(position).getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm", "HH:mm"));
        holder.arrivalDate.setText(new DateConverter().convertDate(segments.get(position).getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm", "EEE dd\nMMM\nyyyy"));

        // The layover runs from this leg's arrival to the next leg's departure, so it exists only
        // when a following leg does; with three legs, rows 0 and 1 show it and row 2 hides it.
        // Visibility is set in both branches because rows are recycled.
        if(segments.size() > position+1) {
            holder.transitInfo.setText(new FlightTextFormatter().formatTransitDuration(segments.get(position).getArrivalDatetime(), segments.get(position+1).getDepartureDatetime(),"yyyy-MM-dd'T'HH:mm"));
            holder.transitInfo.setVisibility(View.VISIBLE);
        } else {
            holder.transitInfo.setVisibility(View.GONE);
        }

        // Flight time of this leg alone, from its own departure to its own arrival, which is
        // separate from the layover set above.
        holder.durationText.setText(new FlightTextFormatter().formatDurationLabel(segments.get(position).getDepartureDatetime(), segments.get(position).getArrivalDatetime(),"yyyy-MM-dd'T'HH:mm"));

    }
}
