package com.elrador.onlinebris.views.travels.flight.flight_booking;

import app.core.common.shared.passenger.Passenger;

/**
 * Reports an edited passenger together with its list position.
 */
public interface OnPaxUpdatedListener {
    void onPaxUpdated(int position, Passenger paxData);
}
