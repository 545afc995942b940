package app.ui.kit;

// Style ids of the app (StyleRes), aliasing the aapt-generated com.elrador.onlinebris.R.style fields.
public final class StyleRes {
    private StyleRes() {}

    public static final int AppBottomSheetDialogTheme = com.elrador.onlinebris.R.style.AppBottomSheetDialogTheme;
}
