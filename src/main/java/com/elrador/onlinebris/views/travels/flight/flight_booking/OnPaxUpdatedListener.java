/*
 * Callback that takes a passenger's list position and their updated details.
 */
package com.elrador.onlinebris.views.travels.flight.flight_booking;

import app.travel.core.shared.passenger.PassengerDetail;

public interface OnPaxUpdatedListener {
    void onPaxUpdated(int position, PassengerDetail paxData);
}
