/*
 * Runs navigation for the flight booking flow. It starts the availability, booking and payment
 * activities through intents, and it shows the passenger picker, calendar, search and flight
 * detail dialogs. Every method casts the stored context to AppCompatActivity, so the navigator
 * must be built with one. All methods write into one Bundle that is created once and never
 * cleared, so keys set by an earlier call are still present in the dialog arguments or intent
 * extras of later calls. Dialog work is posted through runOnUiThread, so those methods can be
 * called from background threads.
 */
package com.elrador.onlinebris.views.travels.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.databases.EventStore;
import com.elrador.onlinebris.views.travels.flight.flight_availability.FlightAvailabilityActivity3;
import com.elrador.onlinebris.views.travels.flight.flight_availability.FlightDetailFragment;
import com.elrador.onlinebris.views.travels.flight.flight_booking.FlightBookingActivity;
import com.elrador.onlinebris.views.travels.flight.flight_payment.FlightPaymentActivity;
import com.elrador.onlinebris.views.travels.flight.model.AirportListResponse.Airport;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightSchedule;

import app.calendar.CalendarDialogFragment;
import app.search.FlightSearchItem;
import app.search.SearchDialog;
import app.shared.PassengerPickerSheet;

import java.util.ArrayList;

public class FlightNavigator {
    /**
     * One argument bundle shared by every method. It is created in the constructor and after that
     * keys are only added to it.
     */
    private Bundle args;

    private Context context;
    /**
     * Airport search items are built once, from the first airport list seen while this list is
     * empty. Both search methods then reuse them.
     */
    private ArrayList<FlightSearchItem> searchResults = new ArrayList<>();

    public FlightNavigator(Context context) {
        this.context = context;
        args = new Bundle();
    }

