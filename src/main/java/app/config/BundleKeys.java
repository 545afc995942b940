package app.config;

import app.menu.items.MenuItems;

/**
 * Keys of the extras screens pass to each other.
 */
public final class BundleKeys {
    /** The screen's title: the menu it was opened from. */
    public static final String menuIdKey = MenuItems.menuIdKey;
    /** The BRIZZI balance screen's mode extra, and its inquiry mode. */
    public static final String NFC_INQUIRY_KEY = "inquiry_mode";
    public static final int NFC_INQUIRY_VALUE = 1;

    private BundleKeys() {
    }
}
