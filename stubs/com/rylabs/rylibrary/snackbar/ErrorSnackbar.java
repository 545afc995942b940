// Stand-in for rylibrary's ErrorSnackbar (private library): show() puts up an error snackbar over the given layout.
package com.rylabs.rylibrary.snackbar;

import android.content.Context;
import android.view.View;

public class ErrorSnackbar {
    public static final String MESSAGE = "Terjadi kesalahan. Silakan coba lagi.";

    public void show(Context context, View container) {
        SnackbarUtils.show(container, MESSAGE);
    }
}
