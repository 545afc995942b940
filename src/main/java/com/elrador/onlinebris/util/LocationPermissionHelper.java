/*
 * Runs the location feature from permission and GPS checks through to a saved location profile.
 * fetchLocation calls checkLocationRequirements, which shows dialogs or requests permissions and
 * returns true only when GPS is on and a location permission is held; only then does it create a
 * LocationHelper with this object as listener and show a two-second progress dialog. The first
 * non-null location in onLocationChanged is stored, copied into the helper, reverse-geocoded in
 * updateLocationInfo and saved through SessionPrefs with a qibla direction, after which the helper
 * disconnects. The context must be an Activity for the permission requests and settings intents.
 */
package com.elrador.onlinebris.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.prefs.SessionPrefs;
import app.qibla.QiblaCalculator;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.LocationInfo;
import com.google.android.gms.location.LocationListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocationPermissionHelper implements LocationListener {
    public Context context;
    private LocationHelper locationHelper = null;
    /**
     * Holds the first non-null location only; once set, later locations are ignored for the life
     * of this instance.
     */
    private Location lastLocation = null;
    /**
     * Static so that a new fetch can dismiss a dialog still showing from an earlier instance.
     */
    private static ProgressDialog progressDialog;
    private LocationInfo locationInfo;

    public LocationPermissionHelper(Context c) {
        this.context = c;
    }

    /**
     * Yes opens the system location settings with request code 1 so the result returns to the
     * Activity; No just closes the dialog.
     */
    public static void showGpsDisabledDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(context.getString(R.string.dialog_alert_gps));
        builder.setPositiveButton(context.getString(R.string.btn_yes),
                (dialog, arg1) -> ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1));
        builder.setNegativeButton(context.getString(R.string.btn_no), (dialog, arg1) -> {
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reverse-geocodes the coordinates that onLocationChanged copied into the helper, keeps only
     * the first address, and does nothing when no geocoder is present or no address comes back.
     */
    private void updateLocationInfo() {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        List<Address> addresses;

        try {

            if (Geocoder.isPresent()) {

                addresses = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {

                    Address returnAddress = addresses.get(0);
                    Calendar cal = Calendar.getInstance();
                    TimeZone tz = cal.getTimeZone();
                    // getDSTSavings is in milliseconds, for example 3,600,000 for a one-hour shift
                    // or 0 where there is none.
                    int dayLightSavingTime = tz.getDSTSavings();

                    int timeZone = tz.getRawOffset();
                    // Integer division turns the raw offset into whole hours: UTC+7 gives
                    // 25,200,000 / 3,600,000 = 7, while UTC+5:30 gives 19,800,000 / 3,600,000 = 5,
                    // dropping the half hour.
                    timeZone = timeZone / (60 * 60 * 1000);

                    locationInfo =
                            new LocationInfo(returnAddress.getLatitude(), returnAddress.getLongitude(), returnAddress.getCountryName(),
                                    returnAddress.getCountryCode(), returnAddress.getAdminArea(), returnAddress.getLocality(),
                                    0, 0, dayLightSavingTime, timeZone);

                    // The daylight value and the two zero settings are written onto the fields
                    // directly after construction as well.
                    locationInfo.dls = dayLightSavingTime;
                    locationInfo.mazhab = 0;
                    locationInfo.way = 0;

                    Log.e("manageUserLocation", "HERE");

                    Log.e("manageUserLocation", String.valueOf(locationInfo));

                    SessionPrefs sessionPrefs = new SessionPrefs(context);

                    sessionPrefs.saveLocationInfo(locationInfo);
                    // The qibla direction uses the device coordinates held by the helper rather
                    // than the geocoded address's coordinates.
                    sessionPrefs.setQiblatDegree((float) QiblaCalculator.calculateDirection(locationHelper.getLatitude(), locationHelper.getLongitude()));
                    // A screen that listens for the location shows the new place.
                    if (context instanceof LocationListener) ((LocationListener) context).onLocationChanged(lastLocation);

                }

            }

        } catch (IOException e) {
            // Geocoder throws IOException when its lookup fails, for example without a network;
            // the user gets a short failure toast and nothing is saved.
            e.printStackTrace();
            CommonUtils.showShortToast(context, "Gagal mendapatkan lokasi");
        }

    }

    /**
     * Does nothing unless checkLocationRequirements returns true; any old progress dialog is
     * dismissed before a new one replaces the shared field.
     */
    private void startLocationFetch(int type) {
        if (checkLocationRequirements(context, type)) {

            locationHelper = new LocationHelper(context, this);

            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Harap Tunggu");
            progressDialog.show();

            // Handler() binds to the calling thread's Looper, so this must run on the UI thread;
            // the dialog closes after 2000 ms whether or not a location has arrived, and the
            // lambda reads the static field when it fires, so it dismisses whichever dialog is
            // current then.
            new Handler().postDelayed(() -> {
                progressDialog.dismiss();
            }, 2000);

        }
    }

    /**
     * Any exception from the fetch, such as a failed Activity cast, is only printed, so callers
     * get no sign of failure.
     */
    public void fetchLocation(int type) {

        try {

            startLocationFetch(type);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when GPS is enabled and at least one of fine or coarse location permission
     * is held; every other path shows a dialog or requests permissions and returns false, so
     * nothing is fetched on that call.
     */
    public boolean checkLocationRequirements(final Context context, int type) {

        boolean status;
        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (!locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            AlertDialog alert = null;

            AlertDialog.Builder builderx = new AlertDialog.Builder(context);

            if (type > 0) {
                // Permission counts as missing only when neither fine nor coarse location has been
                // granted.
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Mohon beri izin ExampleBank mendapatkan lokasi Anda untuk menggunakan fitur Jadwal Sholat.");
                    builder.setPositiveButton("Izinkan", (dialog, arg1) -> {
                        // builderx gets its message and buttons further down, but this lambda runs
                        // only on a click after that setup, so the GPS dialog it shows is
                        // complete.
                        builderx.create().show();

                        ActivityCompat.requestPermissions((Activity) this.context, new String[]
                                {Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION}, 113);

                    });
                    builder.setNegativeButton("Nanti", (dialog, arg1) -> {
                        dialog.dismiss();
                    });
                    alert = builder.create();
                }

                // Built on every type > 0 path, either to be shown now when permission is held or
                // later from the permission dialog's allow button.
                builderx.setMessage(context.getString(R.string.dialog_alert_gps));
                builderx.setPositiveButton(context.getString(R.string.btn_yes),
                        (dialog, arg1) -> ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1));
                builderx.setNegativeButton("Batal", (dialog, arg1) -> {
                    dialog.dismiss();
                });

                // alert is still null here only when permission was already held, so the GPS
                // dialog is the one shown.
                if (alert == null) alert = builderx.create();

            } else {

                // For type 0 and below the permission dialog cannot be cancelled, and allowing
                // both requests permissions and opens the GPS dialog.
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage("Beri izin ExampleBank mendapatkan lokasi Anda untuk menggunakan fitur Jadwal Sholat dan Arah Kiblat.");
                    builder.setPositiveButton("Izinkan", (dialog, arg1) -> {

                        ActivityCompat.requestPermissions((Activity) this.context, new String[]
                                {Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION}, 113);
                        showGpsDisabledDialog(context);
                    });
                    builder.setNegativeButton(context.getString(R.string.btn_no), (dialog, arg1) -> {
                        dialog.dismiss();
                    });
                    alert = builder.create();
                } else {
                    showGpsDisabledDialog(context);
                    return false;
                }

            }

            // alert is set on every path that reaches here, since the only branch that leaves it
            // null returns early.
            alert.show();

            status = false;

        } else if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Results for request code 113 go to the Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) this.context, new String[]
                    {Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 113);
            status = false;

        } else {

            status = true;

        }

        return status;

    }

    /**
     * locationHelper is assigned only after the helper's constructor returns; real locations
     * arrive asynchronously after that, while the constructor's own failure paths pass null, which
     * is skipped here.
     */
    @Override
    public void onLocationChanged(Location location) {

        Log.e("LocationPermission", "onLocationChanged");

        if (location != null) {
            if(lastLocation==null) {
                lastLocation = location;

                locationHelper.setLatitude(location.getLatitude());
                locationHelper.setLongitude(location.getLongitude());

                // A coordinate of exactly 0.0, on the equator or the prime meridian, skips
                // geocoding and leaves the helper connected.
                if (locationHelper.getLatitude() != 0.0 && locationHelper.getLongitude() != 0.0) {
                    updateLocationInfo();
                    locationHelper.disconnect();
                }
            }
        }

    }

}
