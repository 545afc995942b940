package app.ui.kit;

// Layout ids of the app (LayoutRes), aliasing the aapt-generated com.elrador.onlinebris.R.layout fields.
public final class LayoutRes {
    private LayoutRes() {}

    public static final int rybottom_sheet_grid_options = com.elrador.onlinebris.R.layout.rybottom_sheet_grid_options;
    public static final int rybottom_sheet_info = com.elrador.onlinebris.R.layout.rybottom_sheet_info;
    public static final int rybottom_sheet_list = com.elrador.onlinebris.R.layout.rybottom_sheet_list;
}
