/*
 * Callbacks for the two buttons of ConfirmDialog: proceed or go back.
 */
package app.shared;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
