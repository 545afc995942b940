// Stand-in for AndroidX ViewPager: a ViewGroup that keeps the current page (and offscreenPageLimit pages on each side)
// instantiated from its PagerAdapter, lays the pages side by side and scrolls to the current one. Paging is by
// setCurrentItem or a horizontal swipe; listeners hear onPageSelected/onPageScrolled/onPageScrollStateChanged.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter adapter;
    private int curItem;
    private int offscreenLimit = 1;
    private int pageMargin;
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private boolean populating;
    private float downX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- adapter ----
    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.setViewPagerObserver(null);
            old.startUpdate(this);
            // Only destroyItem takes the old pages' views out here; the library also removes every
            // non-decor child itself at this point.
            for (ItemInfo ii : items) old.destroyItem(this, ii.position, ii.object);
            old.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.setViewPagerObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener l : new ArrayList<>(adapterListeners)) l.onAdapterChanged(this, old, newAdapter);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener l) {
        adapterListeners.add(l);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener l) {
        adapterListeners.remove(l);
    }

    // ---- current item ----
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored, so the page jumps at once and no SETTLING state is reported,
        // where the library animates. Asking for the current item again still fires onPageScrolled
        // here, while the library returns without callbacks.
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        scrollToCurrent();
        if (changed) {
            for (OnPageChangeListener l : allListeners()) l.onPageSelected(item);
        }
        for (OnPageChangeListener l : allListeners()) l.onPageScrolled(item, 0f, 0);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenLimit;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getPageMargin() {
        return pageMargin;
    }

    /**
     * This is empty in this stub, so pages are never transformed; the library calls the
     * transformer for each page as it scrolls.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
    }

    // ---- listeners ----
    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void removeOnPageChangeListener(OnPageChangeListener l) {
        listeners.remove(l);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener l) {
        singleListener = l;
    }

    private List<OnPageChangeListener> allListeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>();
        if (singleListener != null) all.add(singleListener);
        all.addAll(listeners);
        return all;
    }

    // ---- pages ----
    private ItemInfo infoFor(int position) {
        for (ItemInfo ii : items) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) if (adapter != null && adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    void populate() {
        if (adapter == null || populating) return;
        populating = true;
        try {
            int count = adapter.getCount();
            if (count == 0) curItem = 0;
            else if (curItem >= count) curItem = count - 1;
            int first = Math.max(0, curItem - offscreenLimit);
            int last = Math.min(count - 1, curItem + offscreenLimit);
            adapter.startUpdate(this);
            for (ItemInfo ii : new ArrayList<>(items)) {
                if (ii.position < first || ii.position > last) {
                    items.remove(ii);
                    adapter.destroyItem(this, ii.position, ii.object);
                }
            }
            for (int pos = first; pos <= last; pos++) {
                if (infoFor(pos) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = pos;
                    ii.object = adapter.instantiateItem(this, pos);
                    items.add(ii);
                }
            }
            ItemInfo cur = infoFor(curItem);
            if (cur != null) adapter.setPrimaryItem(this, curItem, cur.object);
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
        requestLayout();
    }

    void dataSetChanged() {
        if (adapter == null) return;
        int count = adapter.getCount();
        adapter.startUpdate(this);
        boolean changed = false;
        for (ItemInfo ii : new ArrayList<>(items)) {
            int np = adapter.getItemPosition(ii.object);
            if (np == PagerAdapter.POSITION_UNCHANGED && ii.position < count) continue;
            if (np == PagerAdapter.POSITION_NONE || ii.position >= count) {
                items.remove(ii);
                adapter.destroyItem(this, ii.position, ii.object);
                changed = true;
            } else if (np != ii.position) {
                ii.position = np;
                changed = true;
            }
        }
        adapter.finishUpdate(this);
        int old = curItem;
        if (count > 0 && curItem >= count) curItem = count - 1;
        populate();
        if (changed || old != curItem) scrollToCurrent();
        if (old != curItem) {
            for (OnPageChangeListener l : allListeners()) l.onPageSelected(curItem);
        }
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        scrollTo(curItem * (pageWidth() + pageMargin), 0);
        invalidate();
    }

    // ---- measure / layout ----
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED spec, this stub sizes to the largest child plus padding, while the
        // library's getDefaultSize gives 0, so inside a vertical ScrollView the two measure
        // differently.
        int wMode = MeasureSpec.getMode(widthMeasureSpec), hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int childW = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int childWSpec = wMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);
        int maxW = 0, maxH = 0;
        if (hMode == MeasureSpec.UNSPECIFIED) {
            for (int k = 0; k < getChildCount(); k++) {
                View c = getChildAt(k);
                if (c.getVisibility() == GONE) continue;
                c.measure(childWSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxW = Math.max(maxW, c.getMeasuredWidth());
                maxH = Math.max(maxH, c.getMeasuredHeight());
            }
            h = maxH + getPaddingTop() + getPaddingBottom();
        }
        if (wMode == MeasureSpec.UNSPECIFIED) w = maxW + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(w, h);
        int childH = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        int cw = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if (c.getVisibility() == GONE) continue;
            c.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every page gets the full padded width; adapter.getPageWidth is never consulted and decor
        // views get no separate layout, unlike the library.
        int width = r - l, height = b - t;
        int pw = width - getPaddingLeft() - getPaddingRight();
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if (c.getVisibility() == GONE) continue;
            ItemInfo ii = infoForChild(c);
            int pos = ii != null ? ii.position : curItem;
            int left = getPaddingLeft() + pos * (pw + pageMargin);
            c.layout(left, getPaddingTop(), left + pw, height - getPaddingBottom());
        }
        scrollTo(curItem * (pw + pageMargin), 0);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollToCurrent();
    }

    // ---- swipe ----
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // This stub intercepts after a fixed 8dp horizontal move whatever the vertical
                // movement, whereas the library waits for its scaled paging touch slop and for
                // horizontal movement to exceed twice the vertical.
                if (Math.abs(ev.getX() - downX) > 24 * getResources().getDisplayMetrics().density / 3) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike the library, the content does not follow the finger and no onPageScrolled
                // fires during a drag.
                if (!dragging) {
                    dragging = true;
                    for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                boolean wasDragging = dragging;
                dragging = false;
                // Only the release distance decides here: more than a third of the page width
                // (over 120px on a 360px page) moves one page, with no fling velocity check, and
                // the state then returns straight to IDLE without SETTLING.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > pageWidth() / 3f) {
                    setCurrentItem(curItem + (dx < 0 ? 1 : -1), true);
                }
                if (wasDragging) {
                    for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) return false;
        return direction < 0 ? curItem > 0 : curItem < adapter.getCount() - 1;
    }
}
