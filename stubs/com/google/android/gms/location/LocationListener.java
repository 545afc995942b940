// Stand-in for Play services' location LocationListener (a plain stand-in for a device service): receives the fixes
// that Android's LocationManager reports (see LocationServices.FusedLocationApi).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
