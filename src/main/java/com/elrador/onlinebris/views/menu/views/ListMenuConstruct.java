/*
 * Builds a submenu screen from the menu id passed in the launching intent's extras, and routes
 * each tapped entry onward. onCreate reads that id and shows it through the toolbar helper. It
 * then lets dispatchMenu fill the shared items list, and only after that hands the list to a
 * SubmenuAdapter for the ListView. A tap reads the row's title text and packs it, together with
 * the parent menu id, into a Bundle. Titles listed in FRAGMENT_MENU_KEYS load a SubmenuFragment
 * into the container; every other title goes through openMenuItem, which either swaps in a
 * FavTransFragment or starts an activity through ActivityNavigator.
 */
package com.elrador.onlinebris.views.menu.views;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;
import app.download.model.ItemDetail;
import app.menu.items.MenuItems;
import app.favorite.FavTransFragment;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.activity.PurchaseTopupActivity;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.views.haji.HajjPaymentActivity;
import com.elrador.onlinebris.views.maps.AGoogleMapsV2;
import com.elrador.onlinebris.views.mpn.MPNMainActivity;
import com.elrador.onlinebris.views.payments.PaymentGeneralActivity;
import com.elrador.onlinebris.views.portofolio.PortofolioActivity;
import com.elrador.onlinebris.views.terjadwal.AutotrxActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the submenu entries of the selected main menu and opens the chosen entry,
 * either as a fragment in this activity or as a separate activity.
 */
public class ListMenuConstruct extends BaseActivity {

    /**
     * Titles that open a nested SubmenuFragment instead of going through openMenuItem. They are
     * matched exactly and case-sensitively against the row text, so a row reading "Favorit" would
     * not match the key "favorit".
     */
    public static final String[] FRAGMENT_MENU_KEYS = {
        "pembelian", "favorit", "Donasi", "Terjadwal", "Investasi"
    };

    /**
     * Layout container that receives every fragment this activity swaps in, both from the tap
     * handler and from openMenuItem.
     */
    private int containerId = R.id.container_listview_root;
    /**
     * Filled by dispatchMenu before the adapter is built; the adapter keeps this same list
     * reference.
     */
    private List<ItemDetail> items;
    private ListView listView;
    private SubmenuAdapter adapter;
    /**
     * Id of the parent menu taken from the intent extras. It is shown in the toolbar, picks which
     * entries are listed, and is passed on to each child under the root key.
     */
    private String menuId;
    private ActivityNavigator navigator;

    /**
     * Passes menuId to the helper, so it must run after menuId has been read in onCreate. The back
     * action forwards to onBackPressed and the more action does nothing.
     */
    private void setupToolbar() {
        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onMore() {
            }

            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        snackbarHelper.showInfo(menuId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alistview_constructor);

        listView = findViewById(R.id.lv_submenu_construct);
        items = new ArrayList<>();
        navigator = new ActivityNavigator(this);

        // The extras must carry a string under MenuItems.menuIdKey, because dispatchMenu calls
        // equalsIgnoreCase on that value and a null id would throw a NullPointerException.
        Bundle bundle = this.getIntent().getExtras();
        menuId = bundle.getString(MenuItems.menuIdKey);
        setupToolbar();

        // Runs before the adapter is created, so the list already holds its entries when the
        // ListView first draws. An id that matches no branch leaves the list empty.
        dispatchMenu(menuId);

        adapter = new SubmenuAdapter(getApplicationContext(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The label is taken from the tapped row's own title view rather than from items, so
            // routing depends on the text the adapter wrote there.
            TextView tvTitleSubmenu = v.findViewById(R.id.tv_title_submenu);
            Bundle menuBundle = new Bundle();

            // Trimmed before it is stored and routed, so a title of " Favorit " is passed on as
            // "Favorit".
            String selectedLabel = tvTitleSubmenu.getText().toString().trim();
            menuBundle.putString(MenuItems.menuIdKey, selectedLabel);
            menuBundle.putString(MenuItems.menuRootKey, menuId);

            // Uses the untrimmed text with an exact, case-sensitive match, unlike the trimmed,
            // case-insensitive comparisons in openMenuItem.
            boolean isFragmentMenu = Arrays.asList(FRAGMENT_MENU_KEYS)
                    .contains(tvTitleSubmenu.getText().toString());

            if (isFragmentMenu) {
                navigator.replaceFragment(new SubmenuFragment(), menuBundle, containerId);
            } else {
                openMenuItem(selectedLabel, menuBundle);
            }
        });
    }

