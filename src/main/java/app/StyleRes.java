package app;

// Style ids of the app (StyleRes), aliasing the aapt-generated com.elrador.onlinebris.R.style fields.
public final class StyleRes {
    private StyleRes() {}

    public static final int BottomSheetDialogTheme = com.elrador.onlinebris.R.style.BottomSheetDialogTheme;
    public static final int RyDialogPopAnimation = com.elrador.onlinebris.R.style.RyDialogPopAnimation;
}
