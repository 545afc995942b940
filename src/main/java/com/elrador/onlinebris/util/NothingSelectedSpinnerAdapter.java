package com.elrador.onlinebris.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Puts a prompt row ahead of the wrapped adapter's rows: position 0 shows the "nothing selected"
 * layout and has no item (getSelectedItem() is null), position n shows the wrapped row n - 1.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter {

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final LayoutInflater inflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.inflater = LayoutInflater.from(context);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return inflater.inflate(nothingSelectedLayout, parent, false);
        }
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The prompt is not offered as a choice in the drop-down list.
        if (position == 0) {
            return new View(parent.getContext());
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }
}
