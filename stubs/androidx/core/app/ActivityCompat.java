// Stand-in for AndroidX ActivityCompat: runtime permission requests through android.app.Activity.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String p : permissions) {
            if (p == null) throw new IllegalArgumentException("Permission request for permissions contains null");
        }
        // Below API 23 AndroidX answers itself; here the framework is always called.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
