/*
 * Shows a checkbox list of airlines and hands the checked subset back to the host screen.
 * onCreateView reads the airline codes and the codes already selected from the arguments, then
 * setupAirlineList turns each code into a name-and-logo row. The adapter gets the filteredAirlines
 * list itself, and its onChecked and onUnchecked callbacks edit that same list. The save button
 * passes the list to the listener captured in onAttach, then goes back.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.CheckboxAdapter;
import app.shared.model.TravelItem;
import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;

import java.util.ArrayList;
import java.util.List;

public class AirlineFilterFragment extends Fragment implements CheckboxAdapter.CheckboxListener {

    private String TAG = AirlineFilterFragment.class.getSimpleName();

    private RecyclerView airlineRecyclerView;

    /**
     * Airline codes to show, in display order; the "airlines" argument replaces this list when
     * arguments are present.
     */
    private ArrayList<String> airlines = new ArrayList<>();

    /**
     * Codes currently checked; the adapter starts from it, checkbox callbacks edit it in place,
     * and save sends it.
     */
    private ArrayList<String> filteredAirlines = new ArrayList<>();

    private Button saveButton;

    private OnFilterSavedListener filterListener;

    private CheckboxAdapter adapter;

    public AirlineFilterFragment(){

    }

    /**
     * Builds one TravelItem per code in the order of airlines, so row i belongs to
     * airlines.get(i); needs airlineRecyclerView to be bound first, which onCreateView does before
     * calling it.
     */
    public void setupAirlineList (){
        List<TravelItem> travelItems = new ArrayList<>();

        for (String air : airlines){
            String airlineName = new AirlineHelper().getAirlineName(air);
            int airlineLogo = new AirlineHelper().getAirlineLogo(air);
            travelItems.add(new TravelItem(airlineName, airlineLogo));
        }


        // The final 1 is the call source the adapter reports back, and the check callbacks act
        // only on that value.
        adapter = new CheckboxAdapter(getContext(),travelItems, filteredAirlines,this,1);
        airlineRecyclerView.setHasFixedSize(true);
        airlineRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        airlineRecyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_fragment_filter_airlines,container,false);

        airlineRecyclerView = view.findViewById(R.ViewIds.rv_airlines);
        saveButton = view.findViewById(R.ViewIds.btn_save);

        // Without arguments both lists stay empty and no rows are shown.
        if (getArguments()!=null){
            airlines = getArguments().getStringArrayList("airlines");
            filteredAirlines = getArguments().getStringArrayList("airlines_filtered");
        }
        setupAirlineList();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the live selection list, not a copy, then closes this screen through the
                // activity's back handling.
                filterListener.onFilterSaved(filteredAirlines);
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both branches cast to the listener: the activity when the context implements it,
        // otherwise the context. A failed cast is only logged, and filterListener stays unset.
        try {
            filterListener = context instanceof OnFilterSavedListener ?
                    (OnFilterSavedListener) getActivity() : (OnFilterSavedListener) context;
        } catch (Exception e) {
            Log.d(TAG, "must implement the OnInteractionListener interface on Activity");
        }

    }

    @Override
    public void onUnchecked(String value, int callSource) {
        // Only source 1, the value given to this adapter, changes the selection; remove drops one
        // matching entry and leaves the list as is when the value is absent.
        if ( callSource== 1 ){
            filteredAirlines.remove(value);
        }
    }

    @Override
    public void onChecked(String value, int callSource) {
        if ( callSource== 1 ){
            // Appends without checking whether the value is already in the list.
            filteredAirlines.add(value);
        }
    }

    /**
     * Implemented by the host to receive the selected airline codes when save is pressed.
     */
    public interface OnFilterSavedListener {
        void onFilterSaved(ArrayList<String> filteredAirlines);
    }
}
