package com.elrador.onlinebris.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and hands the user's answer to the callback registered for its
 * request code. The host activity passes its onRequestPermissionsResult on to handleResult.
 */
public class PermissionManager {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();

    /**
     * Asks the system, which answers later through the host activity's onRequestPermissionsResult;
     * permissions already held are answered on the main looper, as the system answers them.
     */
    static void request(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        boolean held = true;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(true));
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
