// Stand-in for AndroidX Navigation's Navigation: findNavController(Activity, int) gives the NavController of a nav host view.
package androidx.navigation;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class Navigation {
    private static final Map<View, NavController> controllers = new WeakHashMap<>();

    public static NavController findNavController(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        NavController controller = host == null ? null : controllers.get(host);
        if (controller == null) {
            controller = new NavController(activity, host);
            if (host != null) controllers.put(host, controller);
        }
        return controller;
    }
}
