package com.elrador.onlinebris.util.permission;

import android.Manifest;
import android.app.Activity;

/**
 * The permission requests the screens make; the answer comes through PermissionManager.
 */
public class PermissionRequests {

    public static final int CAMERA = 301;

    public static void requestCamera(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, new String[]{Manifest.permission.CAMERA}, CAMERA, callback);
    }
}
