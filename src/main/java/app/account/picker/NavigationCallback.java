/*
 * Declares navigating with a Bundle, toggling loading, and cancel and done notifications.
 */
package app.account.picker;

import android.os.Bundle;

public interface NavigationCallback {
    void navigate(String destination, Bundle args);

    void setLoading(boolean loading);

    void onCancel();

    void onDone();
}
