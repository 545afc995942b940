package com.elrador.onlinebris.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs a callback when a runtime permission is held; otherwise the system asks the user for it,
 * and the user's next tap finds it held.
 */
public final class PermissionManager {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private PermissionManager() {
    }

    static void request(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
