/*
 * Adapts the platform BiometricPrompt callbacks to AuthListener: each of the four overridden
 * events runs the framework's own handling first and then calls the matching listener method with
 * the same codes and text.
 */
package app.biometric;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Forwards framework biometric prompt callbacks to an {@link AuthListener}.
 */
public class AuthCallbackAdapter extends BiometricPrompt.AuthenticationCallback {

    private AuthListener listener;

    public AuthCallbackAdapter(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        listener.onError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        listener.onFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        listener.onHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // The AuthenticationResult goes only to the superclass, because onSucceeded takes no
        // arguments.
        listener.onSucceeded();
    }
}
