package com.elrador.onlinebris.util;

import android.view.View;

/**
 * Callback for taps and long presses on a RecyclerView item; it receives the child view and its
 * adapter position.
 */
public interface RecyclerClickListener {

    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);
}
