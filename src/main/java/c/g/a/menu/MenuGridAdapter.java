/*
 * Lays MenuItem entries out as grid cells, each with an icon, a title and a new-badge, and reports
 * taps through GridSelectionListener. Each tap sends the int held in selected together with the
 * tapped cell's title. selected starts at 0 and changes only through setSelected.
 */
package c.g.a.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;

import java.util.List;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.GridViewHolder> {

    private Context context;
    private GridSelectionListener listener;
    private List<MenuItem> items;

    private int selected = 0;

    public MenuGridAdapter(Context context, List<MenuItem> items, GridSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.rymenu_grid_item, parent, false);
        return new GridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.icon.setImageResource(items.get(position).getIconRes());
        holder.title.setText(items.get(position).getTitle());
        // Visibility is set both ways so that a recycled cell does not keep the badge of an
        // earlier new item.
        holder.newTag.setVisibility(items.get(position).isNew()?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {
        listener.onItemSelected(selected, items.get(position).getTitle());
    }

    public void setSelected(int position) {
        // Triggers no rebind; it only changes the value that later taps report.
        this.selected = position;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ImageView newTag;

        public GridViewHolder(View view) {
            super(view);

            icon = view.findViewById(IdRes.menu_icon);
            title = view.findViewById(IdRes.menu_title);
            newTag = view.findViewById(IdRes.menu_tag_new);
        }
    }
}
