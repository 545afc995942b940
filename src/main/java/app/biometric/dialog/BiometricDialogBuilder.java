package app.biometric.dialog;

import android.content.Context;

import app.biometric.FingerprintAuthenticator;

/**
 * Builds the fingerprint prompt: the description is shown above the sensor status and the
 * negative button text on its cancel button.
 */
public class BiometricDialogBuilder {

    private final Context context;
    private String description;
    private String negativeButtonText;

    public BiometricDialogBuilder(Context context) {
        this.context = context;
    }

    public BiometricDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public BiometricDialogBuilder setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public FingerprintAuthenticator build() {
        return new FingerprintAuthenticator() {
            {
                context = BiometricDialogBuilder.this.context;
                title = description;
                subtitle = negativeButtonText;
            }
        };
    }
}
