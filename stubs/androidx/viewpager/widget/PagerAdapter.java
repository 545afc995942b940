// Stand-in for AndroidX PagerAdapter: supplies the pages of a ViewPager.
// Short names wired to their real twins (either may be overridden): a()=getCount, a(int)=getPageTitle,
// a(ViewGroup,int)=instantiateItem, a(ViewGroup,int,Object)=destroyItem.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver pagerObserver;
    private int twins;

    private boolean enter(int k) {
        if ((twins & k) != 0) return false;
        twins |= k;
        return true;
    }

    private void leave(int k) {
        twins &= ~k;
    }

    public int getCount() {
        if (enter(1)) { try { return a(); } finally { leave(1); } }
        return 0;
    }

    public int a() {
        if (enter(1)) { try { return getCount(); } finally { leave(1); } }
        return 0;
    }

    public CharSequence getPageTitle(int position) {
        if (enter(2)) { try { return a(position); } finally { leave(2); } }
        return null;
    }

    public CharSequence a(int position) {
        if (enter(2)) { try { return getPageTitle(position); } finally { leave(2); } }
        return null;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (enter(4)) { try { return a(container, position); } finally { leave(4); } }
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object a(ViewGroup container, int position) {
        if (enter(4)) { try { return instantiateItem(container, position); } finally { leave(4); } }
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (enter(8)) { try { a(container, position, object); } finally { leave(8); } return; }
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void a(ViewGroup container, int position, Object object) {
        if (enter(8)) { try { destroyItem(container, position, object); } finally { leave(8); } return; }
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void startUpdate(ViewGroup container) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public float getPageWidth(int position) {
        return 1f;
    }

    public void notifyDataSetChanged() {
        synchronized (this) {
            if (pagerObserver != null) pagerObserver.onChanged();
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            pagerObserver = observer;
        }
    }
}
