// Stand-in support shared by the two AndroidX fragment pager adapters (FragmentPagerAdapter and
// FragmentStatePagerAdapter): each page is a Fragment in the pager's id, the current page is the
// visible/resumed one, and the page changes of one update go out in one transaction.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerBase extends PagerAdapter {
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    final FragmentManager manager;
    final int behavior;
    Fragment current;
    private FragmentTransaction pending;

    FragmentPagerBase(FragmentManager fm, int behavior) {
        this.manager = fm;
        this.behavior = behavior;
    }

    public abstract Fragment getItem(int position);

    /** The transaction collecting this update's page changes. */
    FragmentTransaction transaction() {
        if (pending == null) pending = manager.beginTransaction();
        return pending;
    }

    /** A page that is not the current one: hidden from menus, and only started or not visible. */
    void setBackground(Fragment fragment) {
        fragment.setMenuVisibility(false);
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            transaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        } else {
            fragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == current) return;
        if (current != null) setBackground(current);
        fragment.setMenuVisibility(true);
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            transaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        } else {
            fragment.setUserVisibleHint(true);
        }
        current = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            FragmentTransaction t = pending;
            pending = null;
            t.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
