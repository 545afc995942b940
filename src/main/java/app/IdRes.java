/*
 * Holds view ids as int constants, each copied when the class is initialised from the field of the
 * same name in the generated resource class. Code that reaches a view through these constants gets
 * the id findViewById expects, as long as the view is in the layout being searched. The fields are
 * grouped under one holder so callers need only this class, not the generated one.
 */
package app;

// View ids of the app (IdRes), aliasing the aapt-generated com.elrador.onlinebris.R.id fields.
public final class IdRes {
    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private IdRes() {}

    /**
     * Fields are kept in alphabetical order of name, so a new id goes in its sorted place.
     */
    public static final int btn_calendar_close = com.elrador.onlinebris.R.id.btn_calendar_close;
    public static final int btn_cancel = com.elrador.onlinebris.R.id.btn_cancel;
    public static final int btn_delete = com.elrador.onlinebris.R.id.btn_delete;
    public static final int calendarView = com.elrador.onlinebris.R.id.calendarView;
    /**
     * The four cellular_item_* ids read the same source fields as app.R.id, so IdRes and app.R
     * give equal values for them.
     */
    public static final int cellular_item_detail = com.elrador.onlinebris.R.id.cellular_item_detail;
    public static final int cellular_item_price = com.elrador.onlinebris.R.id.cellular_item_price;
    public static final int cellular_item_price_ribuan = com.elrador.onlinebris.R.id.cellular_item_price_ribuan;
    public static final int cellular_item_title = com.elrador.onlinebris.R.id.cellular_item_title;
    public static final int detail = com.elrador.onlinebris.R.id.detail;
    public static final int event_date = com.elrador.onlinebris.R.id.event_date;
    public static final int event_detail = com.elrador.onlinebris.R.id.event_detail;
    public static final int item_description = com.elrador.onlinebris.R.id.item_description;
    public static final int item_status = com.elrador.onlinebris.R.id.item_status;
    public static final int label = com.elrador.onlinebris.R.id.label;
    public static final int label_code = com.elrador.onlinebris.R.id.label_code;
    public static final int lvEvents = com.elrador.onlinebris.R.id.lvEvents;
    public static final int menu_icon = com.elrador.onlinebris.R.id.menu_icon;
    public static final int menu_tag_new = com.elrador.onlinebris.R.id.menu_tag_new;
    public static final int menu_title = com.elrador.onlinebris.R.id.menu_title;
    public static final int tb_calendar = com.elrador.onlinebris.R.id.tb_calendar;
    public static final int tv_calendar_title = com.elrador.onlinebris.R.id.tv_calendar_title;
    /**
     * tv_title is also in app.R.id and reads the same source field, so the two constants are
     * always equal.
     */
    public static final int tv_title = com.elrador.onlinebris.R.id.tv_title;
}
