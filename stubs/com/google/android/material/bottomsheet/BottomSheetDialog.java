// Stand-in for Material BottomSheetDialog: a Dialog whose content sits in a bottom sheet (a FrameLayout with the id
// R.id.design_bottom_sheet, at the bottom of a full-screen window). A tap above the sheet cancels when cancelable and
// cancel-on-touch-outside; the sheet's BottomSheetBehavior going to STATE_HIDDEN cancels the dialog.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Extends Dialog rather than AppCompatDialog, which the Material class extends, so AppCompat
 * dialog behaviour is absent.
 */
public class BottomSheetDialog extends Dialog {
    private final FrameLayout container;
    private final FrameLayout sheet;
    private final BottomSheetBehavior<FrameLayout> behavior;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        // Theme 0 goes to Dialog unchanged, whereas the Material class replaces it with the
        // theme's bottomSheetDialogTheme.
        super(context, theme);
        supportRequestWindowFeature();
        Context c = getContext();
        container = new FrameLayout(c);
        View touchOutside = new View(c);
        touchOutside.setOnClickListener(v -> {
            if (cancelable && isShowing() && canceledOnTouchOutside) cancel();
        });
        container.addView(touchOutside, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet = new FrameLayout(c);
        sheet.setId(com.google.android.material.R.id.design_bottom_sheet);
        sheet.setClickable(true);
        // A fixed white background, where the Material class takes the sheet's colour and shape
        // from the theme.
        sheet.setBackgroundColor(Color.WHITE);
        container.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel();
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void supportRequestWindowFeature() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException ignored) {
            // the window's content was already set
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.resetState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setContentView(View view) {
        wrapAndSet(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapAndSet(view, params);
    }

    @Override
    public void setContentView(int layoutResId) {
        wrapAndSet(LayoutInflater.from(getContext()).inflate(layoutResId, sheet, false), null);
    }

    private void wrapAndSet(View view, ViewGroup.LayoutParams params) {
        sheet.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (params == null) params = view.getLayoutParams();
            if (params == null) params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sheet.addView(view, params);
        }
        if (container.getParent() == null) super.setContentView(container);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        behavior.setHideable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) cancelable = true;
        canceledOnTouchOutside = cancel;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
