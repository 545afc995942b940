/*
 * Hosts two fixed pages, an MpnPaymentFragment and an MpnHistoryFragment, switched from a bottom
 * navigation bar. onCreate inflates the layout, wires the navigation listener and finds the pager,
 * then sets up the toolbar and the pager. The listener maps each navigation item to a pager index
 * that follows the order in which setupPager adds the fragments. The toolbar's more action opens
 * an info bottom sheet, and its back action goes back.
 */
package com.elrador.onlinebris.views.mpn;

import android.os.Bundle;
import android.view.MenuItem;

import app.bottomsheet.InfoBottomSheet;
import app.toolbar.ToolbarActions;
import app.toolbar.ToolbarConfig;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.FragmentListPagerAdapter;
import com.elrador.onlinebris.util.NoSwipePager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MPNMainActivity extends BaseActivity {

    private FragmentListPagerAdapter pagerAdapter;
    private ToolbarConfig toolbar;
    private InfoBottomSheet infoDialog;
    private NoSwipePager pager;
    /**
     * Returns true for the two handled items so the bar marks them selected; any other id returns
     * false and the page stays as it is.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            switch (item.getItemId()) {

                case R.id.nav_search: {
                    // Index 0 is MpnPaymentFragment and index 1 is MpnHistoryFragment, following
                    // the order of the addFragment calls in setupPager; reordering those calls
                    // would swap what each tab shows.
                    pager.setCurrentItem(0);
                    return true;
                }

                case R.id.nav_booked: {
                    pager.setCurrentItem(1);
                    return true;
                }
            }

            return false;
        }
    };

    private void setupPager() {

        // With swiping off, the navigation bar is the only control in this activity that changes
        // pages, which keeps the bar and the pager in step.
        pager.setPagingEnabled(false);//disable swipe viewpager

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

        MpnPaymentFragment mobil = new MpnPaymentFragment();
        MpnHistoryFragment history = new MpnHistoryFragment();

        pagerAdapter.addFragment(mobil);
        pagerAdapter.addFragment(history);

        pager.setAdapter(pagerAdapter);
    }

    private void showInfoDialog() {

        InfoBottomSheet.InfoContent content = new InfoBottomSheet.InfoContent(R.drawable.ic_map, "Tentang MPN", "Modul Penerimaan Negara merupakan layanan Bank Contoh dalam menerima Setoran Penerimaan Negara seperti pembayaran Wajib Pajak. Diperuntukkan bagi nasabah korporasi maupun perorangan tanpan dikenakan biaya (gratis).", "TUTUP");
        // Kept in a field so the anonymous listener can reach the sheet. It is assigned before
        // show, so it is set by the time either callback fires; confirm and close both just
        // dismiss it.
        infoDialog = new InfoBottomSheet(this, content, new InfoBottomSheet.InfoListener() {
            @Override
            public void onConfirm() {
                infoDialog.dismiss();
            }

            @Override
            public void onClose() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    public void setupToolbar() {
        toolbar = new ToolbarConfig(this, new ToolbarActions() {
            @Override
            public void onMore() {
                showInfoDialog();
            }

            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        toolbar.setTitle("Pembayaran MPN");
        toolbar.setBackgroundColor(R.color.colorPrimary);
        toolbar.setStatusBarColor(R.color.colorPrimary);
        toolbar.setShowClose(true);
        toolbar.setMenuIcon(R.drawable.ic_info);
        toolbar.attachToActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpn_activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);

        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // The navigation listener refers to pager, which is assigned here before any tap can reach
        // it.
        pager = findViewById(R.id.viewpager);

        setupToolbar();
        setupPager();
    }
}
