package com.elrador.onlinebris.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission and hands the answer to a callback: at once when it is already
 * granted, else from handleResult, which the host's onRequestPermissionsResult calls.
 */
public final class PermissionManager {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private static final SparseArray<PermissionCallback> waiting = new SparseArray<>();

    private PermissionManager() {
    }

    static void request(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        waiting.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = waiting.get(requestCode);
        if (callback == null) return;
        waiting.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        callback.onResult(granted);
    }
}
