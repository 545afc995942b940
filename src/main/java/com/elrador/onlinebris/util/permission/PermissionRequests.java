/*
 * Each method wraps one permission in an array and passes it to PermissionManager.request with its
 * own constant. That code is what comes back in onRequestPermissionsResult and picks the waiting
 * callback.
 */
package com.elrador.onlinebris.util.permission;

import android.Manifest;
import android.app.Activity;

/** The permission requests the screens make, each under its own request code; the answer comes through PermissionManager. */
public class PermissionRequests {
    /**
     * The codes must stay distinct. PermissionManager keeps one pending callback per code, so a
     * shared code would replace the earlier callback.
     */
    public static final int REQUEST_FINE_LOCATION = 201;
    public static final int CAMERA = 301;
    public static final int WRITE_STORAGE = 401;

    public static void requestFineLocation(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_FINE_LOCATION, callback);
    }

    public static void requestCamera(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, new String[]{Manifest.permission.CAMERA}, CAMERA, callback);
    }

    public static void requestWriteStorage(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_STORAGE, callback);
    }
}
