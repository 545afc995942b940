// Stand-in for Material Snackbar: a short message bar added at the bottom of the nearest suitable parent, removed after its duration.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Unlike the Material class, there is no setAction, setDuration or callback support, and the bar
 * appears and leaves without animation or swipe-to-dismiss.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static Snackbar current;

    private final ViewGroup parent;
    private final TextView view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::dismiss;
    private boolean shown;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF323232);
        int pad = (int) (14 * parent.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(parent, text, duration);
    }

    /** The content frame among the ancestors (or below a root view), else the nearest FrameLayout, else the top ViewGroup. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup frame = null, top = null;
        View v = view;
        // Unlike the Material class, a CoordinatorLayout ancestor gets no preference, and a
        // ViewGroup that is not a FrameLayout may be returned as a last resort, where Material
        // would find no parent and throw.
        while (v != null) {
            if (v instanceof FrameLayout && v.getId() == android.R.id.content) return (ViewGroup) v;
            if (v instanceof ViewGroup && canHost((ViewGroup) v)) {
                if (frame == null && v instanceof FrameLayout) frame = (ViewGroup) v;
                top = (ViewGroup) v;
            }
            Object p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) return (ViewGroup) content;
        return frame != null ? frame : top;
    }

    /** Scroll views take one child only; list and pager views manage their own children. */
    private static boolean canHost(ViewGroup g) {
        if (g instanceof ScrollView || g instanceof HorizontalScrollView || g instanceof AdapterView) return false;
        for (Class<?> c = g.getClass(); c != null && c != ViewGroup.class; c = c.getSuperclass()) {
            String n = c.getSimpleName();
            if (n.endsWith("ScrollView") || n.equals("RecyclerView") || n.equals("ViewPager")) return false;
        }
        return true;
    }

    public void show() {
        runOnMain(() -> {
            if (shown) return;
            if (current != null && current != this) current.dismiss();
            current = this;
            shown = true;
            ViewGroup.LayoutParams lp;
            if (parent instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp = r;
            } else if (parent instanceof LinearLayout) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(view, lp);
            view.bringToFront();
            if (duration != LENGTH_INDEFINITE) {
                handler.postDelayed(hideRunnable, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
            }
        });
    }

    public void dismiss() {
        runOnMain(() -> {
            handler.removeCallbacks(hideRunnable);
            if (view.getParent() == parent) parent.removeView(view);
            shown = false;
            if (current == this) current = null;
        });
    }

    public boolean isShown() {
        return shown;
    }

    public View getView() {
        return view;
    }

    public CharSequence getText() {
        return view.getText();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
