package app;

// String ids of the app (StringRes), aliasing the aapt-generated com.elrador.onlinebris.R.string fields.
public final class StringRes {
    private StringRes() {}

    public static final int biometric_failed = com.elrador.onlinebris.R.string.biometric_failed;
}
