/*
 * Shows a two-tab transfer screen: a ViewPager holds the same-bank and inter-bank transfer
 * fragments, and a TabLayout is bound to it. onCreate builds the pager adapter before binding the
 * tabs, and the tab icons are set afterwards by index. For that reason the icon indexes must
 * follow the order in which fragments are added.
 */
package com.elrador.onlinebris.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.fragment.TransferInterBankFragment;
import com.elrador.onlinebris.fragment.TransferOnusFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TransferActivity extends BaseActivity {

    private String title;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void showBackDialog() {
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                TransferActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {

            }
        }).showInfo(title);
    }

    /**
     * An offscreen limit of 3 is more than the two pages, so both fragments stay alive while
     * switching tabs.
     */
    private void setupViewPager(ViewPager pager) {
        pager.setOffscreenPageLimit(3);
        TransferPagerAdapter adapter = new TransferPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TransferOnusFragment(), "Sesama Examplia");
        adapter.addFragment(new TransferInterBankFragment(), "Antar Bank");
        pager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabbar);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        title = "Transfer";
        showBackDialog();
        setupViewPager(viewPager);
        // Binding creates one tab per adapter page, so getTabAt(0) and getTabAt(1) exist only
        // because exactly two fragments were added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.tab_transfer_internal);
        tabLayout.getTabAt(1).setIcon(R.drawable.tab_transfer_eksternal);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both so the same
     * index gives a page and its title.
     */
    class TransferPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TransferPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
