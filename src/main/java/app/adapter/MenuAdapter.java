/*
 * Binds a list of MenuItem to rows inflated from rymenu_item_list, writing each item's title and
 * tag into two text views. Taps go to a GridSelectionListener with the row position and the title.
 * The list is kept by reference, so changes the caller makes appear only after the adapter is
 * notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.g.a.menu.GridSelectionListener;
import c.g.a.menu.MenuItem;

import com.elrador.onlinebris.R;

import java.util.List;

/**
 * Menu list: one row per item, its title over its subtitle (the item's tag). A tap passes the
 * row's position and title on.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final Context context;
    private final List<MenuItem> items;
    private final GridSelectionListener listener;

    public MenuAdapter(Context context, List<MenuItem> items, GridSelectionListener listener) {
        this.context = context;
        // Kept by reference, not copied; getItemCount and every bind read this same list.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.rymenu_item_list, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.subtitle.setText(items.get(position).getTag());
        // The lambda captures the position the row had at bind time, and reads the title from the
        // list when the row is tapped.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(position, items.get(position).getTitle()));
    }

    /**
     * Each inflated row looks up its two text views once here; later binds reuse the stored
     * references.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;

        public MenuViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            subtitle = view.findViewById(R.id.tv_subtitle);
        }
    }
}
