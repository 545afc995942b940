// Stand-in for AppCompat ActionBar: the support action bar of an AppCompatActivity, shown by the Toolbar given to
// setSupportActionBar (title, subtitle, home-as-up navigation that sends android.R.id.home to onOptionsItemSelected).
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Proxy;

public class ActionBar {
    private final Activity activity;
    private final Toolbar toolbar;
    private boolean showing = true;
    private boolean homeAsUp;
    private boolean showTitle = true;
    private CharSequence title;

    ActionBar(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        if (toolbar != null) {
            title = toolbar.getTitle();
            if (title == null || title.length() == 0) {
                title = activity.getTitle();
                toolbar.setTitle(title);
            }
            toolbar.setNavigationOnClickListener(v -> activity.onOptionsItemSelected(homeItem(activity)));
        }
    }

    /** A menu item with id android.R.id.home, as sent when the up button is pressed. */
    static MenuItem homeItem(Activity activity) {
        // Only the listed cases answer like a real item. Other methods give false, zero, the item
        // itself or null, so callers reading more than the id or title get defaults, unlike an
        // AppCompat menu item.
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[]{MenuItem.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getItemId": return android.R.id.home;
                        case "getTitle": return activity.getTitle();
                        case "toString": return "MenuItem{home}";
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default:
                            Class<?> r = method.getReturnType();
                            if (r == boolean.class) return false;
                            if (r == int.class || r == char.class) return r == int.class ? (Object) 0 : (Object) '\0';
                            if (r.isInstance(proxy)) return proxy;
                            return null;
                    }
                });
    }

    public void setTitle(CharSequence t) {
        title = t;
        if (toolbar != null && showTitle) toolbar.setTitle(t);
    }

    public void setTitle(int resId) {
        setTitle(activity.getText(resId));
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setSubtitle(CharSequence subtitle) {
        if (toolbar != null) toolbar.setSubtitle(subtitle);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        showTitle = show;
        if (toolbar != null) toolbar.setTitle(show ? title : null);
    }

    public void setDisplayHomeAsUpEnabled(boolean up) {
        homeAsUp = up;
        if (toolbar == null) return;
        if (up && toolbar.getNavigationIcon() == null) {
            // AppCompat shows the theme's homeAsUpIndicator arrow here; this stub uses the
            // framework ic_menu_revert drawable instead.
            toolbar.setNavigationIcon(activity.getDrawable(android.R.drawable.ic_menu_revert));
        } else if (!up) {
            toolbar.setNavigationIcon((Drawable) null);
        }
    }

    /**
     * Empty in this stub, while AppCompat toggles the DISPLAY_SHOW_HOME display option.
     */
    public void setDisplayShowHomeEnabled(boolean show) {
    }

    public void setHomeButtonEnabled(boolean enabled) {
    }

    public void setHomeAsUpIndicator(int resId) {
        if (toolbar != null) toolbar.setNavigationIcon(resId);
    }

    public void setHomeAsUpIndicator(Drawable d) {
        if (toolbar != null) toolbar.setNavigationIcon(d);
    }

    public boolean isHomeAsUpEnabled() {
        return homeAsUp;
    }

    public void show() {
        showing = true;
        if (toolbar != null) toolbar.setVisibility(android.view.View.VISIBLE);
    }

    public void hide() {
        showing = false;
        if (toolbar != null) toolbar.setVisibility(android.view.View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
