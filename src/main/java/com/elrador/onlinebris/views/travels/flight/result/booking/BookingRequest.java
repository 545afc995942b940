/*
 * Carries a confirmed order's contact and passenger data for Gson to write out as JSON, each field
 * under its serialized key, such as orderId as id_trx.
 */
package com.elrador.onlinebris.views.travels.flight.result.booking;

import app.travel.core.shared.passenger.PassengerDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The booking of a confirmed order: the user's phone, the order id, the contact's name, phone and
 * email, and the passengers.
 */
public class BookingRequest {

    @SerializedName("phone")
    private final String phone;
    @SerializedName("id_trx")
    private final String orderId;
    @SerializedName("contact_name")
    private final String contactName;
    @SerializedName("contact_phone")
    private final String contactPhone;
    @SerializedName("contact_email")
    private final String contactEmail;
    @SerializedName("passengers")
    private final List<PassengerDetail> passengers;

    /**
     * Stores the arguments as given, with no checks and no copy of the passenger list, so later
     * changes to that list appear in the serialized request; the parameter order matches the field
     * order.
     */
    public BookingRequest(String phone, String orderId, String contactName, String contactPhone, String contactEmail, List<PassengerDetail> passengers) {
        this.phone = phone;
        this.orderId = orderId;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
        this.passengers = passengers;
    }
}
