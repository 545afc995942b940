/*
 * Runs a fingerprint authentication tied to a keystore key. authenticate first creates an AES key
 * that needs user authentication and then initializes an encrypting cipher with it; those two
 * steps must run in that order because they share keyStore. It then passes the cipher as a
 * CryptoObject to FingerprintManagerCompat and shows a BiometricDialog. Sensor callbacks write
 * status text into that dialog and forward to the listener. The context, title and subtitle fields
 * must be set before authenticate is called.
 */
package app.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.StringRes;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Fingerprint Biometric authenticator.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator {

    /**
     * Used to get the fingerprint manager, to build the dialog and to look up the failure string.
     */
    protected Context context;
    /**
     * Static, so all instances share one random alias for as long as the class stays loaded.
     * createKey generates under it on every call, and initCipher reads it back.
     */
    private static final String keyAlias = UUID.randomUUID().toString();
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    /**
     * Null until showDialog runs; the two helpers below do nothing while it is null.
     */
    private BiometricDialog dialog;

    protected String title;
    protected String subtitle;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setDialogStatus(String status) {
        if (dialog != null) {
            dialog.setStatus(status);
        }
    }

    /**
     * Runs on every authenticate call. Failures are printed and reported to the listener as an
     * error, and authenticate does not go on to initCipher.
     */
    private boolean createKey(AuthListener listener) {
        try {
            // The keyStore set here is the one initCipher reloads, which is why createKey must run
            // first.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // Requiring user authentication means the cipher built from this key can only be used
            // through the fingerprint authentication that receives it. Block mode and padding must
            // match the transformation in initCipher.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build();

            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
            return true;
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
            exc.printStackTrace();
            // Every cause of failure is reported with the same hardware-unavailable code plus the
            // exception message.
            listener.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, exc.getMessage());
            return false;
        }
    }

    private void showDialog(AuthListener listener) {
        // Each call builds a new dialog and replaces the field. The title becomes the description
        // and the subtitle becomes the cancel button text.
        dialog = new BiometricDialog(context, listener);
        dialog.setDescription(title);
        dialog.setCancelText(subtitle);
        // Back presses and outside touches do not close it. In this code it closes through its
        // cancel button or after success.
        dialog.setCancelable(false);
        dialog.show();
    }

    private boolean initCipher() {
        try {
            // Builds "AES/CBC/PKCS7Padding" from the KeyProperties constants, which matches the
            // key spec above.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // A missing cipher transformation is thrown out of authenticate as an unchecked
            // exception.
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore
                    .getKey(keyAlias, null);
            // getKey returns the key made by createKey under the same alias. Encrypt mode is among
            // the key's purposes.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Returns false without notifying the listener, so authenticate then starts nothing
            // and shows no dialog.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Other keystore failures also propagate out of authenticate.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    public void authenticate(final AuthListener listener) {
        if (createKey(listener) && initCipher()) {
            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat
                    .from(context);
            androidx.core.os.CancellationSignal cancellationSignal = new androidx.core.os.CancellationSignal();
            // Flags are 0 and the handler is null. The callback below is the only place results
            // reach the dialog and listener.
            fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // The error text is shown and forwarded, but the dialog stays open.
                    setDialogStatus(String.valueOf(errString));
                    listener.onError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // The fixed text stays visible for 1000 ms before succeed runs. Handler()
                    // binds to the looper of the thread running this callback.
                    setDialogStatus("Fingerprint recognized");
                    new Handler().postDelayed(() -> succeed(listener), 1000);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // Reports a read that did not match. The status uses a string resource and
                    // onFailed is called.
                    setDialogStatus(context.getString(StringRes.biometric_failed));
                    listener.onFailed();
                }


                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    setDialogStatus(String.valueOf(helpString));
                    listener.onHelp(helpMsgId, helpString);
                }

                // Dismisses first, which triggers the dismiss listener that cancels the signal,
                // and then reports success.
                private void succeed(AuthListener listener) {
                    dismissDialog();
                    listener.onSucceeded();
                }
            }, null);
            // Shown only after authentication has started, so the dismiss listener can capture
            // that call's cancellation signal.
            showDialog(listener);
            // Closing the dialog, by its cancel button or after a result, stops the sensor listening.
            dialog.setOnDismissListener(d -> cancellationSignal.cancel());
        }
    }
}
