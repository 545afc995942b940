/*
 * Lists strings for ListBottomSheet and colours the row at selectedIndex with the primary dark
 * colour. When a row is tapped, it passes that row's position and text to the ResultListener.
 */
package app.shared;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private ResultListener listener;
    private String [] items;
    /**
     * Fixed at construction. A value outside 0 to items.length - 1 highlights no row.
     */
    private int selectedIndex = 0;

    public MenuAdapter(Context context, String [] items, int selectedIndex, ListBottomSheet listener) {

        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView titleText;
        private ColorStateList defaultTextColors;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item);
            titleText = itemView.findViewById(R.id.tv_title);
            // Captured once per holder, so a recycled holder that showed the selected row can
            // return to the layout's own colours.
            defaultTextColors = titleText.getTextColors();
            ImageView checkedImage = itemView.findViewById(R.id.iv_check_active);

            itemLayout.setOnClickListener((View v) -> {
                onItemClick(v);
            });

        }

        private void onItemClick(View v) {
            // Position and text are both read at click time, so they describe the row as it is
            // currently bound.
            listener.onResult(getAdapterPosition(), titleText.getText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int i) {

            holder.titleText.setText(items[i]);

            // Both branches set the colour because holders are reused. For example, with
            // selectedIndex 2 only the row at index 2 gets the highlight.
            if (i == selectedIndex) {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.titleText.setTextColor(holder.defaultTextColors);
            }

    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rymenu_item_list, viewGroup, false);
        return new MenuViewHolder(itemView);
    }
}
