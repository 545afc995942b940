// Stand-in for Material TabLayout: a HorizontalScrollView holding a row of tab views (icon + text) that fill its width.
// Tapping a tab selects it and tells the OnTabSelectedListeners; the selected tab is underlined. setupWithViewPager()
// makes one tab per adapter page (titled with getPageTitle) and keeps tab and page selection in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Fixed colours stand in for the tab text and indicator colours that the Material class reads
     * from attributes and the theme.
     */
    private static final int COLOR_ON = 0xFF0D47A1;
    private static final int COLOR_OFF = 0x99000000;

    public static class Tab {
        TabLayout parent;
        int position = -1;
        private CharSequence text;
        private Drawable icon;
        private Object tag;
        private final LinearLayout view;
        private final ImageView iconView;
        private final TextView textView;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context c = parent.getContext();
            view = new LinearLayout(c);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            iconView = new ImageView(c);
            iconView.setVisibility(GONE);
            textView = new TextView(c);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setVisibility(GONE);
            view.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon == null ? GONE : VISIBLE);
            return this;
        }

        public Tab setIcon(int resId) {
            return setIcon(resId == 0 ? null : parent.getContext().getDrawable(resId));
        }

        public Drawable getIcon() {
            return icon;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }

        public void select() {
            // A tab with no parent is ignored here; the Material class throws
            // IllegalArgumentException.
            if (parent != null) parent.selectTab(this);
        }

        /** The view showing this tab. */
        public View getView() {
            return view;
        }

        void setSelectedLook(boolean on) {
            view.setSelected(on);
            textView.setTextColor(on ? COLOR_ON : COLOR_OFF);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private Tab selected;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver adapterObserver;
    private ViewPager.OnPageChangeListener pageListener;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;
    private OnTabSelectedListener pagerTabListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // addView is not overridden, so TabItem children from XML do not become tabs as in the
        // Material class; HorizontalScrollView refuses them as a second child.
        super.addView(strip, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(COLOR_ON);
    }

    // ---- tabs ----

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tab.setSelectedLook(false);
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        // Removed tabs keep their parent, text, icon and tag here, whereas the Material class
        // resets them.
        for (Tab t : tabs) t.position = -1;
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (old != null) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        if (old != null) {
            old.setSelectedLook(false);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        }
        if (tab != null) {
            tab.setSelectedLook(true);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        }
        // The strip is not scrolled to show the new tab, and the underline jumps without the
        // Material class's animation.
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    // ---- ViewPager link ----

    public void setupWithViewPager(ViewPager pager) {
        setupWithViewPager(pager, true);
    }

    public void setupWithViewPager(ViewPager pager, boolean autoRefresh) {
        if (viewPager != null) {
            if (pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
            if (adapterChangeListener != null) viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        if (pagerTabListener != null) removeOnTabSelectedListener(pagerTabListener);
        setPagerAdapter(null, false);
        viewPager = pager;
        if (pager == null) {
            removeAllTabs();
            return;
        }
        // Only page selection is followed; the underline does not track the page while it is
        // dragged, unlike the Material class's scroll-tracking listener.
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab t = getTabAt(position);
                if (t != null && t != selected) selectTab(t);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (viewPager != null && viewPager.getCurrentItem() != tab.position) viewPager.setCurrentItem(tab.position);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(pagerTabListener);
        adapterChangeListener = (vp, oldAdapter, newAdapter) -> {
            if (viewPager == vp) setPagerAdapter(newAdapter, autoRefresh);
        };
        pager.addOnAdapterChangeListener(adapterChangeListener);
        setPagerAdapter(pager.getAdapter(), autoRefresh);
    }

    private void setPagerAdapter(PagerAdapter adapter, boolean observe) {
        if (pagerAdapter != null && adapterObserver != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        pagerAdapter = adapter;
        adapterObserver = null;
        if (adapter != null && observe) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }

                @Override
                public void onInvalidated() {
                    populateFromPagerAdapter();
                }
            };
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        if (viewPager != null && count > 0) {
            int cur = viewPager.getCurrentItem();
            Tab t = getTabAt(Math.max(0, Math.min(cur, count - 1)));
            if (t != null) selectTab(t);
        }
    }

    // ---- drawing the selected-tab underline ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && selected.view.getParent() == strip) {
            float h = 2 * getResources().getDisplayMetrics().density;
            View v = selected.view;
            canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), indicator);
        }
    }
}
