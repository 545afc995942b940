package app;

// Drawable ids of the app (DrawableRes), aliasing the aapt-generated com.elrador.onlinebris.R.drawable fields.
public final class DrawableRes {
    private DrawableRes() {}

    public static final int rybg_dashed_border_blue = com.elrador.onlinebris.R.drawable.rybg_dashed_border_blue;
}
