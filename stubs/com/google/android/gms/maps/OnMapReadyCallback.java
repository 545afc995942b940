// Stand-in for Google Maps' OnMapReadyCallback (a plain stand-in for an outside service).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
