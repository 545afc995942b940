package com.elrador.onlinebris.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks by passing each
 * intercepted event through a GestureDetector. onInterceptTouchEvent reports a tap when the
 * detector recognises a single tap-up over a child, and the detector's onLongPress reports long
 * presses. Interception always returns false, so the RecyclerView and its children still receive
 * every event.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerClickListener clickListener;

    public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final RecyclerClickListener listener) {
        clickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for a tap's up
                // event, which onInterceptTouchEvent treats as the click signal.
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the listener captured from the constructor rather than the field; the two
                // hold the same object.
                View child = recyclerView.findChildViewUnder( e.getX(), e.getY());
                if (child != null && listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) when the
                    // child's position is not yet known.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
}

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The && short-circuits, so events outside any child are never fed to the detector; a
        // press that starts over empty space does not build up a gesture.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false keeps the gesture from being taken over, so scrolling and the children's
        // own touch handling continue.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
