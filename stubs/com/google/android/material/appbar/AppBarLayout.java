// Stand-in for Material AppBarLayout: a vertical LinearLayout that reports its collapse offset (0 expanded, minus the
// scroll range collapsed) to OnOffsetChangedListeners after each layout and on setExpanded().
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private int lastOffset = Integer.MIN_VALUE;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    /** How far the bar can collapse: each child's height above its minimum height. */
    public int getTotalScrollRange() {
        // Counts every visible child whatever its scroll flags, unlike Material, which stops at
        // the first child without the scroll flag; heights 200 and 48 with minimums 56 and 0 give
        // 144 + 48 = 192.
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            range += Math.max(0, c.getHeight() - c.getMinimumHeight());
        }
        return range;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        dispatchOffset(true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        // animate is ignored and the offset jumps at once, whereas Material animates the change.
        setExpanded(expanded);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchOffset(false);
    }

    private void dispatchOffset(boolean always) {
        int offset = expanded ? 0 : -getTotalScrollRange();
        if (!always && offset == lastOffset) return;
        lastOffset = offset;
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
    }
}
