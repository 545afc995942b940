/*
 * Shows MenuItem titles as a vertical list and highlights the row whose position equals selected
 * in bold primary colour. Taps report the tapped position and title to ListSelectionListener but
 * do not move the highlight. The caller moves it through setSelected and must then refresh the
 * adapter, because setSelected notifies nothing.
 */
package c.g.a.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.AppColors;
import app.IdRes;
import app.LayoutRes;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ListViewHolder> {

    private Context context;
    private ListSelectionListener listener;
    private List<MenuItem> items;

    /**
     * Defaults to 0, so the first row is highlighted before any call to setSelected.
     */
    private int selected;

    public MenuListAdapter(Context context, List<MenuItem> items, ListSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.rymenu_item_list, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());

        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

        if(position==selected){
            holder.titleView.setTextColor(ContextCompat.getColor(context, AppColors.colorPrimary));
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            // Restores the colours and typeface captured when the holder was built, so a recycled
            // row that was highlighted returns to normal.
            holder.titleView.setTextColor(holder.defaultColors);
            holder.titleView.setTypeface(holder.defaultTypeface);
        }

    }

    private void onItemClick(int position, View view) {
        listener.onItemSelected(position, items.get(position).getTitle());
    }

    public void setSelected(int position) {
        this.selected = position;
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ColorStateList defaultColors;
        Typeface defaultTypeface;

        public ListViewHolder(View view) {
            super(view);

            titleView = view.findViewById(IdRes.tv_title);
            // Captured before any bind changes the view, so these hold the layout's own style.
            defaultColors = titleView.getTextColors();
            defaultTypeface = titleView.getTypeface();
        }
    }
}
