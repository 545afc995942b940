/*
 * Popup that details one FlightSchedule: a header with origin, destination and booking info, a
 * list of its segments, and the summed per-passenger price, all read from fragment arguments under
 * the DetailBundleKeys names. onCreateView reads the arguments first and then runs setupHeader,
 * setupSegmentList and updatePricePerPax, which depend on those fields. The reserve button hands
 * the schedule's segments, page state and vendor code to the hosting activity, which onAttach
 * requires to implement OnReservationListener.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;
import app.dialog.PopupDialogFragment;
import app.util.CurrencyFormatter;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;

import java.util.ArrayList;

public class FlightDetailFragment extends PopupDialogFragment {
    /**
     * Argument names a caller must use when building this fragment's Bundle; flightDetailKey holds
     * a parcelable FlightSchedule and the others hold strings.
     */
    public static class DetailBundleKeys {
        public static String originKey = "origin";
        public static String destinationKey = "destination";
        public static String bookingInfoKey = "booking_info";
        public static String flightDetailKey = "flight_detail";
        public static String vendorCodeKey = "vendor_code";
        public static String pageStateKey = "page_state";
    }

    private TextView pricePerPaxText;

    private FlightSchedule flightSchedule;
    public ArrayList<FlightDetail> segments;
    private RecyclerView flightDetailList;
    private FlightSegmentAdapter segmentAdapter;

    private Button reserveButton;
    private String originText;
    private String destinationText;
    private String flightInfoText;

    private String pageState;
    /**
     * Overwritten from the arguments when they exist, with null if the key is absent.
     */
    private String vendorCode = "";

    private OnReservationListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.travel_dialog_flight_details, container, false);

        flightDetailList = view.findViewById(R.id.rv_flight_detail);
        pricePerPaxText = view.findViewById(R.id.tv_price_per_pax);
        reserveButton = view.findViewById(R.id.btn_reservation);

        // Arguments carrying a schedule under flightDetailKey are required: the three setup calls
        // below read flightSchedule.
        if (getArguments() != null) {
            flightSchedule = getArguments().getParcelable(DetailBundleKeys.flightDetailKey);
            originText = getArguments().getString(DetailBundleKeys.originKey);
            destinationText = getArguments().getString(DetailBundleKeys.destinationKey);
            flightInfoText = getArguments().getString(DetailBundleKeys.bookingInfoKey);
            vendorCode = getArguments().getString(DetailBundleKeys.vendorCodeKey);
            pageState = getArguments().getString(DetailBundleKeys.pageStateKey);
        }

        setupHeader(view);
        setupSegmentList();
        updatePricePerPax();

        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                M0();
                // The listener gets the schedule's own detail list, not the copies made for
                // display in setupSegmentList.
                listener.onReserve(pageState, flightSchedule.getDetails(), vendorCode);
            }
        });

        return view;
    }

    private void setupSegmentList() {
        // Copies each segment into a new FlightDetail built from twelve of its fields; appending
        // "" turns every value into a String, with null becoming the text "null".
        // FlightSegmentAdapter sees only these copies.
        segments = new ArrayList<>();
        for(int i = 0; i < flightSchedule.getDetails().size(); i++) {
            segments.add(new FlightDetail(
                    flightSchedule.getDetails().get(i).getFlightCode() + "",
                    flightSchedule.getDetails().get(i).getFlightNumber() + "",
                    flightSchedule.getDetails().get(i).getDepartureCity() + "",
                    flightSchedule.getDetails().get(i).getDepartureAirport() + "",
                    flightSchedule.getDetails().get(i).getDepartureDate() + "",
                    flightSchedule.getDetails().get(i).getArrivalCity() + "",
                    flightSchedule.getDetails().get(i).getArrivalAirport() + "",
                    flightSchedule.getDetails().get(i).getArrivalDate() + "",
                    flightSchedule.getDetails().get(i).getAddonBaggage() + "",
                    flightSchedule.getDetails().get(i).getAddonMeals() + "",
                    flightSchedule.getDetails().get(i).getAddonAirtax() + "",
                    flightSchedule.getDetails().get(i).getStopQuantity() + ""
            ));
        }

        segmentAdapter = new FlightSegmentAdapter(getContext(), segments);

        flightDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
        flightDetailList.setAdapter(segmentAdapter);
    }

    private void updatePricePerPax() {
        // Sums each segment's getPaxToBuyConverted parsed as an int, e.g. "450000" and "300000"
        // give 750000 before CurrencyFormatter formats it; a non-numeric value throws
        // NumberFormatException and the int sum wraps past Integer.MAX_VALUE.
        int totalPrice = 0;

        for(int position = 0; position < flightSchedule.getDetails().size(); position++) {
            totalPrice += Integer.parseInt(flightSchedule.getDetails().get(position).getPaxToBuyConverted());
        }

        pricePerPaxText.setText(CurrencyFormatter.format(totalPrice));
    }

    private void setupHeader(View rootView) {
        // These locals shadow the fields of the same names, so the field values are read through
        // this below.
        TextView originText = rootView.findViewById(R.id.tv_flight_origin);
        TextView destinationText = rootView.findViewById(R.id.tv_flight_destination);
        TextView bookingInfoText = rootView.findViewById(R.id.tv_flight_info);
        ImageView closeButton = rootView.findViewById(R.id.btn_close);

        originText.setText(this.originText);
        destinationText.setText(this.destinationText);
        bookingInfoText.setText(this.flightInfoText);
        // The close button makes the same M0 call as the reserve button but does not notify the
        // listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                M0();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks getActivity() rather than the context argument; a host that is not an
        // OnReservationListener fails here with a RuntimeException instead of at the first reserve
        // tap.
        if (getActivity() instanceof OnReservationListener) {
            listener = (OnReservationListener) getActivity();
        } else {
            throw new RuntimeException(getActivity().toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the hosting activity; receives the page state and vendor code from the
     * arguments along with the schedule's segment list.
     */
    public interface OnReservationListener {
        public void onReserve(String pageState, ArrayList<FlightDetail> flights, String vendorCode);
    }
}
