/*
 * Binds each FlightSchedule to a RecyclerView row showing airline, route times, transit summary,
 * baggage and fares, and forwards taps to the hosting context cast to FlightActionListener. Row
 * text comes from the static FlightFormatter helpers and from one FlightAvailabilityFormatter
 * instance that builds the price labels. The list is held by reference, so whoever changes it must
 * also call the adapter's notify methods. The flight type given at construction is passed back
 * unchanged with every tap.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;
import com.elrador.onlinebris.views.travels.flight.format.FlightFormatter;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilityAdapter extends RecyclerView.Adapter<FlightAvailabilityAdapter.FlightViewHolder> {
    private LayoutInflater inflater;
    private List<FlightSchedule> flights;
    private String flightType;
    /**
     * Receives row taps; it stays null when the context does not implement FlightActionListener,
     * because the failed cast is caught and only printed.
     */
    private FlightActionListener host;
    private FlightAvailabilityFormatter labelBuilder;

    public FlightAvailabilityAdapter(Context context, List<FlightSchedule> flights, String flightFilter) {
        try {
            this.host = (FlightActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built once from the context's system service and reused for every row in
        // onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.flights = flights;
        this.flightType = flightFilter;
        labelBuilder = new FlightAvailabilityFormatter();
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(FlightViewHolder holder, final int position) {
        final ArrayList<FlightDetail> details = flights.get(position).getDetails();

        holder.airlineName.setText(FlightFormatter.getAirlineNames(details));
        holder.airlineLogo.setImageResource(FlightFormatter.getAirlineLogo(details));
        holder.scheduleText.setText(FlightFormatter.getRouteTimes(details));
        holder.durationText.setText(FlightFormatter.getTransitSummary(details));
        // The main price label comes from formatTotalFareOrUnavailable; the struck-through label
        // below is compared against this same text.
        holder.priceToBuyText.setText(labelBuilder.formatTotalFareOrUnavailable(details));

        String totalFare = labelBuilder.formatTotalFare(details);
        // The original fare is hidden when formatTotalFare yields an empty string or exactly the
        // main label's text, so one amount never appears twice; otherwise it is shown struck
        // through.
        if (totalFare.equals("") || totalFare.equals(labelBuilder.formatTotalFareOrUnavailable(details))) {
            holder.originalPriceText.setVisibility(View.GONE);
        } else {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText(totalFare);
        }

        // Baggage is shown only for a single-segment schedule, read from that first segment;
        // visibility is set on both branches because holders are recycled between rows with
        // different segment counts.
        if (details.size() > 1) {
            holder.baggageText.setVisibility(View.GONE);
        } else {
            holder.baggageText.setVisibility(View.VISIBLE);
            holder.baggageText.setText(
                "Bagasi "
                + flights.get(position).getDetails().get(0).getAddonBaggage());
        }

        // Both listeners capture the bind-time position and are replaced on every bind, so a
        // recycled holder reports the flight it currently shows.
        holder.detailsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details icon passes the whole FlightSchedule, while the row tap below passes
                // only its segment list.
                host.onFlightSelected(flightType, flights.get(position),
                        flights.get(position).getRemark());
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.onSegmentsSelected(flightType, details,
                        flights.get(position).getRemark());
            }
        });
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the XML layout params apply.
        View itemView = inflater.inflate(R.layout.rytravel_flight_avail_item, parent, false);
        return new FlightViewHolder(itemView);
    }

    public class FlightViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemLayout;
        public TextView airlineName;
        public TextView durationText;
        public TextView scheduleText;
        public TextView priceToBuyText;
        public TextView originalPriceText;
        public ImageView airlineLogo;
        public TextView baggageText;
        public ImageView detailsIcon;

        public FlightViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item);
            airlineName = itemView.findViewById(R.id.tv_airline_name);
            durationText = itemView.findViewById(R.id.tv_flight_duration);
            scheduleText = itemView.findViewById(R.id.tv_flight_schedule);
            priceToBuyText = itemView.findViewById(R.id.tv_flight_price_to_buy);
            originalPriceText = itemView.findViewById(R.id.tv_flight_original_price);
            airlineLogo = itemView.findViewById(R.id.iv_airline_logo);
            baggageText = itemView.findViewById(R.id.tv_flight_baggage);
            detailsIcon = itemView.findViewById(R.id.iv_flight_details);

            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags; doing it once
            // per holder is enough since the view is reused across binds.
            originalPriceText.setPaintFlags(
                    originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
