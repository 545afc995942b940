package com.elrador.onlinebris.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: asks for them and hands the answer to the waiting callback when the screen
 * passes its onRequestPermissionsResult here.
 */
public class PermissionManager {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private static final SparseArray<PermissionCallback> waiting = new SparseArray<>();

    /** Calls back at once when every permission is held, else asks for them under requestCode. */
    static void request(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        boolean held = true;
        for (String p : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.onResult(true);
            return;
        }
        waiting.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = waiting.get(requestCode);
        if (callback == null) return;
        waiting.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        callback.onResult(granted);
    }
}
