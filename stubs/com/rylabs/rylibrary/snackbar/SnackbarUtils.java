// Stand-in for rylibrary's SnackbarUtils (private library): builds Material Snackbars (see the Snackbar stand-in).
package com.rylabs.rylibrary.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
    /** A long snackbar with the message, not yet shown. */
    public static Snackbar make(View view, CharSequence message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    }

    /** Like make(), and shows it at once. */
    public static Snackbar show(View view, CharSequence message) {
        Snackbar s = make(view, message);
        s.show();
        return s;
    }

    /** Short name of make(). */
    public static Snackbar a(View view, CharSequence message) {
        return make(view, message);
    }
}
