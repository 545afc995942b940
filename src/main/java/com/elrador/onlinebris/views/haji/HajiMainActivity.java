/*
 * Hosts the hajj-settlement screen as a pager that cannot be swiped and holds a single
 * HajiPaymentFragment, under a toolbar whose close button acts as back. onCreate must find the
 * pager before calling setupPager, because setupPager dereferences viewPager.
 */
package com.elrador.onlinebris.views.haji;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.FragmentListPagerAdapter;
import com.elrador.onlinebris.util.NoSwipePager;

public class HajiMainActivity extends BaseActivity {

    private NoSwipePager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private TextView titleText;

    private void setupPager() {
        // With paging disabled and only one fragment added, the pager only ever shows that
        // fragment.
        viewPager.setPagingEnabled(false);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

        HajiPaymentFragment fragment;
        fragment = new HajiPaymentFragment();
        pagerAdapter.addFragment(fragment);
        viewPager.setAdapter(pagerAdapter);
    }

    public void setupToolbar() {
        ImageView backButton = findViewById(R.id.btn_close);
        titleText = findViewById(R.id.tv_page_title);
        // The title is a fixed literal, not a string resource.
        titleText.setText("Pelunasan Haji");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haji_activity_main);

        viewPager = findViewById(R.id.viewpager);

        setupToolbar();

        setupPager();
    }
}
