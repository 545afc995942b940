package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

/**
 * The transfer confirmation of a booking: the transaction id, then the user, the bank's receiving
 * account, the total and the paying account (each encrypted by the caller), and the device id.
 */
public class FlightDetailsRequest {

    @SerializedName("id_trx")
    private final String idTrx;
    @SerializedName("user")
    private final String user;
    @SerializedName("acc_to_trf")
    private final String accToTrf;
    @SerializedName("total")
    private final String total;
    @SerializedName("acc")
    private final String acc;
    @SerializedName("device_id")
    private final String deviceId;

    public FlightDetailsRequest(String idTrx, String user, String accToTrf, String total, String acc, String deviceId) {
        this.idTrx = idTrx;
        this.user = user;
        this.accToTrf = accToTrf;
        this.total = total;
        this.acc = acc;
        this.deviceId = deviceId;
    }
}
