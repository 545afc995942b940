// Stand-in for Play services' GoogleApiAvailability (a plain stand-in for a device service): Play services count as
// present (SUCCESS) unless a test sets another code with setAvailability.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static volatile int availability = ConnectionResult.SUCCESS;

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Sets what the device's Play services report (a ConnectionResult code); SUCCESS by default. */
    public static void setAvailability(int resultCode) {
        availability = resultCode;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** The same dialog, calling cancelListener when the user cancels it. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = getErrorDialog(activity, errorCode, requestCode);
        if (dialog != null) dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** A dialog telling the user Play services need attention; null when there is nothing to resolve. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) return null;
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "Aplikasi ini memerlukan layanan Google Play, yang tidak ada di perangkat Anda.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Aplikasi ini memerlukan versi terbaru layanan Google Play.";
                break;
            default:
                message = "Aplikasi ini memerlukan layanan Google Play yang aktif.";
                break;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Layanan Google Play")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
