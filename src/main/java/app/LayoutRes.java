/*
 * Holds layout resource ids as int constants, each copied when the class is initialised from the
 * field of the same name in the generated resource class, for use with a LayoutInflater.
 */
package app;

// Layout ids of the app (LayoutRes), aliasing the aapt-generated com.elrador.onlinebris.R.layout fields.
public final class LayoutRes {
    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private LayoutRes() {}

    /**
     * rycellular_item and rymenu_item_list are also in app.R.layout and read the same source
     * fields, so both names give equal ids.
     */
    public static final int rycellular_item = com.elrador.onlinebris.R.layout.rycellular_item;
    public static final int rydialog_biometric = com.elrador.onlinebris.R.layout.rydialog_biometric;
    public static final int rydialog_calendar_lv_event_item = com.elrador.onlinebris.R.layout.rydialog_calendar_lv_event_item;
    public static final int rydialog_calendar_view = com.elrador.onlinebris.R.layout.rydialog_calendar_view;
    public static final int ryfavorite_item = com.elrador.onlinebris.R.layout.ryfavorite_item;
    public static final int rymenu_grid_item = com.elrador.onlinebris.R.layout.rymenu_grid_item;
    public static final int rymenu_item_list = com.elrador.onlinebris.R.layout.rymenu_item_list;
}
