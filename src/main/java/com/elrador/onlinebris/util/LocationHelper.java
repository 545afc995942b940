/*
 * Gets a single last-known device location from Google Play services and hands it to a
 * LocationListener. The constructor first checks that Play services is available, showing its
 * resolution dialog when the error is user-resolvable, and only then builds and connects a
 * GoogleApiClient and asks the fused provider for the last location. That location, possibly null,
 * reaches the listener asynchronously; a permission failure reports null at once, and any other
 * exception reconnects and retries once before reporting null. latitude and longitude are only
 * ever set through their setters, by callers.
 */
package com.elrador.onlinebris.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper {

    private Context context;
    private GoogleApiClient locationClient;
    private LocationRequest locationRequest;
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Counts retries of startLocationUpdates and is never reset, so one instance retries at most
     * once over its life.
     */
    private int retryCount = 0;

    FusedLocationProviderClient settingsClient = null;

    /**
     * context must be an AppCompatActivity when Play services is available, since the success
     * listener is bound to it, and an Activity whenever the error dialog is shown.
     */
    public LocationHelper(Context context, LocationListener locationListener) {
        this.context = context;
        if(checkPlayServices()) {
            connectClient();
            startLocationUpdates(locationListener);
        }
    }

    // Builds a location request and fetches the last known location; retries once on failure
    private void startLocationUpdates(LocationListener locationListener) {
        // Create the location request
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        // Fetch the last known location
        try {
            settingsClient = LocationServices.getFusedLocationProviderClient(context);
            // Tied to the activity, so the listener is dropped if the activity stops before the
            // task completes; a null location is still passed on to the listener.
            settingsClient.getLastLocation().addOnSuccessListener((AppCompatActivity) context, location -> {
                if( location != null ){
                    Log.e("Latitude", String.valueOf(location.getLatitude()) );
                    Log.e("Longitude", String.valueOf(location.getLongitude()) );
                } else {
                    Log.e("TEST", "vailed");
                }
                locationListener.onLocationChanged(location);
            });
        } catch(SecurityException e) {
            e.printStackTrace();
            locationListener.onLocationChanged(null);
        } catch(Exception e) {
            e.printStackTrace();
            // Reconnects the client before the one retry; from the second failure on the listener
            // gets null.
            if(!isConnected()) {
                locationClient.connect();
            }
            if(retryCount<1) {
                retryCount++;
                startLocationUpdates(locationListener);
            } else {
                locationListener.onLocationChanged(null);
            }
        }
    }

    /*
     * Check if the device supports Google Play Services. If it does, return true, if not, return false.
     */
    private boolean checkPlayServices() {
        // Check that Google Play services is available
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        // If Google Play services is available
        if(resultCode == ConnectionResult.SUCCESS){
            return true;
        }else{
            if (googleAPI.isUserResolvableError(resultCode)) {
                // Uses 1 as the request code for the resolution dialog's result.
                googleAPI.getErrorDialog((Activity)context, resultCode, 1).show();
            }
        }
        return false;
    }

    /**
     * Builds the client only the first time, with empty callbacks, but calls connect on every
     * call; connect returns before the connection is made.
     */
    private void connectClient() {
        if(locationClient==null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                    }
                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                });
                builder.addOnConnectionFailedListener(connectionResult -> {

                });
                locationClient = builder.build();
            }

        locationClient.connect();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reports false when Play services was unavailable and no client was ever built.
     */
    public boolean isConnected() {
        if(locationClient!=null) {
            return locationClient.isConnected();
        }
        return false;
    }

    public void disconnect() {
        if(locationClient!=null) {
            locationClient.disconnect();
        }
    }

}
