// Stand-in for Material CollapsingToolbarLayout: a FrameLayout that holds a title, passes it to a framework Toolbar
// child if there is one, and otherwise draws it at its bottom-left.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {
    private CharSequence title;
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        Toolbar toolbar = findToolbar();
        if (toolbar != null) toolbar.setTitle(title);
        invalidate();
    }

    public CharSequence getTitle() {
        return title;
    }

    private Toolbar findToolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof Toolbar) return (Toolbar) c;
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn only when there is no Toolbar child, and at one fixed size; Material draws the
        // title itself and scales it as the bar collapses.
        if (!TextUtils.isEmpty(title) && findToolbar() == null) {
            float pad = 16 * getResources().getDisplayMetrics().density;
            canvas.drawText(title.toString(), pad, getHeight() - pad, titlePaint);
        }
    }
}
