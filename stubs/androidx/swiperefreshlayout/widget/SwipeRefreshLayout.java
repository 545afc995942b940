// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout that calls its refresh listener when pulled down from the top.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    /** Called when a pull-down gesture asks for a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Short (minified) name of OnRefreshListener, implemented with l() instead of onRefresh(). */
    public interface j extends OnRefreshListener {
        void l();

        @Override
        default void onRefresh() {
            l();
        }
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mDistanceToTriggerSync;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDistanceToTriggerSync = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows or hides the refresh state; does not call the listener (as in the library). */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setDistanceToTriggerSync(int distance) {
        mDistanceToTriggerSync = distance;
    }

    /**
     * This and the next two setters are empty in this stub, and no spinner is ever drawn; the
     * library applies these colors to its progress spinner.
     */
    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setColorSchemeColors(int... colors) {
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
    }

    /** True if the content can still scroll up, in which case a pull scrolls instead of refreshing. */
    public boolean canChildScrollUp() {
        // This stub checks every visible child, whereas the library checks only its single target
        // view, or an OnChildScrollUpCallback if one is set, which this stub has no way to set.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void pullFinished(float y) {
        if (mBeingDragged && !mRefreshing && y - mDownY >= mDistanceToTriggerSync) {
            mRefreshing = true;
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        mBeingDragged = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                pullFinished(ev.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return true;
            default:
                return true;
        }
    }
}
