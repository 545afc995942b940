// Stand-in for Material BottomNavigationView: a FrameLayout holding a row of item views (icon + title) built from a menu
// resource (layout attribute "menu" or inflateMenu). Each item view carries its menu item's id; tapping it, or
// setSelectedItemId, calls the OnNavigationItemSelectedListener and marks the item selected when that returns true.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends FrameLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public interface OnNavigationItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }

    /**
     * Fixed tints for the selected and other items; Material takes them from itemIconTint,
     * itemTextColor and the theme.
     */
    private static final int COLOR_ON = 0xFF0D47A1;
    private static final int COLOR_OFF = 0xFF8A8A8A;

    private final Menu menu;
    private final MenuInflater menuInflater;
    private final LinearLayout row;
    private OnNavigationItemSelectedListener selectedListener;
    private OnNavigationItemReselectedListener reselectedListener;
    private int selectedId = View.NO_ID;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PopupMenu holder = new PopupMenu(context, this);
        // A PopupMenu's menu holds the items, so a sixth item can be added here, whereas Material
        // throws then despite getMaxItemCount reporting 5.
        menu = holder.getMenu();
        menuInflater = new MenuInflater(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) inflateMenu(res);
                }
            }
        }
    }

    public void inflateMenu(int menuRes) {
        menuInflater.inflate(menuRes, menu);
        if (selectedId == View.NO_ID && menu.size() > 0) selectedId = menu.getItem(0).getItemId();
        rebuild();
    }

    /**
     * Items added to or changed in this menu appear only after rebuild(); Material's view
     * refreshes itself when its menu changes.
     */
    public Menu getMenu() {
        return menu;
    }

    public int getMaxItemCount() {
        return 5;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener listener) {
        reselectedListener = listener;
    }

    public int getSelectedItemId() {
        return selectedId;
    }

    /** Selects the item as a tap would (the listener decides whether it becomes selected). */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) performSelect(item);
    }

    private void performSelect(MenuItem item) {
        if (item.getItemId() == selectedId && reselectedListener != null) {
            reselectedListener.onNavigationItemReselected(item);
            return;
        }
        boolean accept = selectedListener == null || selectedListener.onNavigationItemSelected(item);
        if (accept) {
            selectedId = item.getItemId();
            updateChecked();
        }
    }

    /** Rebuilds the item views from the menu (call after changing the menu). */
    public void rebuild() {
        row.removeAllViews();
        Context c = getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            LinearLayout cell = new LinearLayout(c);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setId(item.getItemId());
            cell.setClickable(true);
            cell.setEnabled(item.isEnabled());
            cell.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
            ImageView icon = new ImageView(c);
            if (item.getIcon() != null) icon.setImageDrawable(item.getIcon());
            cell.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView label = new TextView(c);
            label.setText(item.getTitle());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(v -> {
                if (item.isEnabled()) performSelect(item);
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        updateChecked();
    }

    private void updateChecked() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setCheckable(true);
            item.setChecked(item.getItemId() == selectedId);
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            boolean on = cell.getId() == selectedId;
            cell.setSelected(on);
            ViewGroup g = (ViewGroup) cell;
            ((ImageView) g.getChildAt(0)).setImageTintList(ColorStateList.valueOf(on ? COLOR_ON : COLOR_OFF));
            ((TextView) g.getChildAt(1)).setTextColor(on ? COLOR_ON : COLOR_OFF);
        }
    }
}
