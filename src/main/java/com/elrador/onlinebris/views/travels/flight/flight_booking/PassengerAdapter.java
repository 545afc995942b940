/*
 * Shows one row per passenger on a booking form: an empty placeholder that invites the user to add
 * details, or the filled-in title and name. Taps on a row go back to the caller's listener.
 * onCreateViewHolder inflates the row layout, PassengerViewHolder looks up its child views once,
 * and onBindViewHolder chooses the placeholder or filled state for each row. The adapter keeps the
 * list it was given by reference, so changes to that list appear only after a notify call.
 */
package com.elrador.onlinebris.views.travels.flight.flight_booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.format.FlightTextFormatter;
import app.travel.core.shared.passenger.PassengerDetail;
import app.passenger.PassengerTypeMapper;

import com.elrador.onlinebris.R;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    /**
     * Obtained once from the context's system service in the constructor and reused for every row
     * that is created.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private List<PassengerDetail> passengers;
    private OnPaxUpdatedListener listener;

    public PassengerAdapter(Context context,
                            List<PassengerDetail> passengers,
                            OnPaxUpdatedListener listener) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;

    }

    @Override
    public int getItemCount() { return passengers.size(); }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, final int position) {

        final PassengerDetail passenger = passengers.get(position);
        // A passenger without name, title and birth date has not been filled in yet
        if (passenger.getName().equals("") && passenger.getTitle().equals("") && passenger.getBirthDate().equals("")) {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addText.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.GONE);
            holder.fullNameText.setTextColor(context.getResources().getColor(R.color.colorBackgroundGrey));
            // For example, a passenger whose type translates to T is labelled "Penumpang T" in the
            // grey colour.
            holder.fullNameText.setText("Penumpang " + new PassengerTypeMapper().translatePassengerType(passenger.getType()));
        }
        else {
            holder.addIcon.setVisibility(View.GONE);
            holder.addText.setVisibility(View.GONE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.fullNameText.setTextColor(context.getResources().getColor(R.color.colorFontBlack));
            // trim only removes outer whitespace, so a translated title T with an empty name gives
            // "T." and not "T. ".
            holder.fullNameText.setText((new FlightTextFormatter().translateTitle(passenger.getTitle()) + ". " + passenger.getName()).trim());
        }

        holder.layoutPax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, along with the same
                // PassengerDetail instance that is held in the list.
                listener.onPaxUpdated(position, passenger);
            }
        });

    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.travel_booking_item_rv_pax, parent, false);
        return new PassengerViewHolder(view);

    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView fullNameText, editText, addText;
        ImageView addIcon;
        ConstraintLayout layoutPax;

        public PassengerViewHolder(View itemView) {
            super(itemView);

            layoutPax = itemView.findViewById(R.id.layout_pax_info);
            fullNameText = itemView.findViewById(R.id.iv_pax_info_fullname);
            editText = itemView.findViewById(R.id.tv_pax_info_edit);
            addIcon = itemView.findViewById(R.id.iv_pax_info_add);
            addText = itemView.findViewById(R.id.tv_pax_info_add);

        }
    }
}
