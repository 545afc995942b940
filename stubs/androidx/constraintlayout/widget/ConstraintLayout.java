// Stand-in for AndroidX ConstraintLayout: constraints are not solved; children are stacked top to bottom so screens stay readable.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain vertical stacking. A 0dp size ("match constraint") fills the width and wraps the
 * height; a match_parent height wraps too when there are several visible children, so one
 * child cannot push the others off screen.
 */
public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int visibleChildCount() {
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                n++;
            }
        }
        return n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean several = visibleChildCount() > 1;

        int used = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hMargins = lp.leftMargin + lp.rightMargin;
            int vMargins = lp.topMargin + lp.bottomMargin;

            int childWidthSpec;
            // A 0dp width always fills the full parent width here, while ConstraintLayout spans it
            // only between its constraint anchors.
            if ((lp.width == 0 || lp.width == LayoutParams.MATCH_PARENT) && widthMode != MeasureSpec.UNSPECIFIED) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padH - hMargins), MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH + hMargins,
                        lp.width == 0 ? LayoutParams.WRAP_CONTENT : lp.width);
            }

            int lpHeight = lp.height;
            if (lpHeight == 0 || (lpHeight == LayoutParams.MATCH_PARENT && several)) {
                lpHeight = LayoutParams.WRAP_CONTENT;
            }
            int childHeightSpec;
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lpHeight);
            } else {
                int remaining = Math.max(0, heightSize - padV - used);
                childHeightSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(remaining, heightMode), vMargins, lpHeight);
            }
            child.measure(childWidthSpec, childHeightSpec);
            used += child.getMeasuredHeight() + vMargins;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + hMargins);
        }
        int w = resolveSize(Math.max(maxWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int h = resolveSize(Math.max(used + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        int x0 = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Every child starts at the left padding edge, because horizontal constraints, bias
            // and centring are not applied in this stub.
            int left = x0 + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            y = top + child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only sizes and margins are read from XML, so layout_constraint attributes are dropped,
        // unlike ConstraintLayout's own LayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
