/*
 * Declares onMessage, a single method that passes one string to the listener.
 */
package app.ui.callback;

public interface MessageCallback {
    void onMessage(String text);
}
