// Stand-in for AndroidX FragmentStatePagerAdapter: pages out of range are removed from the manager and
// made again from getItem when needed.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends FragmentPagerBase {
    private final ArrayList<Fragment> pages = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public FragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pages.size() > position && pages.get(position) != null) return pages.get(position);
        Fragment fragment = getItem(position);
        while (pages.size() <= position) pages.add(null);
        pages.set(position, fragment);
        transaction().add(container.getId(), fragment);
        setBackground(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (position < pages.size()) pages.set(position, null);
        transaction().remove(fragment);
        if (fragment == current) current = null;
    }
}
