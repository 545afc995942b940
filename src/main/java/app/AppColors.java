/*
 * Holds colour resource ids as int constants, each copied when the class is initialised from the
 * field of the same name in the generated resource class, so callers can use them without
 * importing that class.
 */
package app;

// Colour ids of the app (AppColors), aliasing the aapt-generated com.elrador.onlinebris.R.color fields.
public final class AppColors {
    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private AppColors() {}

    /**
     * colorFontBlack, colorPrimaryDark and colorWhite read the same source fields as app.R.color,
     * so both names give equal ids.
     */
    public static final int colorFontBlack = com.elrador.onlinebris.R.color.colorFontBlack;
    public static final int colorFontGrey = com.elrador.onlinebris.R.color.colorFontGrey;
    public static final int colorFontRed = com.elrador.onlinebris.R.color.colorFontRed;
    public static final int colorPrimary = com.elrador.onlinebris.R.color.colorPrimary;
    public static final int colorPrimaryDark = com.elrador.onlinebris.R.color.colorPrimaryDark;
    public static final int colorSecondaryDark = com.elrador.onlinebris.R.color.colorSecondaryDark;
    public static final int colorWhite = com.elrador.onlinebris.R.color.colorWhite;
}
