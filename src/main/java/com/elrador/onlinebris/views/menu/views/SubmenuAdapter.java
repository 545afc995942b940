/*
 * Binds a list of ItemDetail objects to submenu rows, each with an icon, a title and a trailing
 * icon. getView inflates a row only when no recycled view is offered, and caches the row's three
 * child views in a SubmenuViewHolder stored as the view's tag. When a recycled view is offered, it
 * reuses that cached holder instead.
 */
package com.elrador.onlinebris.views.menu.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.model.ItemDetail;

import com.elrador.onlinebris.R;

import java.util.List;

/**
 * Adapter for submenu list items.
 */
public class SubmenuAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes show up once the list is redrawn; getCount
     * reads its size directly.
     */
    private List<ItemDetail> items;
    private LayoutInflater inflater;

    public SubmenuAdapter(Context context, List<ItemDetail> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the ItemDetail at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubmenuViewHolder holder;
        // A null convertView means no row can be recycled, so a new row is inflated and its holder
        // attached as the tag. Reused rows skip the findViewById calls.
        if(convertView == null) {
            holder = new SubmenuViewHolder();
            convertView = inflater.inflate(R.layout.lv_content_alistview_construct, parent, false);
            holder.icon = convertView.findViewById(R.id.iv_icon_submenu);
            holder.title = convertView.findViewById(R.id.tv_title_submenu);
            holder.nextIcon = convertView.findViewById(R.id.iv_icon_next_submenu);
            convertView.setTag(holder);
        } else {
            holder = (SubmenuViewHolder) convertView.getTag();
        }

        // getNumber() and getLevel() return drawable resource ids. getLabel() supplies the
        // title.
        holder.icon.setImageResource(items.get(position).getNumber());
        holder.title.setText(items.get(position).getLabel());
        holder.nextIcon.setImageResource(items.get(position).getLevel());

        return convertView;
    }
    /**
     * Caches the three child views of one row, so rebinding a recycled row needs no lookups.
     */
    static class SubmenuViewHolder {
        ImageView icon;
        TextView title;
        ImageView nextIcon;
    }
}
