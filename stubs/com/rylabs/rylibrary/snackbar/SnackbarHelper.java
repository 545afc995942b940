// Stand-in for rylibrary's SnackbarHelper (private library): shows a message, or the connection-error message, as a snackbar.
package com.rylabs.rylibrary.snackbar;

import android.content.Context;
import android.view.View;

public class SnackbarHelper {
    public void show(View container, CharSequence message) {
        SnackbarUtils.show(container, message);
    }

    public void showConnectionError(Context context, View container) {
        SnackbarUtils.show(container, ConnectionErrorSnackbar.MESSAGE);
    }
}
