/*
 * Receives authentication events; the shown code calls onError, onFailed, onHelp, onSucceeded and
 * onCancel.
 */
package app.biometric;

public interface AuthListener {
    void onCancel();

    void onDismiss();

    void onError(int i, CharSequence charSequence);

    void onFailed();

    void onHelp(int i, CharSequence charSequence);

    void onReset();

    void onRetry();

    void onAuthStart();

    void onSucceeded();

    void showStatus(String str);
}
