/*
 * Reads the device location through the platform LocationManager, using the network provider first
 * and GPS only when the network provider left no last-known fix. The constructor calls getLocation
 * at once, which registers this object for updates on each usable provider and seeds lastLocation
 * from that provider's last known fix; onLocationChanged then keeps lastLocation and the
 * coordinates current. The getters prefer lastLocation and otherwise return the stored fields,
 * which stay 0 until a fix arrives. Though it extends Service, it is built directly with a
 * Context, and binding returns null.
 */
package com.elrador.onlinebris.util;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {

    private final Context context;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Becomes true as soon as either provider is enabled, even if permission is missing or no fix
     * is available.
     */
    boolean canGetLocation = false;
    Location lastLocation;
    double latitude;
    double longitude;
    protected LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context;
        getLocation();
    }

    public boolean getCanGetLocation() {
        return canGetLocation;
    }

    /**
     * Refreshes the cached latitude from lastLocation whenever a fix exists, so the stored field
     * is only a fallback.
     */
    public double getLatitude(){
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(gpsEnabled || networkEnabled){
                this.canGetLocation = true;

                if(networkEnabled){
                    // Without fine or coarse permission nothing is registered and the current
                    // lastLocation, null on the first call, is returned.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return lastLocation;
                    }
                    // Asks for updates at most once every 60,000 ms and only after at least 10
                    // metres of movement; the calling thread must have a Looper, or this throws
                    // into the catch below.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000 * 1, 10, this);
                    if(locationManager!=null){
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is only queried when the network provider produced no last-known fix.
                    if(lastLocation == null) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return lastLocation;
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000 * 1, 10, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // Any failure, including a SecurityException, is only printed and the last known value
            // is returned.
            e.printStackTrace();
        }

        return lastLocation;
    }

    public double getLongitude() {
        if(lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinate fields are updated along with lastLocation so the getters stay in step.
        lastLocation = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.e("onLocationChanged", "lat: " + latitude + ", lng: " + longitude);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
