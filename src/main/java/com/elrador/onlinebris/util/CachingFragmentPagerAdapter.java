package com.elrador.onlinebris.util;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Keeps a position-keyed SparseArray of the fragments this FragmentStatePagerAdapter instantiates.
 * An entry is added when the pager instantiates a position and removed when it destroys that
 * position, so the array tracks the fragments the pager currently has live.
 */
public abstract class CachingFragmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
	/** Fragments created per position */
	private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	/**
	 * Constructor
	 *
	 * @param fm Fragment manager for the objects
	 */
	public CachingFragmentPagerAdapter(FragmentManager fm) {
		// Behavior flag 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
		// only the page on screen is resumed.
		super(fm, 1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// The fragment is recorded after super returns, because super may hand back a fragment
		// restored from saved state rather than a new one from getItem.
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}
}
