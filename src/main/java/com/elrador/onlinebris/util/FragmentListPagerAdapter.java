package com.elrador.onlinebris.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves pager pages from a list of fragments supplied in advance: addFragment appends, getCount
 * reports the list size and getItem returns the fragment at that index. Fragment tracking is
 * inherited from CachingFragmentPagerAdapter.
 */
public class FragmentListPagerAdapter extends CachingFragmentPagerAdapter{

    private final List<Fragment> pageFragments = new ArrayList<Fragment>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageFragments.size();
    }

    public void addFragment(Fragment fragment) {
        pageFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int i) {
        return pageFragments.get(i);
    }
}
