package app.constants;

/**
 * Request codes a screen is opened with, under requestCodeKey.
 */
public final class RequestCodes {
    public static final String requestCodeKey = "request_code";
    /** Only check the PIN, without the fingerprint prompt. */
    public static final int generalAQuickCheck = 101;

    private RequestCodes() {
    }
}
