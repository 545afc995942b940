package app.config;

import app.menu.items.MenuItems;

/**
 * Keys of the extras screens pass to each other.
 */
public final class BundleKeys {
    /** The screen's title: the menu it was opened from. */
    public static final String menuIdKey = MenuItems.menuIdKey;

    private BundleKeys() {
    }
}
