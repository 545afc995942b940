// Stand-in for rylibrary's SnackbarMessage (private library): show() puts up a connection-error snackbar over the given layout.
package com.rylabs.rylibrary.snackbar;

import android.content.Context;
import android.view.View;

public class SnackbarMessage {
    public static final String MESSAGE = "Koneksi gagal. Periksa koneksi internet Anda lalu coba lagi.";

    public void show(Context context, View container) {
        SnackbarUtils.show(container, MESSAGE);
    }
}
