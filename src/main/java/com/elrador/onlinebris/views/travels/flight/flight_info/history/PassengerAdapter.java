/*
 * Shows the passengers of a booking as numbered rows, each with a formatted name and a translated
 * passenger type. Each bind reads the passenger at its position and passes the raw fields to
 * FlightTextFormatter.
 */
package com.elrador.onlinebris.views.travels.flight.flight_info.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.booking.Booking.Passenger;
import app.format.FlightTextFormatter;

import com.elrador.onlinebris.R;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    private LayoutInflater inflater;
    private List<Passenger> passengers;

    public PassengerAdapter(Context context, List<Passenger> passengers) {
        // The inflater is taken from the context once and reused for every row.
        this.inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.passengers = passengers;
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView position, fullName, passengerType;

        public PassengerViewHolder(View itemView) {
            super(itemView);

            position = itemView.findViewById(R.id.tv_list_pax_pos);
            fullName = itemView.findViewById(R.id.tv_list_pax_fullname);
            passengerType = itemView.findViewById(R.id.tv_list_pax_type);

            TextView baggage = itemView.findViewById(R.id.tv_list_pax_baggage);

        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {
        // Evaluation runs left to right, so position+1 is added before the empty string turns the
        // sum into text; row 0 therefore shows 1, not 01.
        holder.position.setText(position+1+"");
        // Title, surname and given name are passed in that order, and the formatter decides how
        // they are combined.
        holder.fullName.setText(new FlightTextFormatter().formatPassengerName(passengers.get(position).getTitle(), passengers.get(position).getSurName(), passengers.get(position).getGivenName()));
        // The raw passenger type is passed through the formatter's translation rather than shown
        // as stored.
        holder.passengerType.setText(new FlightTextFormatter().translatePassengerType(passengers.get(position).getPassengerType()));

    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.travel_history_detail_rv_pax, parent, false);
        PassengerViewHolder holder = new PassengerViewHolder(view);

        return holder;
    }
}
