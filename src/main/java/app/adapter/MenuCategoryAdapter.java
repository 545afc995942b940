/*
 * Shows one row per MenuCategItem: a title over a nested RecyclerView laid out as a 4-column grid
 * and filled by a MenuGridAdapter over that category's menus. The single GridSelectionListener is
 * handed to every nested grid, so selections from all categories reach the same listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.menu.GridSelectionListener;
import c.g.a.menu.MenuGridAdapter;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.models.MenuCategItem;

import java.util.List;

/**
 * The all-menu sections: each row is a section title over a grid of its menus; a tapped menu goes
 * to the listener with its title.
 */
public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<MenuCategItem> categories;
    private final GridSelectionListener listener;

    public MenuCategoryAdapter(Context context, List<MenuCategItem> categories, GridSelectionListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_menu_category, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        MenuCategItem category = categories.get(position);
        holder.title.setText(category.getTitle());
        // Each bind sets a new 4-span GridLayoutManager and a new adapter, so a recycled row drops
        // the grid of the category it showed before. For example, 9 menus fill three grid rows of
        // 4, 4 and 1.
        holder.menus.setLayoutManager(new GridLayoutManager(context, 4));
        // The category's menu list is passed as it is; the grid shows whatever getMenus returns at
        // bind time.
        holder.menus.setAdapter(new MenuGridAdapter(context, category.getMenus(), listener));
    }

    /**
     * A static holder: it needs no outer adapter state, and it finds its views once per inflated
     * row.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView menus;

        CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_menu_category);
            menus = v.findViewById(R.id.rv_menu_category);
        }
    }
}
