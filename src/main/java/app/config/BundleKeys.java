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

    // The BRIZZI screens: PurchaseTopupActivity writes the EXTRA_* family, BrizziInquiryBalanceNFCActivity reads and
    // writes the KEY_* family, BrizziUpdateBalanceNFCActivity reads KEY_* under other names; each pair is one key.
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SECRET_KEY = "secret_key";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_INQUIRY_MODE = NFC_INQUIRY_KEY;
    public static final String EXTRA_TOKEN = KEY_TOKEN;
    public static final String EXTRA_SECRET_KEY = KEY_SECRET_KEY;
    public static final String EXTRA_USERNAME = KEY_USERNAME;
    public static final String EXTRA_MODE = KEY_INQUIRY_MODE;
    public static final int MODE_INQUIRY = NFC_INQUIRY_VALUE;
    public static final int MODE_UPDATE = 2;
    public static final int MODE_UPDATE_BALANCE = MODE_UPDATE;
    /** The card number; PurchaseTopupActivity prefills its card field from "cardnumber". */
    public static final String KEY_CARD_NUMBER = "cardnumber";
    public static final String KEY_ACCOUNT = KEY_CARD_NUMBER;
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_EXPIRY = "expiry";
    public static final String KEY_CARD_TYPE = "card_type";
    public static final String KEY_STATUS = "card_status";
    public static final String KEY_LAST_TRX = "last_update";
    public static final String KEY_LAST_UPDATE = KEY_LAST_TRX;
    /** The SDK's card keys and card id are the credentials the inquiry screen passes on (token, secret key, user). */
    public static final String KEY_CARD_KEY = KEY_TOKEN;
    public static final String KEY_CARD_TOKEN = KEY_SECRET_KEY;
    public static final String KEY_CARD_ID = KEY_USERNAME;
    public static final String KEY_PENDING_BALANCE = "pending_balance";
    public static final String KEY_ADDED_BALANCE = "added_balance";
    /** Nobody writes the top-up type: every top-up the balance screen offers is a BRIZZI one. */
    public static final String KEY_TOPUP_TYPE = "topup_type";
    public static final int TYPE_BRIZZI = 0;

    private BundleKeys() {
    }
}
