package com.elrador.onlinebris.util.permission;

import android.Manifest;
import android.app.Activity;

/** The runtime permissions the screens ask for, each with its own request code. */
public final class PermissionRequests {

    public static final int WRITE_STORAGE = 201;

    private PermissionRequests() {
    }

    public static void requestWriteStorage(Activity activity, PermissionManager.PermissionCallback callback) {
        PermissionManager.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_STORAGE, callback);
    }
}