    /**
     * Tests the label against string resources in a fixed order, acts on the first match and
     * returns; a label matching none of them does nothing. All matches are case-insensitive.
     * Favorite entries stay in this activity as a FavTransFragment in the container. Top-up,
     * payment, location, scheduled, portfolio, MPN and hajj entries start their activity with the
     * bundle as extras.
     */
    private void openMenuItem(String menuLabel, Bundle menuBundle) {
        ActivityNavigator navigator = this.navigator;
        Class target;

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_topup_gpay))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_topup_ovo))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_topup_pytren))) {
            navigator = this.navigator;
            target = PurchaseTopupActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        // The three favorite branches differ only in the category value added to the bundle before
        // the fragment is shown.
        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_favorit_transfer))) {
            menuBundle.putString("category", "TRF");
            navigator.replaceFragment(new FavTransFragment(), menuBundle, containerId);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_favorit_pembayaran))) {
            menuBundle.putString("category", "BAYAR");
            navigator.replaceFragment(new FavTransFragment(), menuBundle, containerId);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_favorit_pembelian))) {
            menuBundle.putString("category", "BELI");
            navigator.replaceFragment(new FavTransFragment(), menuBundle, containerId);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_internet))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_tiket))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_toped))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_bklp))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_institusi))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_bpjskes))) {
            navigator = this.navigator;
            target = PaymentGeneralActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_loc_cabang))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_loc_atm))) {
            navigator = this.navigator;
            target = AGoogleMapsV2.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        // Both scheduled entries open AutotrxActivity and are told apart only by the category put
        // into the bundle: TRF here and BAYAR in the next branch.
        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_transfer_terjadwal))) {
            menuBundle.putString("category", "TRF");
            navigator = this.navigator;
            target = AutotrxActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_pembayaran_terjadwal))) {
            menuBundle.putString("category", "BAYAR");
            navigator = this.navigator;
            target = AutotrxActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_portofolio_tabungan))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_portofolio_deposito))
                || menuLabel.equalsIgnoreCase(getString(R.string.menu_portofolio_pembiayaan))) {
            navigator = this.navigator;
            target = PortofolioActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_bayar_mpn))) {
            navigator = this.navigator;
            target = MPNMainActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
            return;
        }

        if (menuLabel.equalsIgnoreCase(getString(R.string.menu_pelunasan_haji))) {
            navigator = this.navigator;
            target = HajjPaymentActivity.class;
            navigator.startActivityWithExtras(target, menuBundle);
        }
    }

    /**
     * Appends the entries for the given parent menu to the items field through MenuItems, using
     * the first case-insensitive match. The entries are written into the passed list rather than
     * returned.
     */
    private void dispatchMenu(String menuId) {

        if (menuId.equalsIgnoreCase(getString(R.string.menu_pembayaran))) {
            MenuItems.addBillPaymentShortcuts(this, items);
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_pembelian))) {
            MenuItems.addPurchaseShortcuts(this, items);
        }else if (menuId.equalsIgnoreCase(getString(R.string.menu_favorit))) {
            MenuItems.addFavoriteShortcuts(this, items);
        }else if (menuId.equalsIgnoreCase(getString(R.string.menu_donasi))) {
            MenuItems.addDonationShortcuts(this, items);
        }else if (menuId.equalsIgnoreCase(getString(R.string.menu_terjadwal))) {
            MenuItems.addScheduledShortcuts(this, items);
        }else if (menuId.equalsIgnoreCase(getString(R.string.brisspot))) {
            MenuItems.addLocationShortcuts(this, items);
        }else if (menuId.equalsIgnoreCase(getString(R.string.menu_portofolio))) {
            MenuItems.addPortfolioShortcuts(this, items);
        }
    }
}
