package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

/**
 * The PIN-authorised payment of a booking: the user, the PIN, the transaction id, the paying
 * account, the payment deadline, the total (all but the id encrypted by the caller) and the device id.
 */
public class SearchParams {

    @SerializedName("user")
    private final String user;
    @SerializedName("pin")
    private final String pin;
    @SerializedName("id_trx")
    private final String idTrx;
    @SerializedName("acc")
    private final String acc;
    @SerializedName("limit_to_pay")
    private final String limitToPay;
    @SerializedName("total")
    private final String total;
    @SerializedName("device_id")
    private final String deviceId;

    public SearchParams(String user, String pin, String idTrx, String acc, String limitToPay, String total, String deviceId) {
        this.user = user;
        this.pin = pin;
        this.idTrx = idTrx;
        this.acc = acc;
        this.limitToPay = limitToPay;
        this.total = total;
        this.deviceId = deviceId;
    }
}
