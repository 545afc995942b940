package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

/**
 * Where the device is, as the Geocoder gave it, with the prayer-time settings for that place
 * (mazhab, calculation way, daylight saving and time zone in hours). Kept as JSON in SessionPrefs.
 */
@Keep
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String countryName;
    public String countryCode;
    public String city;
    public String locality;
    public int mazhab;
    public int way;
    public int dls;
    public int timezone;

    public LocationInfo(double latitude, double longitude, String countryName, String countryCode, String city,
                        String locality, int mazhab, int way, int dls, int timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.city = city;
        this.locality = locality;
        this.mazhab = mazhab;
        this.way = way;
        this.dls = dls;
        this.timezone = timezone;
    }
}
