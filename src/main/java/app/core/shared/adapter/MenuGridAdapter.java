/*
 * Fills a grid from a list of MenuItem. It inflates a tile only when the grid offers no view to
 * reuse, then sets the tile's icon, its title and the visibility of its "new" tag. A tap on any
 * tile hands the listener this adapter's fixed group number and that menu's title. The group is
 * the same for every tile this adapter makes.
 */
package app.core.shared.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import c.g.a.menu.GridSelectionListener;
import c.g.a.menu.MenuItem;

import com.elrador.onlinebris.R;

import java.util.List;

/**
 * The home service grid (a GridView): a tile per menu; a tap gives the listener the group number
 * and the menu's title.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final List<MenuItem> menus;
    private final GridSelectionListener listener;
    private final int group;

    public MenuGridAdapter(List<MenuItem> menus, GridSelectionListener listener, int group) {
        this.menus = menus;
        this.listener = listener;
        this.group = group;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot and not a menu. It changes whenever the
        // list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view still shows the previous menu and keeps its click listener, so every field
        // below, the tag's visibility included, must be set again on each call.
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.rymenu_grid_item, parent, false);
        MenuItem menu = menus.get(position);
        ((ImageView) v.findViewById(R.id.menu_icon)).setImageResource(menu.getIconRes());
        ((TextView) v.findViewById(R.id.menu_title)).setText(menu.getTitle());
        v.findViewById(R.id.menu_tag_new).setVisibility(menu.isNew() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a reused tile reports the menu it shows now.
        v.setOnClickListener(view -> listener.onItemSelected(group, menu.getTitle()));
        return v;
    }
}
