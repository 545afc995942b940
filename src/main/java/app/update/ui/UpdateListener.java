/*
 * Implemented by the host activity; the update dialog calls onAccepted or onDenied.
 */
package app.update.ui;

public interface UpdateListener {
    void onAccepted();
    void onDenied();
}
