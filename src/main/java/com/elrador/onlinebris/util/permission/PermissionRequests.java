package com.elrador.onlinebris.util.permission;

import android.Manifest;
import android.app.Activity;

/** The permission requests the screens make, each under its own request code. */
public class PermissionRequests {
    public static final int REQUEST_FINE_LOCATION = 201;

    public static void requestFineLocation(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_FINE_LOCATION, callback);
    }
}
