package app.biometric;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Utility class for biometric.
 */
@SuppressLint("MissingPermission")
public class BiometricUtils {

    /**
     * Checks whether the current Android version is P or later.
     *
     * @return True if the current API level is P or later.
     */
    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Checks whether the current Android version is M or later.
     *
     * @return True if the current API level is M or later.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns whether the device has any fingerprints enrolled.
     *
     * @return Whether the device has any fingerprints enrolled.
     */
    public static boolean hasEnrolledFingerprints(Context context) {
        return FingerprintManagerCompat.from(context)
                .hasEnrolledFingerprints();
    }

    /**
     * Returns whether the fingerprint hardware is detected on this device.
     *
     * @return true when hardware detected, false otherwise.
     */
    public static boolean isHardwareDetected(Context context) {
        return FingerprintManagerCompat.from(context)
                .isHardwareDetected();
    }

    /**
     * Returns whether fingerprint permission is granted to use fingerprint.
     *
     * @return true when fingerprint permission is granted, false otherwise.
     */
    public static boolean hasFingerprintPermission(Context context) {
        // Only USE_FINGERPRINT is checked; a false result says nothing about hardware or enrolled
        // fingerprints.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED;
    }
}
