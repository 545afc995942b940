/*
 * Hosts the travel booking screens in a two-page pager, with flight search at index 0 and booking
 * history at index 1. Pages are switched only from the bottom navigation, and a custom toolbar
 * title follows the page. onCreate reads the travel type from the intent and seeds stored contact
 * and search data if none exists. It then builds the toolbar and the pager, in that order.
 * travelType must be set before setupToolbar, since the first title is built from it, and
 * titleText must exist before the navigation listener can run.
 */
package com.elrador.onlinebris.views.travels.flight;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.FragmentListPagerAdapter;
import com.elrador.onlinebris.util.NoSwipePager;
import com.elrador.onlinebris.views.travels.databases.FlightPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.data.UserRepository;
import app.menu.items.MenuItems;
import app.prefs.SessionPrefs;

public class TravelMainNavActivity extends AppCompatActivity{
    /**
     * This default stays when the intent has no extras or when the extras lack the menu key.
     */
    public String travelType = "Pesawat";

    private TextView titleText;

    private SessionPrefs userSession;
    private FlightPreferences travelCache;

    private NoSwipePager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // These indices must match the order in which setupPager adds the fragments. Any other
            // item returns false, so the navigation does not mark it selected.
            switch (item.getItemId()) {
                case R.id.nav_search:
                    viewPager.setCurrentItem(0);
                    setTitle("Pemesanan " + travelType);
                    return true;
                case R.id.nav_booked:
                    viewPager.setCurrentItem(1);
                    setTitle("Riwayat Pemesanan");
                    return true;
            }
            return false;
        }
    };

    private void initTravelCache() {
        // Contact defaults are written only when all five keys are missing; if any one is stored,
        // nothing is overwritten.
        if (travelCache.getContactInfo().get("flight_contact_title") == null
                && travelCache.getContactInfo().get("flight_contact_name") == null
                && travelCache.getContactInfo().get("flight_contact_email") == null
                && travelCache.getContactInfo().get("flight_contact_phonearea") == null
                && travelCache.getContactInfo().get("flight_contact_phone") == null) {
            String userPhone = new UserRepository(this).getUserName();

            // The stored user name is split after two characters: "1234567" gives area "+12" and
            // phone "34567". A name shorter than two characters throws
            // StringIndexOutOfBoundsException.
            String area = "+" + userPhone.substring(0,2);
            String phone = userPhone.substring(2, userPhone.length());
            // Title and email start empty, and the name comes from the session account.
            travelCache.saveContactInfo("", userSession.getAccountName(), "", area, phone);
        }

        if (travelCache.getSearchInfo().get("flight_origin") == null
                && travelCache.getSearchInfo().get("flight_destin") == null
                && travelCache.getSearchInfo().get("flight_departdate") == null
                && travelCache.getSearchInfo().get("flight_returndate") == null
                && travelCache.getSearchInfo().get("flight_pax") == null) {
            // The same all-missing rule as above applies here, seeding five empty search fields.
            travelCache.saveSearchInfo("", "", "", "", "");
        }
    }

    private void setupPager() {
        // Swiping is off, so only the bottom navigation changes pages.
        viewPager.setPagingEnabled(false);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new FlightSearchFragment());
        pagerAdapter.addFragment(new BookingHistoryFragment());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * This method takes a String, so calls with a String resolve here. They update the toolbar
     * TextView rather than the activity window title.
     */
    private void setTitle(String title) {
        titleText.setText(title);
    }

    public void setupToolbar() {
        ImageView btnClose = findViewById(R.id.btn_close);

        titleText = findViewById(R.id.tv_page_title);
        titleText.setText("Pemesanan " + travelType);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button behaves like the system back action.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_main);

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(navListener);
        viewPager = findViewById(R.id.viewpager);

        // init app session
        userSession = new SessionPrefs(this);
        travelCache = new FlightPreferences(this);

        if (getIntent().getExtras() != null) {
            travelType = getIntent().getExtras().getString(MenuItems.menuIdKey, travelType);
        }

        initTravelCache();
        setupToolbar();
        setupPager();
    }
}
