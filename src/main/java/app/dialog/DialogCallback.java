/*
 * Declares two no-argument callbacks, onConfirm and onCancel, for listeners to implement.
 */
package app.dialog;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
