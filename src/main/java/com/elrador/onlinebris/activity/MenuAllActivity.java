/*
 * Shows a catalogue of banking menu entries: a horizontal row of category tags above a vertical
 * list of category groups, each group built from MenuItems for one category. Selections arrive
 * through onItemSelected. It first rebuilds the grouped list, using the selected id as the
 * category filter. It then compares the id case-insensitively against string resources to open a
 * screen through the ActivityNavigator, swap a favourites fragment into the container, or ask the
 * API for an SBSN link and open it in a web view. The navigator and both RecyclerViews are set up
 * in onCreate before any selection can be handled.
 */
package com.elrador.onlinebris.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuCategoryAdapter;
import app.adapter.MenuTagAdapter;
import app.account.picker.SnackbarHelper;
import app.data.AccountRepository;
import app.favorite.FavTransFragment;
import app.menu.items.MenuItems;
import app.toolbar.ToolbarActions;
import c.g.a.menu.GridSelectionListener;
import c.g.a.menu.MenuItem;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.investment.SbsnRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.models.MenuCategItem;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.brispay.ListMerchantActivity;
import com.elrador.onlinebris.views.deposito.DepositoMainActivity;
import com.elrador.onlinebris.views.haji.HajjPaymentActivity;
import com.elrador.onlinebris.views.maps.AGoogleMapsV2;
import com.elrador.onlinebris.views.mpn.MPNMainActivity;
import com.elrador.onlinebris.views.payments.PaymentGeneralActivity;
import com.elrador.onlinebris.views.purchase.PurchaseCellularInternet;
import com.elrador.onlinebris.views.purchase.PurchaseCellularPulsa;
import com.elrador.onlinebris.views.purchase.PurchaseListrikActivity;
import com.elrador.onlinebris.views.terjadwal.AutotrxActivity;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;
import com.elrador.onlinebris.views.webview.GeneralWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuAllActivity extends BaseActivity implements GridSelectionListener {

    private RecyclerView categoryTagsView;
    private RecyclerView categoryItemsView;

    /**
     * Layout container into which a FavTransFragment is placed when a favourites entry is chosen.
     */
    private int containerId = R.id.container;
    /**
     * Passed to the tag adapter and compared against 101 in onItemSelected; it is not reassigned
     * in this class, so the category list is reloaded on every selection.
     */
    private int requestCode = 101;

    private ActivityNavigator navigator;

    /**
     * Asks the API for the SBSN web link of the user's first stored account and opens it in
     * GeneralWebViewActivity titled with the SBSN menu string. The account name is encrypted with
     * AesStringCrypto before it is sent; if reading or encrypting it throws, the exception is
     * logged and the request is still sent.
     */
    private void loadSbsnUrl() {
        String accountId = "";
        try {
            accountId = new AccountRepository(this).getFirstAccountName();
            accountId = new AesStringCrypto().encrypt(accountId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiClient apiClient = new ApiClient(this);
        SbsnRequest sbsn = new SbsnRequest(accountId);
        apiClient.getApi().getEsbsnUrl(sbsn).enqueue(new Callback<BasicResponseObj>() {
            // A transport failure is only logged; no message is shown and no screen opens.
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                // Reads data.link_code from the body; a missing body, data object or key throws
                // here and is caught below, so nothing opens in those cases.
                try {
                    Bundle extras = new Bundle();
                    extras.putString(GeneralWebViewActivity.Keys.EXTRA_URL, response.body().getData().get("link_code").getAsString());
                    extras.putString(GeneralWebViewActivity.Keys.EXTRA_TITLE, getString(R.string.menu_esbsn));
                    navigator.startActivityWithExtras(GeneralWebViewActivity.class, extras);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the menu id from the launching intent to SnackbarHelper.showInfo, with the back
     * action wired to onBackPressed and the more action left empty. The intent must carry extras,
     * since getExtras() is dereferenced directly.
     */
    private void showMenuInfo() {
        String menuId = getIntent().getExtras().getString(MenuItems.menuIdKey);
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
            }
        }).showInfo(menuId);
    }

    /**
     * Builds six fixed tag labels and shows them in a horizontal list, then fills the item list.
     * "Semua" has no case in buildMenuItems, so it falls through to the full list like any other
     * unknown label.
     */
    private void setupCategoryTags() {
        List<MenuItem> tagList = new ArrayList<>();
        tagList.add(new MenuItem(0, "Semua", false, ""));
        tagList.add(new MenuItem(0, "Topup", false, ""));
        tagList.add(new MenuItem(0, "Pembelian", false, ""));
        tagList.add(new MenuItem(0, "Tagihan", false, ""));
        tagList.add(new MenuItem(0, "Toko Online", false, ""));
        tagList.add(new MenuItem(0, "Investasi", false, ""));

        RecyclerView.Adapter<MenuTagAdapter.MenuTagViewHolder> tagAdapter;
        tagAdapter = new MenuTagAdapter(tagList, this, requestCode);
        categoryTagsView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        categoryTagsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryTagsView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();

        // An empty filter reaches the default branch of buildMenuItems, so the first screen shows
        // all five groups.
        loadMenuItems("");
    }

    /**
     * Maps a category label to the groups to show: an exact, case-sensitive match yields one
     * group, and anything else yields all five in the order Topup, Pembelian, Tagihan, Toko
     * Online, Investasi. For example "Tagihan" gives one group from getBillPaymentMenu, while
     * "tagihan" or "" gives five. A null label throws, because switching on a null String raises
     * NullPointerException.
     */
    private ArrayList<MenuCategItem> buildMenuItems(String categ) {
        ArrayList<MenuCategItem> menuItemsList = new ArrayList<>();
        switch (categ) {
            case "Topup":
                menuItemsList.add(new MenuCategItem("Topup", MenuItems.getTopUpMenu(this)));
                break;

            case "Investasi":
                menuItemsList.add(new MenuCategItem("Investasi", MenuItems.getInvestmentMenu(this)));
                break;

            case "Pembelian":
                menuItemsList.add(new MenuCategItem("Pembelian", MenuItems.getBuyMenu(this)));
                break;

            case "Tagihan":
                menuItemsList.add(new MenuCategItem("Tagihan", MenuItems.getBillPaymentMenu(this)));
                break;

            case "Toko Online":
                menuItemsList.add(new MenuCategItem("Toko Online", MenuItems.getMerchantPaymentMenu(this)));
                break;

            default:
                menuItemsList.add(new MenuCategItem("Topup", MenuItems.getTopUpMenu(this)));
                menuItemsList.add(new MenuCategItem("Pembelian", MenuItems.getBuyMenu(this)));
                menuItemsList.add(new MenuCategItem("Tagihan", MenuItems.getBillPaymentMenu(this)));
                menuItemsList.add(new MenuCategItem("Toko Online", MenuItems.getMerchantPaymentMenu(this)));
                menuItemsList.add(new MenuCategItem("Investasi", MenuItems.getInvestmentMenu(this)));

                break;
        }

        return menuItemsList;
    }

    /**
     * Installs a new adapter and layout manager on the item list on every call instead of updating
     * the existing adapter, so the previous groups are discarded.
     */
    private void loadMenuItems(String categ) {
        ArrayList<MenuCategItem> menuItemsList = buildMenuItems(categ);

        MenuCategoryAdapter categoryAdapter = new MenuCategoryAdapter(this, menuItemsList, this);
        categoryItemsView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        categoryItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryItemsView.setAdapter(categoryAdapter);
    }

    /**
     * Routing entry point for selections. Each id is tested in turn against the string resources
     * and the first matching branch decides the target. An id that matches none launches nothing
     * and leaves only the list reload.
     */
    @Override
    public void onItemSelected(int id, String menuId) {
        Bundle extras = getIntent().getExtras();
        // The menu id is written into the bundle that is forwarded to every target, so the opened
        // screen receives the selected entry under MenuItems.menuIdKey alongside the launching
        // intent's extras.
        extras.putString(MenuItems.menuIdKey, menuId);
        // With requestCode fixed at 101 this branch always runs. A selected id equal to a category
        // label such as "Topup" narrows the list to that group; any other id shows all five groups
        // again.
        Boolean isTab = (requestCode == 101);
        if (isTab)
            loadMenuItems(menuId);

        boolean needsAutoTrx = false;

        if (menuId.equalsIgnoreCase(getString(R.string.menu_topup_gpay))
                || menuId.equalsIgnoreCase(getString(R.string.menu_topup_ovo))
                || menuId.equalsIgnoreCase(getString(R.string.menu_topup_pytren))
                || menuId.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))
                || menuId.equalsIgnoreCase(getString(R.string.menu_topup_linkaja))) {
            navigator.startActivityWithExtras(PurchaseTopupActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_beli_token_listrik))) {
            navigator.startActivityWithExtras(PurchaseListrikActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_bayar_listrik))) {
            navigator.startActivityWithExtras(PaymentGeneralActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_beli_paket_internet))) {
            navigator.startActivityWithExtras(PurchaseCellularInternet.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_beli_pulsa))) {
            navigator.startActivityWithExtras(PurchaseCellularPulsa.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_favorit_transfer))) {
            // The category extra tells the shared FavTransFragment which favourites to list: TRF
            // here, and BAYAR and BELI in the next two branches.
            extras.putString("category", "TRF");
            FavTransFragment fragment = new FavTransFragment();
            navigator.replaceFragment(fragment, extras, containerId);
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_favorit_pembayaran))) {
            extras.putString("category", "BAYAR");

            FavTransFragment fragment = new FavTransFragment();
            navigator.replaceFragment(fragment, extras, containerId);
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_favorit_pembelian))) {
            extras.putString("category", "BELI");
            FavTransFragment fragment = new FavTransFragment();
            navigator.replaceFragment(fragment, extras, containerId);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_bayar_pdam))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_internet))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_tiket))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_toped))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_bklp))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_institusi))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_bpjskes))
                || menuId.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat))) {
            navigator.startActivityWithExtras(PaymentGeneralActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_loc_cabang))
                || menuId.equalsIgnoreCase(getString(R.string.menu_loc_atm))) {
            navigator.startActivityWithExtras(AGoogleMapsV2.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_transfer_terjadwal))) {
            // Scheduled transfer and scheduled payment launch nothing inside the chain; they only
            // set the flag and a category, and the single AutotrxActivity launch after the chain
            // serves both.
            needsAutoTrx = true;
            extras.putString("category", "TRF");
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_pembayaran_terjadwal))) {
            needsAutoTrx = true;
            extras.putString("category", "BAYAR");
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_bayar_mpn))) {
            navigator.startActivityWithExtras(MPNMainActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_pelunasan_haji))) {
            navigator.startActivityWithExtras(HajjPaymentActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_investment_sbsn))) {
            // Launches nothing here; the web view opens later, from the network callback, and the
            // forwarded extras are not used.
            loadSbsnUrl();
        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_investment_deposito))) {
            navigator.startActivityWithExtras(DepositoMainActivity.class, extras);

        } else if (menuId.equalsIgnoreCase(getString(R.string.menu_travel_pesawat))) {
            navigator.startActivityWithExtras(TravelMainNavActivity.class, extras);
        } else if (menuId.equalsIgnoreCase(getString(R.string.txt_title_list_merchant))) {
            navigator.startActivityWithExtras(ListMerchantActivity.class, extras);
        }

        if (needsAutoTrx)
            navigator.startActivityWithExtras(AutotrxActivity.class, extras);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. Both RecyclerViews and the navigator must
        // exist before setupCategoryTags runs and before any selection reaches onItemSelected.
        setContentView(R.layout.activity_all_menu);
        this.categoryTagsView = findViewById(R.id.rv_categ_tag);
        this.categoryItemsView = findViewById(R.id.rv_categ_items);

        navigator = new ActivityNavigator(this);

        showMenuInfo();
        setupCategoryTags();
    }
}
