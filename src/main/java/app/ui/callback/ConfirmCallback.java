package app.ui.callback;

import c.e.b.o;

/**
 * Receives the params object together with a title and message text.
 */
public interface ConfirmCallback {
    void onConfirm(o params, String title, String msg);
}
