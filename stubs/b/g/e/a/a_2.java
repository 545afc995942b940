// Stand-in for AndroidX FingerprintManagerCompat under its short name b.g.e.a.a_2. This is a DEVICE stand-in over nothing real:
// there is no sensor. Whether hardware is present and fingerprints are enrolled, and how the next authenticate(...) ends, are
// set by a test (setDevice, setNextAuthentication, completePending, errorPending); by default there is no fingerprint hardware.
// Short names: a(Context)=from, a()=isHardwareDetected, b()=hasEnrolledFingerprints, a(d_2,int,b.g.h.a_2,b_2,Handler)=authenticate;
// b_2 = AuthenticationCallback (a(int,CharSequence)=onAuthenticationError, b(int,CharSequence)=onAuthenticationHelp,
// a(c_2)=onAuthenticationSucceeded, a()=onAuthenticationFailed), c_2 = AuthenticationResult, d_2 = CryptoObject.
package b.g.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import javax.crypto.Cipher;

public class a_2 {
    private static boolean hardwareDetected;
    private static boolean enrolled;
    private static Boolean nextResult;
    private static b_2 pendingCallback;
    private static d_2 pendingCrypto;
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
        b_2 cb;
        d_2 crypto;
        Handler h;
        synchronized (a_2.class) {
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
        final b_2 cb;
        Handler h;
        synchronized (a_2.class) {
            cb = pendingCallback;
            h = pendingHandler;
            if (cb == null) return false;
            clearPending();
        }
        h.post(() -> cb.a(code, message));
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

    private static void deliver(Handler h, final b_2 cb, final d_2 crypto, boolean succeed) {
        if (succeed) h.post(() -> cb.a(new c_2(crypto)));
        else h.post(cb::a);
    }

    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public boolean a() {
        synchronized (a_2.class) {
            return hardwareDetected;
        }
    }

    public boolean b() {
        synchronized (a_2.class) {
            return enrolled;
        }
    }

    public void a(d_2 crypto, int flags, b.g.h.a_2 cancel, final b_2 callback, Handler handler) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (cancel != null && cancel.isCanceled()) return;
        Boolean result;
        synchronized (a_2.class) {
            if (!hardwareDetected || !enrolled) {
                final int code = !hardwareDetected ? 12 : 11; // HW_NOT_PRESENT / NO_FINGERPRINTS
                h.post(() -> callback.a(code, code == 12 ? "Fingerprint hardware not available." : "No fingerprints enrolled."));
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
                synchronized (a_2.class) {
                    if (pendingCallback == callback) clearPending();
                }
            });
        }
        if (result != null) deliver(h, callback, crypto, result);
    }

    public abstract static class b_2 {
        public void a(int errorCode, CharSequence errString) {
        }

        public void b(int helpCode, CharSequence helpString) {
        }

        public void a(c_2 result) {
        }

        public void a() {
        }
    }

    public static final class c_2 {
        private final d_2 crypto;

        public c_2(d_2 crypto) {
            this.crypto = crypto;
        }

        public d_2 getCryptoObject() {
            return crypto;
        }
    }

    public static class d_2 {
        private final Cipher cipher;

        public d_2(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }
}
