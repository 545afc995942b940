// Stand-in for Play services' FusedLocationProviderClient (a plain stand-in for a device service): getLastLocation()
// is the newest last-known fix of Android's GPS or network provider (set in tests with ShadowLocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** A finished task: the fix (null when the device has none), or a SecurityException without location permission. */
    public Task<Location> getLastLocation() {
        try {
            return Task.forResult(FusedLocation.lastKnown(context));
        } catch (SecurityException e) {
            return Task.forException(e);
        }
    }
}
