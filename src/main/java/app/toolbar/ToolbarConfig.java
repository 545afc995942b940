/*
 * Holds the look of a screen's toolbar (colours, icons, title and which buttons show), applies it
 * to views and routes button taps to ToolbarActions. Callers change values through the setters
 * first. They then call bindViews for a view tree or attachToActivity for the activity's own
 * layout. Both find the same four view IDs and run applyStyle, which reads the values at that
 * moment. attachToActivity also colours the status bar and installs the toolbar as the support
 * action bar, so its context has to be an AppCompatActivity.
 */
package app.toolbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.R;

public class ToolbarConfig  {

    /**
     * Colour and drawable fields hold resource IDs, which are resolved only when a style is
     * applied.
     */
    private int titleColor = R.color.colorWhite;
    private int navIcon = R.drawable.ic_arrow_back;
    private int menuIcon = R.drawable.ic_more_vertical;
    private int closeIconColor = R.color.colorWhite;
    /**
     * Field initializers run top to bottom, so this copies colorWhite from closeIconColor, and
     * backgroundColor below copies it again.
     */
    private int menuIconColor = closeIconColor;

    /**
     * showBack controls the left button with navIcon; showClose controls the right button with
     * menuIcon.
     */
    private boolean showBack = true;
    private boolean showClose = false;

    private int backgroundColor = menuIconColor;
    private int statusBarColor = R.color.colorPrimaryDark;

    private String title;
    private Context context;
    private ToolbarActions listener = null;

    public ToolbarConfig(Context context, ToolbarActions listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onBackClick(View v) {
        listener.onBack();
    }

    private void onMoreClick(View v) {
        listener.onMore();
    }

    private void applyStatusBarColor() {
        // Status bar colouring exists from API 21. The flag lets the window draw the bar's
        // background so the chosen colour shows. Older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((AppCompatActivity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // getColor(int) turns the colour resource into an ARGB value without using a theme.
            window.setStatusBarColor(context.getResources().getColor(getStatusBarColor()));
        }
    }

    public int getNavIcon() {
        return navIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void bindViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.tb_regular);
        ImageView closeButton = view.findViewById(R.id.btn_close);
        ImageView menuButton = view.findViewById(R.id.btn_custom);
        TextView titleText = view.findViewById(R.id.tv_page_title);

        applyStyle(toolbar, titleText, closeButton, menuButton);
    }

    public void applyStyle(Toolbar toolbar, TextView titleText, ImageView closeButton, ImageView menuButton) {

        // The background is set as a resource, so the colour ID works directly without being
        // resolved first.
        toolbar.setBackgroundResource(getBackgroundColor());
        titleText.setText(getTitle());
        titleText.setTextColor(context.getResources().getColor(getTitleColor()));

        if (isShowBack()) {

            closeButton.setVisibility(View.VISIBLE);
            closeButton.setImageResource(getNavIcon());
            closeButton.setColorFilter(ContextCompat.getColor(context, getCloseIconColor()));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            closeButton.setVisibility(View.INVISIBLE);
        }

        if (isShowClose()) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setImageResource(getMenuIcon());
            menuButton.setColorFilter(ContextCompat.getColor(context, getMenuIconColor()));
        } else {
            menuButton.setVisibility(View.INVISIBLE);
        }

        // Handlers are attached even when a button is hidden. Both forward to the listener given
        // at construction.
        closeButton.setOnClickListener(this::onBackClick);
        menuButton.setOnClickListener(this::onMoreClick);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public int getCloseIconColor() {
        return closeIconColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getMenuIconColor() {
        return menuIconColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void attachToActivity() {
        Toolbar toolbar = ((AppCompatActivity) context).findViewById(R.id.tb_regular);
        ImageView closeButton = ((AppCompatActivity) context).findViewById(R.id.btn_close);
        ImageView menuButton = ((AppCompatActivity) context).findViewById(R.id.btn_custom);
        TextView titleText = ((AppCompatActivity) context).findViewById(R.id.tv_page_title);

        applyStyle(toolbar, titleText, closeButton, menuButton);
        applyStatusBarColor();

        ((AppCompatActivity) context).setSupportActionBar(toolbar);
    }
}
