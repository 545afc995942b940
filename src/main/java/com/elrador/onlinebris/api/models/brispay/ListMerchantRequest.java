package com.elrador.onlinebris.api.models.brispay;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class ListMerchantRequest {

    @c_2("lat")
    private double lat;

    @c_2("lng")
    private double lng;

    /**
     * The coordinates are primitive doubles, so they always hold a number and are never null.
     */
    public ListMerchantRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
