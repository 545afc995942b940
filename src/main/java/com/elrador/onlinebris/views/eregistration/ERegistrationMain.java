/*
 * Shows a tabbed screen whose three pages are the e-Statement, transaction-notification and
 * multi-account registration fragments. onCreate inflates the tab layout, sets the toolbar title,
 * fills the pager through FragmentTabAdapter and then links the TabLayout to the pager so the page
 * titles become the tab labels.
 */
package com.elrador.onlinebris.views.eregistration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ERegistrationMain extends BaseActivity {

    private void setupToolbar() {
        SnackbarHelper sh = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                // NO-OP
            }
        });
        sh.showInfo("e-Registration");
    }

    private void setupViewPager(ViewPager vp) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        // The order of addFragment calls is the tab order.
        adapter.addFragment(new EStatementRegistrationFragment(), getString(R.string.menu_estatement));
        adapter.addFragment(new NotifTrxRegistrationFragment(), getString(R.string.menu_notifikasi_trx));
        adapter.addFragment(new MultiAccRegistrationFragment(), getString(R.string.menu_multi_account));
        vp.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        setupToolbar();
        setupViewPager(viewPager);
        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both together, which keeps each title paired with its page.
     */
    class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String titlePage) {
            fragments.add(fragment);
            titles.add(titlePage);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
