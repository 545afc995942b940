/*
 * Declares showing and dismissing a message, plus setting its text and cancelability.
 */
package app.account.picker;

public interface MessageCallback {
    void dismiss();

    void setMessage(String message);

    void show();

    void setCancelable(boolean cancelable);
}
