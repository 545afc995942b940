/*
 * Request body sending a position as the numeric JSON keys "lat" and "lng"; as primitives, both
 * are always written, so 0.0 is sent rather than omitted.
 */
package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ListMerchantRequest {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public ListMerchantRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
