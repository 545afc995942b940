/*
 * Immutable holder for a labelled map point with an address, an icon string and coordinates,
 * filled only through its constructor.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

@Keep
public class CustomMarker {

    private String mLabel;

    private String mAddress;

    private Double mLatitude;

    private Double mLongitude;

    private String mIcon;

    /**
     * Arguments come in the order label, address, icon, latitude, longitude, which differs from
     * the field order, so callers must pass the icon before the coordinates.
     */
    public CustomMarker(String mLabel, String mAddress, String mIcon, Double mLatitude, Double mLongitude) {
        this.mLabel = mLabel;
        this.mAddress = mAddress;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mIcon = mIcon;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getmIcon() {
        return mIcon;
    }

    public String getmLabel() {
        return mLabel;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }
}
