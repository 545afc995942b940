// Stand-in for Material BottomSheetBehavior: holds a sheet view's state (expanded, collapsed to its peek height, hidden),
// moves the view to match and tells the callbacks. There is no drag gesture: states change through setState().
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private V view;
    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable;
    private boolean skipCollapsed;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();

    public BottomSheetBehavior() {
    }

    /** The behavior of the sheet view (made on first use). */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Only null is refused; any other view gets a behavior kept in a weak map, whereas
        // Material throws unless the view is a CoordinatorLayout child holding this behavior.
        if (view == null) throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        BottomSheetBehavior<V> b = (BottomSheetBehavior<V>) BEHAVIORS.get(view);
        if (b == null) {
            b = new BottomSheetBehavior<>();
            b.view = view;
            BEHAVIORS.put(view, b);
        }
        return b;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        // STATE_DRAGGING and STATE_SETTLING are accepted here, though Material throws
        // IllegalArgumentException when they are set from outside.
        if (newState == STATE_HIDDEN && !hideable) return;
        if (newState == STATE_COLLAPSED && skipCollapsed) newState = hideable ? STATE_HIDDEN : STATE_EXPANDED;
        if (newState == state) return;
        state = newState;
        applyToView();
        if (view != null) {
            float slide = newState == STATE_EXPANDED ? 1f : newState == STATE_HIDDEN ? -1f : 0f;
            for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onSlide(view, slide);
            for (BottomSheetCallback cb : new ArrayList<>(callbacks)) cb.onStateChanged(view, newState);
        }
    }

    /** Puts the state back without telling the callbacks (used when a dialog is shown again). */
    void resetState(int newState) {
        state = newState;
        applyToView();
    }

    private void applyToView() {
        if (view == null) return;
        switch (state) {
            case STATE_HIDDEN:
                view.setVisibility(View.INVISIBLE);
                break;
            case STATE_COLLAPSED:
                view.setVisibility(View.VISIBLE);
                int h = view.getHeight();
                // With PEEK_HEIGHT_AUTO the collapsed sheet stays fully shown, while Material
                // computes a peek height; with height 600 and peek 200 the sheet shifts down 400.
                view.setTranslationY(peekHeight >= 0 && h > peekHeight ? h - peekHeight : 0);
                break;
            default:
                view.setVisibility(View.VISIBLE);
                view.setTranslationY(0);
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    /** Replaces all callbacks with this one. */
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.clear();
        addBottomSheetCallback(callback);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (state == STATE_COLLAPSED) applyToView();
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    public boolean getSkipCollapsed() {
        return skipCollapsed;
    }
}
