package com.elrador.onlinebris.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Lets nested fragments take back presses before the activity does.
 */
public abstract class BackHandlingFragment extends Fragment {
	/**
	 * Delivers a back press to the visible fragments of the given manager.
	 * @param fragmentManager the fragment manager to dispatch to
	 * @return true if it has been handled by any fragment
	 */
	public static boolean dispatchBackPressed(FragmentManager fragmentManager) {

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments == null) {
			return false;
		}
		// Stops at the first fragment that reports the press as handled, so later fragments never
		// see it.
		for (Fragment fragment : fragments) {
			if (fragment == null || !fragment.isVisible()) {
				continue;
			}
			if (fragment instanceof BackHandlingFragment && ((BackHandlingFragment) fragment).handleBackPressed()) {
				// child fragment handled it
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the back press to child fragments first, then pops the child back stack if it has entries.
	 * @return true if back press has been handled
	 */
	protected boolean handleBackPressed() {
		// Children are asked first, so the deepest handling fragment wins before this fragment
		// acts.
		FragmentManager childFragmentManager = getChildFragmentManager();
		if (dispatchBackPressed(childFragmentManager)) {
			return true;
		}

		if (isAdded() && childFragmentManager.getBackStackEntryCount() > 0) {
			childFragmentManager.popBackStack();
			return true;
		}
		return false;
	}
}