    /**
     * Posts a short generic error toast to the UI thread, so it can be called from a worker
     * thread.
     */
    public void showError() {
        ((AppCompatActivity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(FlightNavigator.this.context, "Ooops, something wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the first element of the array is passed, as its JSON text, under "data_payment". An
     * empty array makes get(0) throw IndexOutOfBoundsException.
     */
    public void openPayment(JsonArray arr) {
        Intent intent = new Intent(this.context, FlightPaymentActivity.class);
        intent.putExtra("data_payment", arr.get(0).toString());
        context.startActivity(intent);
    }

    /**
     * Writes the view type and the adult, child and infant counts into the shared bundle on the UI
     * thread. It then shows the sheet on the given fragment's manager, with that fragment as
     * target and request code 1.
     */
    public void showPassengerPicker(String viewType, int adult, int child, int infant, Fragment fragment) {
        ((AppCompatActivity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                args.putString("view_type", viewType);
                args.putInt("adult", adult);
                args.putInt("child", child);
                args.putInt("infant", infant);

                PassengerPickerSheet frag = new PassengerPickerSheet();
                frag.setArguments(args);
                frag.setTargetFragment(fragment, 1);
                frag.show(fragment.getFragmentManager(), "");

            }
        });
    }

    public void openFlightAvailability(String pageState, FlightSchedule flightSchedule, String vendorCode, String origin, String destination, String date) {

        // These keys are filled on the calling thread, before the dialog is posted. The date
        // argument is stored under the booking info key.
        args.putParcelable(FlightDetailFragment.DetailBundleKeys.flightDetailKey, flightSchedule);
        args.putString(FlightDetailFragment.DetailBundleKeys.originKey, origin);
        args.putString(FlightDetailFragment.DetailBundleKeys.destinationKey, destination);
        args.putString(FlightDetailFragment.DetailBundleKeys.bookingInfoKey, date);
        args.putString(FlightDetailFragment.DetailBundleKeys.vendorCodeKey, vendorCode);
        args.putString(FlightDetailFragment.DetailBundleKeys.pageStateKey, pageState);

        // runOnUiThread runs the action at once when the caller is already on the UI thread, and
        // only then can this catch see failures from showing the dialog. A posted action fails
        // outside this try.
        try {
            ((AppCompatActivity) this.context).runOnUiThread(new Runnable() {
                public void run() {

                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FlightDetailFragment frag = new FlightDetailFragment();
                    frag.setArguments(args);
                    frag.show(manager, "");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCalendar(String type, String title, EventStore store, String departDate, Fragment fragment) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                // The departure date is passed only when the title equals "Tanggal Pulang",
                // ignoring case. For any other title an empty string is stored under depart_date.
                args.putString("depart_date", title.equalsIgnoreCase("Tanggal Pulang") ? departDate : "");
                args.putString("toolbar_title", title);
                args.putParcelableArrayList("event_list", store.getEvents());

                CalendarDialogFragment frag = new CalendarDialogFragment();
                frag.setArguments(args);
                frag.setTargetFragment(fragment, 1);
                // The type string also serves as the fragment tag.
                frag.show(fragment.getFragmentManager(), type);

            }
        });
    }

    public void openFlightAvailabilityActivity(String origin, String destination, String departDate, String returnDate, String[] passengers, String pageState, ArrayList<FlightDetail> departFlightList, String departVendorCode, ArrayList<FlightSchedule> returnFlightList) {
        // If origin or destination still equals the placeholder text (ignoring case), a toast is
        // shown and nothing is launched. A null origin or destination throws NullPointerException
        // here.
        if (origin.equalsIgnoreCase("Kota atau Bandara") || destination.equalsIgnoreCase("Kota atau Bandara")) {
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "Lengkapi Form", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            args.putString(FlightAvailabilityActivity3.IntentExtras.originExtra, origin);
            args.putString(FlightAvailabilityActivity3.IntentExtras.destinationExtra, destination);
            args.putString(FlightAvailabilityActivity3.IntentExtras.departDateExtra, departDate);
            args.putString(FlightAvailabilityActivity3.IntentExtras.returnDateExtra, returnDate);
            args.putStringArray(FlightAvailabilityActivity3.IntentExtras.passengersExtra, passengers);

            args.putString(FlightAvailabilityActivity3.IntentExtras.pageStateExtra, pageState);

            args.putString(FlightAvailabilityActivity3.IntentExtras.departVendorCodeExtra, departVendorCode);
            args.putParcelableArrayList(FlightAvailabilityActivity3.IntentExtras.departListExtra, departFlightList);
            args.putParcelableArrayList(FlightAvailabilityActivity3.IntentExtras.returnListExtra, returnFlightList);

            Intent intent = new Intent(context, FlightAvailabilityActivity3.class);
            // The whole shared bundle goes into the intent extras, including keys left by earlier
            // calls.
            intent.putExtras(args);

            // overridePendingTransition is called directly after startActivity so that the slide
            // animation applies to this launch.
            context.startActivity(intent);

            ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    public void showSearchResults(String type, String title, String hint, ArrayList<Airport> airports) {

        // The title is stored under search_key and the hint under toolbar_title.
        args.putString("search_key", title);
        args.putString("toolbar_title", hint);
        args.putParcelableArrayList("arr_datas", searchResults);

        // The list is filled only while it is empty, so the airport list of the first call is the
        // one shown on every later call. For example, code XYZ, city Town, country Land and name
        // Central give the item ("XYZ", "Town, Land", "XYZ - Central"). A null code becomes the
        // text "null".
        if (searchResults.size() == 0) {
            for (int i = 0; i < airports.size(); i++) {
                searchResults.add(new FlightSearchItem(airports.get(i).getCode()+"", airports.get(i).getCity()+", "+airports.get(i).getCountry(), airports.get(i).getCode()+" - "+airports.get(i).getName()));
            }

        }

        try {
            ((AppCompatActivity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    SearchDialog frag = new SearchDialog();
                    frag.setArguments(args);
                    frag.show(manager, "Cari " + type);

                }
            });
        } catch (Exception e) {
            // showError posts its toast through runOnUiThread again, so it works from this catch
            // on any thread.
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Works like showSearchResults, but here the list is filled and the bundle written on the UI
     * thread. The dialog goes on the given fragment's manager, with that fragment as target and
     * request code 1.
     */
    public void showSearchResultsFragment(String type, String title, String hint, ArrayList<Airport> airports, Fragment fragment) {

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {

                if (searchResults.size() == 0) {
                    for (int i = 0; i < airports.size(); i++) {
                        searchResults.add(new FlightSearchItem(airports.get(i).getCode()+"", airports.get(i).getCity()+", "+airports.get(i).getCountry(), airports.get(i).getCode()+" - "+airports.get(i).getName()));
                    }

                }

                args.putString("search_key", title);
                args.putString("toolbar_title", hint);
                args.putParcelableArrayList("arr_datas", searchResults);

                SearchDialog frag = new SearchDialog();
                frag.setArguments(args);
                frag.setTargetFragment(fragment, 1);

                frag.show(fragment.getFragmentManager(), "Cari " + type);

            }
        });
    }

    public void openBooking(String viewType, String origin, ArrayList<FlightDetail> departList, ArrayList<FlightDetail> returnList, String[] passengers, String[] passengerTypes) {
        // The parameters are stored under differently named keys: viewType under origin, origin
        // under destination, and passengerTypes under vendorCode.
        args.putString(FlightBookingActivity.ExtraKeys.origin, viewType);

        args.putString(FlightBookingActivity.ExtraKeys.destination, origin);

        args.putParcelableArrayList(FlightBookingActivity.ExtraKeys.flightDepart, departList);
        args.putParcelableArrayList(FlightBookingActivity.ExtraKeys.flightReturn, returnList);
        args.putStringArray(FlightBookingActivity.ExtraKeys.passengers, passengers);
        args.putStringArray(FlightBookingActivity.ExtraKeys.vendorCode, passengerTypes);

        Intent intent = new Intent(context, FlightBookingActivity.class);
        intent.putExtras(args);

        context.startActivity(intent);

    }
}
