/*
 * Robolectric tests walk the flight flow against BankServer. The helpers chain search, choose,
 * book and pay, and each takes the current screen and returns the next activity found through
 * AppDriver.followStarted. Assertions then check on-screen text together with server state such as
 * seats left and the account balance. Dialogs are read through ShadowDialog.getLatestDialog, so
 * the helpers wait for the expected view in the latest dialog before touching it. Every test logs
 * in first and resets the server afterwards, and several tests write screenshots under
 * target/screens.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.android.material.textfield.TextInputLayout;
import android.content.Intent;
import android.widget.TextView;

import com.elrador.onlinebris.views.travels.databases.AirlineVendorStore;
import com.elrador.onlinebris.views.travels.databases.EventStore;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;
import com.elrador.onlinebris.views.travels.flight.flight_availability.FlightFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import bankserver.BankServer;
import bankserver.State;
import bankserver.TravelHandler;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flights: search, choose, book, pay, e-ticket; the booking history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightTest {

    /**
     * The account's balance is asserted as 15,000,000 when nothing has been paid.
     */
    static final String ACCOUNT = "002101000123456";

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", ACCOUNT);
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    static Activity startTravel() {
        // Every test enters through this; calling it again later gives a fresh travel screen, used
        // to reach the history tab.
        return AppDriver.start(TravelMainNavActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelMainNavActivity.class).putExtra("menu_id", "Pesawat"));
    }

    @Test
    public void theSearchFormLoadsVendorsAndHolidays() throws Exception {
        Activity travel = startTravel();
        // Loading is asynchronous, so the test polls until six events are stored and the vendor
        // code is "1" before checking the stores.
        assertTrue(AppDriver.waitFor(() -> new EventStore(travel).getEvents().size() == 6));
        assertTrue(AppDriver.waitFor(() -> new AirlineVendorStore(travel).getVendorCode().equals("1")));
        assertEquals(Arrays.asList("GA", "QZ"), new AirlineVendorStore(travel).getAirportCodes());
        // With nothing picked yet, the origin field still shows its placeholder.
        assertEquals("Kota atau Bandara", ((TextView) travel.findViewById(R.id.tv_origin)).getText().toString());
        AppDriver.dump(travel, "target/screens/flight-search.png");
    }

    @Test
    public void theCalendarListsTheHolidaysOfNextYear() throws Exception {
        Activity travel = startTravel();
        assertTrue(AppDriver.waitFor(() -> new EventStore(travel).getEvents().size() == 6));
        travel.findViewById(R.id.layout_date_depart).performClick();
        // The result of this wait is not asserted; the next lines read the dialog directly.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvEvents) != null);
        Dialog calendar = ShadowDialog.getLatestDialog();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView month = calendar.findViewById(R.id.calendarView);
        android.widget.ListView events = calendar.findViewById(R.id.lvEvents);
        // The year is taken from the month first shown, before any paging.
        int thisYear = month.getCurrentDate().getYear(), listed = 0;
        // Pages forward twelve months and counts listed events only for months past the starting
        // year. Example: starting in March, the steps through December are not counted and only
        // January to March of next year are.
        for (int i = 0; i < 12; i++) {
            month.goToNext();
            if (month.getCurrentDate().getYear() > thisYear && events.getAdapter() != null) listed += events.getAdapter().getCount();
        }
        assertTrue(listed > 0);
    }

    static View text(View v, String t) {
        // Depth-first search for the first TextView whose text contains t as a substring, so
        // "07:00" also matches longer texts. Returns null when nothing matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(t)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = text(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    static void pick(Activity a, int field, String item) {
        // The field is clicked, 500 ms pass under a condition that is never true (so it is a plain
        // delay), then the field is clicked again, and only after that is a showing dialog waited
        // for.
        a.findViewById(field).performClick();
        AppDriver.waitFor(() -> false, 500);
        a.findViewById(field).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View row = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        AppDriver.pass(java.time.Duration.ofMillis(100));
    }

    /** Searches the route on the travel screen and returns the availability screen once it lists flights. */
    static Activity search(Activity travel, String from, String to) {
        // The " -" suffix narrows the substring match to the row whose text contains the code
        // followed by " -".
        pick(travel, R.id.layout_origin_city, from + " -");
        pick(travel, R.id.layout_dest_city, to + " -");
        travel.findViewById(R.id.btn_search).performClick();
        Activity avail = AppDriver.followStarted(3000);
        // A click listener on the filter button is used as the sign that the list screen is ready.
        AppDriver.waitFor(() -> avail.findViewById(R.id.btn_filter).hasOnClickListeners());
        AppDriver.pass(java.time.Duration.ofMillis(100));
        return avail;
    }

    /** Opens the flight leaving at this time and reserves it. */
    static void choose(Activity avail, String time) {
        AppDriver.waitFor(() -> text(avail.getWindow().getDecorView(), time) != null);
        View row = text(avail.getWindow().getDecorView(), time);
        while (row.getId() != R.id.layout_item) row = (View) row.getParent();
        row.findViewById(R.id.iv_flight_details).performClick();
        // The reservation button lives in the details dialog, so the test waits until it is
        // present there.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_reservation) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reservation).performClick();
    }

    /** Opens the first passenger on the booking screen and types the name and birth date; returns the passenger dialog. */
    static Dialog firstPassenger(Activity booking) {
        AppDriver.waitFor(() -> booking.findViewById(R.id.layout_pax_info) != null);
        booking.findViewById(R.id.layout_pax_info).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_pg_fullname) != null);
        Dialog pax = ShadowDialog.getLatestDialog();
        ((TextView) pax.findViewById(R.id.et_pg_fullname)).setText("Budi Santoso");
        ((TextView) pax.findViewById(R.id.et_pax_birth_date)).setText("01 Jan 1990");
        return pax;
    }

    /** Fills the contact and the first passenger on the booking screen and books; returns the payment screen. */
    static Activity book(Activity booking) {
        // The passenger dialog is filled first, then the contact fields on the screen, and only
        // then is the passenger saved.
        Dialog pax = firstPassenger(booking);
        ((TextView) booking.findViewById(R.id.et_contact_name)).setText("Budi Santoso");
        ((TextView) booking.findViewById(R.id.et_contact_email)).setText("budi@contoh.id");
        pax.findViewById(R.id.btn_save_pg).performClick();
        AppDriver.pass(java.time.Duration.ofMillis(200));
        booking.findViewById(R.id.btn_booking_process).performClick();
        // Booking asks for confirmation in a dialog, and the payment screen starts only after it
        // is confirmed.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog_confirm_travel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog_confirm_travel).performClick();
        Activity payment = AppDriver.followStarted(3000);
        AppDriver.waitFor(() -> payment.findViewById(R.id.btn_do_travel_payment) != null);
        return payment;
    }

    /** Pays on the payment screen with the PIN and confirms the success; returns the voucher screen. */
    static Activity pay(Activity payment) {
        payment.findViewById(R.id.btn_do_travel_payment).performClick();
        // enterPin returns the result alert, which must read "Pembayaran Berhasil"; its OK button
        // starts the voucher screen.
        AlertDialog done = AppDriver.enterPin("123456");
        assertEquals("Pembayaran Berhasil", AppDriver.text(done));
        done.getButton(Dialog.BUTTON_POSITIVE).performClick();
        return AppDriver.followStarted(3000);
    }

    @Test
    public void aOneWayFlightIsBookedPaidAndTicketed() throws Exception {
        Activity avail = search(startTravel(), "CGK", "DPS");
        choose(avail, "07:00");
        Activity payment = book(AppDriver.followStarted(3000));
        assertEquals("CGK ⊸ DPS", ((TextView) payment.findViewById(R.id.tv_route_travel_payment)).getText().toString());
        assertEquals("Rp 1,200,000", ((TextView) payment.findViewById(R.id.et_total_price_travel_payment)).getText().toString());
        Activity voucher = pay(payment);
        // The e-ticket can take up to 15000 ms to become visible.
        assertTrue(AppDriver.waitFor(() -> voucher.findViewById(R.id.layout_eticket).getVisibility() == View.VISIBLE, 15000));
        assertTrue(text(voucher.findViewById(R.id.rv_flight_detail), "GA-404") != null);
        assertTrue(text(voucher.findViewById(R.id.rv_flight_detail), "BR000001A") != null);
        assertTrue(text(voucher.findViewById(R.id.rv_pax_list), "Budi") != null);
        // Seats left are checked for flight "404" on tomorrow's date.
        assertEquals(4, TravelHandler.seatsLeft(BankServer.get().state(), "404", java.time.LocalDate.now().plusDays(1).toString()));
        // The fare is debited once: 15,000,000 − 1,200,000 = 13,800,000.
        assertEquals(15_000_000 - 1_200_000, BankServer.get().state().account(ACCOUNT).balance);
    }

    @Test
    public void aReturnTripGoesBackForTheReturnLeg() throws Exception {
        Activity travel = startTravel();
        travel.findViewById(R.id.trip_option_round_trip).performClick();
        Activity avail = search(travel, "CGK", "DPS");
        choose(avail, "07:00");
        // The second availability screen is the return leg.
        choose(AppDriver.followStarted(3000), "11:00");
        Activity payment = book(AppDriver.followStarted(3000));
        // The total covers both legs: 1,200,000 for the outbound leg plus 1,150,000 for the return
        // gives 2,350,000.
        assertEquals("Rp 2,350,000", ((TextView) payment.findViewById(R.id.et_total_price_travel_payment)).getText().toString());
    }

    @Test
    public void theReturnLegOpensTheFilter() throws Exception {
        Activity travel = startTravel();
        travel.findViewById(R.id.trip_option_round_trip).performClick();
        choose(search(travel, "CGK", "DPS"), "07:00");
        AppDriver.followStarted(3000).findViewById(R.id.btn_filter).performClick();
        // The filter must open from the return-leg screen as well.
        assertTrue(AppDriver.followStarted(3000) instanceof FlightFilterActivity);
    }

    @Test
    public void theFilterKeepsTheChosenDepartureTimes() throws Exception {
        Activity avail = search(startTravel(), "CGK", "DPS");
        avail.findViewById(R.id.btn_filter).performClick();
        Activity filter = AppDriver.followStarted(3000);
        ((ViewGroup) filter.findViewById(R.id.rv_departure_time)).getChildAt(0).performClick();
        filter.findViewById(R.id.btn_show).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(avail);
        // Robolectric does not deliver the filter's result by itself, so the pending request
        // intent and the filter's result code and intent are fed back to the availability screen
        // by hand.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, org.robolectric.Shadows.shadowOf(filter).getResultCode(),
                org.robolectric.Shadows.shadowOf(filter).getResultIntent());
        AppDriver.pass(java.time.Duration.ofMillis(100));
        // After filtering, only the 07:00 flight remains.
        assertEquals("Ditemukan 1 pilihan penerbangan pergi", ((TextView) avail.findViewById(R.id.tv_total_flights)).getText().toString());
        assertTrue(text(avail.findViewById(R.id.rv_flight_availability), "07:00") != null);
    }

    @Test
    public void aRouteWithoutFlightsListsNone() throws Exception {
        Activity avail = search(startTravel(), "DPS", "KNO");
        // An empty route leaves the list with no child views.
        assertEquals(0, ((ViewGroup) avail.findViewById(R.id.rv_flight_availability)).getChildCount());
    }

    @Test
    public void thePickerKeepsInfantsToAdultsAndTheSearchToSeatsLeft() throws Exception {
        Activity travel = startTravel();
        travel.findViewById(R.id.layout_passenger).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.picker_adult) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker adults = sheet.findViewById(R.id.picker_adult), infants = sheet.findViewById(R.id.picker_infant);
        adults.setValue(4);
        // setValue does not call the listener, so it is called by hand with old value 1 and new
        // value 4.
        org.robolectric.Shadows.shadowOf(adults).getOnValueChangeListener().onValueChange(adults, 1, 4);
        infants.setValue(6);
        sheet.findViewById(R.id.btn_save).performClick();
        // Infants were set to 6 without the listener, but the label shows 4, the number of adults.
        assertEquals("4 Dewasa, 4 Bayi", ((TextView) travel.findViewById(R.id.tv_passengers)).getText().toString());
        Activity avail = search(travel, "CGK", "DPS");
        assertTrue(text(avail.getWindow().getDecorView(), "07:00") != null);
        // With this party the 13:20 flight must not be listed, while 07:00 still is.
        assertEquals(null, text(avail.getWindow().getDecorView(), "13:20"));
    }

    @Test
    public void aReopenedPickerKeepsTheChosenPassengers() throws Exception {
        Activity travel = startTravel();
        travel.findViewById(R.id.layout_passenger).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.picker_adult) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker adults = sheet.findViewById(R.id.picker_adult);
        adults.setValue(3);
        org.robolectric.Shadows.shadowOf(adults).getOnValueChangeListener().onValueChange(adults, 1, 3);
        ((NumberPicker) sheet.findViewById(R.id.picker_infant)).setValue(3);
        sheet.findViewById(R.id.btn_save).performClick();
        travel.findViewById(R.id.layout_passenger).performClick();
        // Waits for a new dialog instance, not the one already closed.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.picker_adult) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        // With three adults chosen, the reopened sheet's child picker allows at most 4.
        assertEquals(4, ((NumberPicker) again.findViewById(R.id.picker_child)).getMaxValue());
        again.findViewById(R.id.btn_save).performClick();
        // Saving the reopened sheet unchanged keeps the earlier choice.
        assertEquals("3 Dewasa, 3 Bayi", ((TextView) travel.findViewById(R.id.tv_passengers)).getText().toString());
    }

    @Test
    public void anInternationalPassengerNeedsAPassportNumber() throws Exception {
        // CGK to SIN is the route for which a passport number is expected.
        choose(search(startTravel(), "CGK", "SIN"), "08:40");
        Dialog pax = firstPassenger(AppDriver.followStarted(3000));
        ((TextView) pax.findViewById(R.id.et_pax_nation)).setText("Indonesia");
        pax.findViewById(R.id.btn_save_pg).performClick();
        // Saving with a nationality but no passport number sets an error on the passport field.
        assertEquals("Sesuaikan format paspor Anda", ((TextInputLayout) pax.findViewById(R.id.til_pax_pass_number)).getError().toString());
        // The dialog stays open so the passenger can be corrected.
        assertTrue(pax.isShowing());
    }

    @Test
    public void theBookingShownAgainKeepsOnePassenger() throws Exception {
        choose(search(startTravel(), "CGK", "DPS"), "07:00");
        Activity booking = AppDriver.followStarted(3000);
        Instrumentation screen = new Instrumentation();
        // Drives the booking activity through stop, restart and start, so it shows again without
        // being recreated.
        screen.callActivityOnStop(booking);
        screen.callActivityOnRestart(booking);
        screen.callActivityOnStart(booking);
        AppDriver.pass(java.time.Duration.ofMillis(100));
        // Showing the screen again must not add a second passenger form.
        assertEquals(1, ((ViewGroup) booking.findViewById(R.id.rv_pax_form)).getChildCount());
    }

    /** Types the PIN into the PIN dialog on screen and presses OK. */
    static void typePin(String pin) {
        // Relies on the PIN dialog being the current alert.
        AlertDialog ask = AppDriver.alert();
        AppDriver.find(ask.getWindow().getDecorView(), EditText.class).setText(pin);
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWrongPinOrABlockedPinPaysNothing() throws Exception {
        choose(search(startTravel(), "CGK", "DPS"), "07:00");
        Activity payment = book(AppDriver.followStarted(3000));
        payment.findViewById(R.id.btn_do_travel_payment).performClick();
        typePin("654321");
        // A wrong PIN reports the remaining attempts and code 401 as text on the payment screen.
        assertTrue(AppDriver.waitFor(() -> text(payment.getWindow().getDecorView(), "PIN salah. Sisa kesempatan 2 kali. (401)") != null));
        payment.findViewById(R.id.btn_do_travel_payment).performClick();
        // Only waits for the PIN dialog; typePin reads it again itself.
        AppDriver.alert();
        // The customer is blocked on the server between opening the PIN dialog and typing the
        // correct PIN.
        BankServer.get().state().customer(AppDriver.BUDI).status = State.BLOCKED;
        typePin("123456");
        assertTrue(AppDriver.waitFor(() -> text(payment.getWindow().getDecorView(), "PIN Anda terblokir. Silakan gunakan menu Lupa PIN. (409)") != null));
        // Neither attempt charged the account.
        assertEquals(15_000_000, BankServer.get().state().account(ACCOUNT).balance);
        payment.findViewById(R.id.btn_do_travel_payment).performClick();
        // A further tap yields an alert with code Ex075 as the latest dialog.
        assertEquals("PIN Anda terblokir. Silakan gunakan menu Lupa PIN. (Ex075)", AppDriver.text(AppDriver.alert()));
        AppDriver.dump(payment, "target/screens/flight-pin-blocked.png");
    }

    /** Opens the history tab and returns the row showing this status. */
    static View historyRow(Activity travel, String status) {
        travel.findViewById(R.id.nav_booked).performClick();
        assertTrue(AppDriver.waitFor(() -> text(travel.findViewById(R.id.rv_flight_history), status) != null));
        // The row is taken as the direct parent of the status text view.
        return (View) text(travel.findViewById(R.id.rv_flight_history), status).getParent();
    }

    @Test
    public void anUnpaidBookingIsResumedFromHistory() throws Exception {
        choose(search(startTravel(), "CGK", "DPS"), "07:00");
        // The booking is made but not paid, so it stays unpaid in history.
        book(AppDriver.followStarted(3000));
        Activity travel = startTravel();
        View row = historyRow(travel, "Lanjutkan Pembayaran");
        // The history row shows city names, while the payment screen shows airport codes.
        assertEquals("Jakarta ⊸ Denpasar", ((TextView) row.findViewById(R.id.tv_history_flight_route)).getText().toString());
        AppDriver.dump(travel, "target/screens/flight-history.png");
        row.performClick();
        Activity payment = AppDriver.followStarted(3000);
        assertEquals("CGK ⊸ DPS", ((TextView) payment.findViewById(R.id.tv_route_travel_payment)).getText().toString());
        assertEquals("Rp 1,200,000", ((TextView) payment.findViewById(R.id.et_total_price_travel_payment)).getText().toString());
        Activity voucher = pay(payment);
        assertTrue(AppDriver.waitFor(() -> voucher.findViewById(R.id.layout_eticket).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void aTicketedBookingShowsItsVoucherFromHistory() throws Exception {
        choose(search(startTravel(), "CGK", "DPS"), "07:00");
        Activity paid = pay(book(AppDriver.followStarted(3000)));
        assertTrue(AppDriver.waitFor(() -> paid.findViewById(R.id.layout_eticket).getVisibility() == View.VISIBLE, 15000));
        // Paying changes the history status to "Voucher Telah Terbit", and tapping that row opens
        // the voucher again.
        historyRow(startTravel(), "Voucher Telah Terbit").performClick();
        Activity voucher = AppDriver.followStarted(3000);
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.layout_eticket).getVisibility());
        assertTrue(text(voucher.findViewById(R.id.rv_flight_detail), "BR000001A") != null);
    }
}
