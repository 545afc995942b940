package com.elrador.onlinebris.util.permission;

import android.Manifest;
import android.app.Activity;

/**
 * The permissions the app asks for, each under its own request code.
 */
public final class PermissionRequests {

    private PermissionRequests() {
    }

    public static void requestWriteStorage(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 11, callback);
    }

    public static void requestFineLocation(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, Manifest.permission.ACCESS_FINE_LOCATION, 12, callback);
    }

    public static void requestCamera(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, Manifest.permission.CAMERA, 13, callback);
    }
}
