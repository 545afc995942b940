package com.elrador.onlinebris.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;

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
	public static boolean dispatchBackPressed(i fragmentManager) {

		List<Fragment> fragments = fragmentManager.d();
		if (fragments == null) {
			return false;
		}
		// Stops at the first fragment that reports the press as handled, so later fragments never
		// see it.
		for (Fragment fragment : fragments) {
			if (fragment == null || !fragment.m0()) {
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
		i childFragmentManager = E();
		if (dispatchBackPressed(childFragmentManager)) {
			return true;
		}

		if (b0() && childFragmentManager.b() > 0) {
			childFragmentManager.f();
			return true;
		}
		return false;
	}
}
