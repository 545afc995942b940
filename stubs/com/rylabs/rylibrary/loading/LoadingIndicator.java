// Stand-in for rylibrary's LoadingIndicator (private library): a view holding a spinning progress bar, shown or hidden.
package com.rylabs.rylibrary.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingIndicator extends FrameLayout {
    public LoadingIndicator(Context context) {
        this(context, null);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        b_2.onMain(() -> setVisibility(View.VISIBLE));
    }

    public void hide() {
        b_2.onMain(() -> setVisibility(View.GONE));
    }

    /** Short name of show(). */
    public void a() {
        show();
    }

    /** Short name of hide(). */
    public void b() {
        hide();
    }
}
