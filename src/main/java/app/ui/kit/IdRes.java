/*
 * Gives eight of the app's view ids short constant names in app.ui.kit, each copied from the field
 * of the same name in the generated R.id class. The private constructor means the class is never
 * instantiated and only holds these constants.
 */
package app.ui.kit;

// View ids of the app (IdRes), aliasing the aapt-generated com.elrador.onlinebris.R.id fields.
public final class IdRes {
    private IdRes() {}

    public static final int bsf_rv = com.elrador.onlinebris.R.id.bsf_rv;
    public static final int bsi_btn_close = com.elrador.onlinebris.R.id.bsi_btn_close;
    public static final int bsi_btn_ok = com.elrador.onlinebris.R.id.bsi_btn_ok;
    public static final int bsi_detail = com.elrador.onlinebris.R.id.bsi_detail;
    public static final int bsi_icon = com.elrador.onlinebris.R.id.bsi_icon;
    public static final int bsi_title = com.elrador.onlinebris.R.id.bsi_title;
    public static final int bso_rv_options = com.elrador.onlinebris.R.id.bso_rv_options;
    public static final int bso_title = com.elrador.onlinebris.R.id.bso_title;
}
