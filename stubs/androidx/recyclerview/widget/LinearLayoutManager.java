// Stand-in for AndroidX LinearLayoutManager: stacks RecyclerView items in a vertical or horizontal line (or a grid, via GridLayoutManager).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    /** Used when a RecyclerView has no layout manager, so its items still show. */
    static final LinearLayoutManager DEFAULT = new LinearLayoutManager(null);

    private int mOrientation;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, VERTICAL, false);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPosition(position);
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    private int findVisible(boolean first, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean vertical = mOrientation == VERTICAL;
        int start = vertical ? rv.getScrollY() : rv.getScrollX();
        int end = start + (vertical ? rv.getHeight() : rv.getWidth());
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.mHolders.size(); i++) {
            View v = rv.mHolders.get(i).itemView;
            int a = vertical ? v.getTop() : v.getLeft();
            int b = vertical ? v.getBottom() : v.getRight();
            boolean visible = completely ? (a >= start && b <= end) : (b > start && a < end);
            if (visible) {
                result = i;
                if (first) {
                    break;
                }
            }
        }
        return result;
    }

    /** Number of cells across the scrolling direction; 1 for a plain list. */
    int spans() {
        return 1;
    }

    // ---------------------------------------------------------------- measure & layout

    private static int mainSpecFor(int lpSize, int parentMode, int parentAvail) {
        if (lpSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY);
        }
        if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(Math.max(0, parentAvail), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static int cellSpecFor(int lpSize, int cellMode, int cellAvail) {
        if (lpSize >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpSize, View.MeasureSpec.EXACTLY);
        }
        if (cellMode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int mode = lpSize == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, cellAvail), mode);
    }

    private static ViewGroup.MarginLayoutParams mlp(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        return m;
    }

    @Override
    void measure(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int spans = Math.max(1, spans());
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossPad = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainMode = View.MeasureSpec.getMode(mainSpec);
        int mainSize = View.MeasureSpec.getSize(mainSpec);
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossSize = View.MeasureSpec.getSize(crossSpec);
        int cell = (crossSize - crossPad) / spans;

        int count = rv.getChildCount();
        int totalMain = 0;
        int rowMain = 0;
        int maxCross = 0;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            int col = i % spans;
            if (col == 0) {
                totalMain += rowMain;
                rowMain = 0;
            }
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = mlp(child);
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int lpMain = vertical ? lp.height : lp.width;
            int lpCross = vertical ? lp.width : lp.height;
            int cSpec;
            if (spans == 1) {
                cSpec = ViewGroup.getChildMeasureSpec(crossSpec, crossPad + crossMargins, lpCross);
            } else {
                cSpec = cellSpecFor(lpCross, crossMode, cell - crossMargins);
            }
            int mSpec = mainSpecFor(lpMain, mainMode, mainSize - mainPad - mainMargins);
            if (vertical) {
                child.measure(cSpec, mSpec);
            } else {
                child.measure(mSpec, cSpec);
            }
            int cm = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins;
            int cc = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
            rowMain = Math.max(rowMain, cm);
            maxCross = Math.max(maxCross, spans == 1 ? cc : cc * spans);
        }
        totalMain += rowMain;

        int measuredMain = View.resolveSize(totalMain + mainPad, mainSpec);
        int measuredCross = View.resolveSize(maxCross + crossPad, crossSpec);
        if (vertical) {
            rv.setMeasuredDimensionInternal(measuredCross, measuredMain);
        } else {
            rv.setMeasuredDimensionInternal(measuredMain, measuredCross);
        }
    }

    @Override
    void layout(RecyclerView rv, int width, int height) {
        boolean vertical = mOrientation == VERTICAL;
        int spans = Math.max(1, spans());
        int crossStart = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        int crossAvail = vertical ? width - rv.getPaddingLeft() - rv.getPaddingRight()
                : height - rv.getPaddingTop() - rv.getPaddingBottom();
        int cell = crossAvail / spans;
        int pos = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int count = rv.getChildCount();
        int rowMain = 0;
        int maxCrossEnd = 0;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            int col = i % spans;
            if (col == 0) {
                pos += rowMain;
                rowMain = 0;
            }
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = mlp(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left, top;
            if (vertical) {
                left = crossStart + col * cell + lp.leftMargin;
                top = pos + lp.topMargin;
                rowMain = Math.max(rowMain, h + lp.topMargin + lp.bottomMargin);
                maxCrossEnd = Math.max(maxCrossEnd, left + w + lp.rightMargin);
            } else {
                left = pos + lp.leftMargin;
                top = crossStart + col * cell + lp.topMargin;
                rowMain = Math.max(rowMain, w + lp.leftMargin + lp.rightMargin);
                maxCrossEnd = Math.max(maxCrossEnd, top + h + lp.bottomMargin);
            }
            child.layout(left, top, left + w, top + h);
        }
        pos += rowMain;
        if (vertical) {
            rv.mContentHeight = pos + rv.getPaddingBottom();
            rv.mContentWidth = width;
        } else {
            rv.mContentWidth = pos + rv.getPaddingRight();
            rv.mContentHeight = height;
        }
    }
}
