// Stand-in for AndroidX FingerprintManagerCompat. This is a DEVICE stand-in over nothing real:
// there is no sensor. Whether hardware is present and fingerprints are enrolled, and how the next authenticate(...) ends, are
// set by a test (setDevice, setNextAuthentication, completePending, errorPending); by default there is no fingerprint hardware.
package androidx.core.hardware.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.CancellationSignal;

import javax.crypto.Cipher;

public class FingerprintManagerCompat {
    private static boolean hardwareDetected;
    private static boolean enrolled;
    private static Boolean nextResult;
    private static AuthenticationCallback pendingCallback;
    private static CryptoObject pendingCrypto;
    private static Handler pendingHandler;

    /** Test control: what the device reports. The device's keystore comes with it. */
    public static synchronized void setDevice(boolean hasHardware, boolean hasEnrolledFingerprints) {
        keystore.AndroidKeyStoreProvider.install();
        hardwareDetected = hasHardware;
        enrolled = hasEnrolledFingerprints;
    }

    /** Test control: true = the next authentication succeeds, false = it fails (wrong finger), null = it stays pending. */
    public static synchronized void setNextAuthentication(Boolean succeed) {
        nextResult = succeed;
    }

    /** Test control: ends the pending authentication; false if none is pending. */
    public static boolean completePending(boolean succeed) {
        AuthenticationCallback cb;
        CryptoObject crypto;
        Handler h;
        synchronized (FingerprintManagerCompat.class) {
            cb = pendingCallback;
            crypto = pendingCrypto;
            h = pendingHandler;
            if (cb == null) return false;
            if (succeed) clearPending();
        }
        deliver(h, cb, crypto, succeed);
        return true;
    }

    /** Test control: the pending authentication ends with an error (e.g. 7 = lockout); false if none is pending. */
    public static boolean errorPending(final int code, final CharSequence message) {
        final AuthenticationCallback cb;
        Handler h;
        synchronized (FingerprintManagerCompat.class) {
            cb = pendingCallback;
            h = pendingHandler;
            if (cb == null) return false;
            clearPending();
        }
        h.post(() -> cb.onAuthenticationError(code, message));
        return true;
    }

    public static synchronized boolean isAuthenticating() {
        return pendingCallback != null;
    }

    /** Test control: back to a device without fingerprint hardware and nothing pending. */
    public static synchronized void reset() {
        hardwareDetected = false;
        enrolled = false;
        nextResult = null;
        clearPending();
    }

    private static void clearPending() {
        pendingCallback = null;
        pendingCrypto = null;
        pendingHandler = null;
    }

    private static void deliver(Handler h, final AuthenticationCallback cb, final CryptoObject crypto, boolean succeed) {
        if (succeed) h.post(() -> cb.onAuthenticationSucceeded(new AuthenticationResult(crypto)));
        else h.post(cb::onAuthenticationFailed);
    }

    private FingerprintManagerCompat() {
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat();
    }

    public boolean isHardwareDetected() {
        synchronized (FingerprintManagerCompat.class) {
            return hardwareDetected;
        }
    }

    public boolean hasEnrolledFingerprints() {
        synchronized (FingerprintManagerCompat.class) {
            return enrolled;
        }
    }

    public void authenticate(CryptoObject crypto, int flags, CancellationSignal cancel, final AuthenticationCallback callback, Handler handler) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (cancel != null && cancel.isCanceled()) return;
        Boolean result;
        synchronized (FingerprintManagerCompat.class) {
            if (!hardwareDetected || !enrolled) {
                final int code = !hardwareDetected ? 12 : 11; // HW_NOT_PRESENT / NO_FINGERPRINTS
                h.post(() -> callback.onAuthenticationError(code, code == 12 ? "Fingerprint hardware not available." : "No fingerprints enrolled."));
                return;
            }
            result = nextResult;
            nextResult = null;
            pendingCallback = callback;
            pendingCrypto = crypto;
            pendingHandler = h;
            if (result != null && result) clearPending();
        }
        if (cancel != null) {
            cancel.setOnCancelListener(() -> {
                synchronized (FingerprintManagerCompat.class) {
                    if (pendingCallback == callback) clearPending();
                }
            });
        }
        if (result != null) deliver(h, callback, crypto, result);
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static final class AuthenticationResult {
        private final CryptoObject crypto;

        public AuthenticationResult(CryptoObject crypto) {
            this.crypto = crypto;
        }

        public CryptoObject getCryptoObject() {
            return crypto;
        }
    }

    public static class CryptoObject {
        private final Cipher cipher;

        public CryptoObject(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }
}
