package app;

// The app's resource ids for the classes that import app.R; every field is the same field of the
// aapt-generated com.elrador.onlinebris.R.
public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        public static final int rycellular_item = com.elrador.onlinebris.R.layout.rycellular_item;
        public static final int rycheckbox_item = com.elrador.onlinebris.R.layout.rycheckbox_item;
        public static final int rydialog_confirm = com.elrador.onlinebris.R.layout.rydialog_confirm;
        public static final int rydialog_confirm_travel = com.elrador.onlinebris.R.layout.rydialog_confirm_travel;
        public static final int rydialog_search = com.elrador.onlinebris.R.layout.rydialog_search;
        public static final int rydialog_search_item = com.elrador.onlinebris.R.layout.rydialog_search_item;
        public static final int rymenu_item_list = com.elrador.onlinebris.R.layout.rymenu_item_list;
        public static final int travel_bottom_sheet_passenger_picker = com.elrador.onlinebris.R.layout.travel_bottom_sheet_passenger_picker;
        public static final int travel_bottom_sheet_rv = com.elrador.onlinebris.R.layout.travel_bottom_sheet_rv;
    }

    public static final class id {
        private id() {}

        public static final int adult_info = com.elrador.onlinebris.R.id.adult_info;
        public static final int btn_cancel_dialog_confirm_travel = com.elrador.onlinebris.R.id.btn_cancel_dialog_confirm_travel;
        public static final int btn_close = com.elrador.onlinebris.R.id.btn_close;
        public static final int btn_close_dialog = com.elrador.onlinebris.R.id.btn_close_dialog;
        public static final int btn_confirm_dialog_confirm_travel = com.elrador.onlinebris.R.id.btn_confirm_dialog_confirm_travel;
        public static final int btn_custom = com.elrador.onlinebris.R.id.btn_custom;
        public static final int btn_dialog_confirm_no = com.elrador.onlinebris.R.id.btn_dialog_confirm_no;
        public static final int btn_dialog_confirm_yes = com.elrador.onlinebris.R.id.btn_dialog_confirm_yes;
        public static final int btn_save = com.elrador.onlinebris.R.id.btn_save;
        public static final int cb_item = com.elrador.onlinebris.R.id.cb_item;
        public static final int cellular_item_detail = com.elrador.onlinebris.R.id.cellular_item_detail;
        public static final int cellular_item_price = com.elrador.onlinebris.R.id.cellular_item_price;
        public static final int cellular_item_price_ribuan = com.elrador.onlinebris.R.id.cellular_item_price_ribuan;
        public static final int cellular_item_title = com.elrador.onlinebris.R.id.cellular_item_title;
        public static final int edittext_search_query = com.elrador.onlinebris.R.id.edittext_search_query;
        public static final int infant_info = com.elrador.onlinebris.R.id.infant_info;
        public static final int iv_check_active = com.elrador.onlinebris.R.id.iv_check_active;
        public static final int iv_dialog_search_item = com.elrador.onlinebris.R.id.iv_dialog_search_item;
        public static final int layout_child_picker = com.elrador.onlinebris.R.id.layout_child_picker;
        public static final int layout_item = com.elrador.onlinebris.R.id.layout_item;
        public static final int picker_adult = com.elrador.onlinebris.R.id.picker_adult;
        public static final int picker_child = com.elrador.onlinebris.R.id.picker_child;
        public static final int picker_infant = com.elrador.onlinebris.R.id.picker_infant;
        public static final int rv_bottom_sheet = com.elrador.onlinebris.R.id.rv_bottom_sheet;
        public static final int rv_search_item = com.elrador.onlinebris.R.id.rv_search_item;
        public static final int tb_dialog_search_title = com.elrador.onlinebris.R.id.tb_dialog_search_title;
        public static final int tb_regular = com.elrador.onlinebris.R.id.tb_regular;
        public static final int tv_content_dialog_confirm_travel = com.elrador.onlinebris.R.id.tv_content_dialog_confirm_travel;
        public static final int tv_dialog_confirm_body = com.elrador.onlinebris.R.id.tv_dialog_confirm_body;
        public static final int tv_dialog_confirm_header = com.elrador.onlinebris.R.id.tv_dialog_confirm_header;
        public static final int tv_dialog_search_subtitle = com.elrador.onlinebris.R.id.tv_dialog_search_subtitle;
        public static final int tv_dialog_search_title = com.elrador.onlinebris.R.id.tv_dialog_search_title;
        public static final int tv_page_title = com.elrador.onlinebris.R.id.tv_page_title;
        public static final int tv_title = com.elrador.onlinebris.R.id.tv_title;
        public static final int tv_title_dialog_confirm_travel = com.elrador.onlinebris.R.id.tv_title_dialog_confirm_travel;
    }

    public static final class color {
        private color() {}

        public static final int colorFontBlack = com.elrador.onlinebris.R.color.colorFontBlack;
        public static final int colorPrimaryDark = com.elrador.onlinebris.R.color.colorPrimaryDark;
        public static final int colorWhite = com.elrador.onlinebris.R.color.colorWhite;
    }

    public static final class string {
        private string() {}

        public static final int train_adult_info = com.elrador.onlinebris.R.string.train_adult_info;
        public static final int train_infant_info = com.elrador.onlinebris.R.string.train_infant_info;
    }

    public static final class style {
        private style() {}

        public static final int RyDialogPopAnimation = com.elrador.onlinebris.R.style.RyDialogPopAnimation;
    }

    public static final class drawable {
        private drawable() {}

        public static final int airplane_landing = com.elrador.onlinebris.R.drawable.airplane_landing;
        public static final int airplane_takeoff = com.elrador.onlinebris.R.drawable.airplane_takeoff;
        public static final int ic_arrow_back = com.elrador.onlinebris.R.drawable.ic_arrow_back;
        public static final int ic_more_vertical = com.elrador.onlinebris.R.drawable.ic_more_vertical;
    }
}
