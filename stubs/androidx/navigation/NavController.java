// Stand-in for AndroidX Navigation's NavController: the activity, the nav host view (null when the layout has none) and
// its graph. It reads the graph the host view names (a FragmentContainerView's app:navGraph, an xml resource of
// <fragment android:id android:name> destinations and app:startDestination), shows the start destination in the
// host, and navigate(id) replaces the host's fragment with that destination's (the same one stays: single top).
package androidx.navigation;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavController {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Activity activity;
    public final View hostView;
    private final Map<Integer, String> destinations = new LinkedHashMap<>();
    private int current;

    NavController(Activity activity, View hostView) {
        this.activity = activity;
        this.hostView = hostView;
        int graph = hostView instanceof FragmentContainerView ? ((FragmentContainerView) hostView).getNavGraph() : 0;
        if (graph != 0) navigate(readGraph(graph));
    }

    private int readGraph(int graph) {
        int start = 0;
        try (XmlResourceParser p = activity.getResources().getXml(graph)) {
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    if ("startDestination".equals(p.getAttributeName(i))) start = p.getAttributeResourceValue(i, 0);
                }
                if ("fragment".equals(p.getName())) {
                    destinations.put(p.getAttributeResourceValue(ANDROID_NS, "id", 0), p.getAttributeValue(ANDROID_NS, "name"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
        return start;
    }

    /** Shows the destination; false when the graph has none with this id. */
    public boolean navigate(int destinationId) {
        String name = destinations.get(destinationId);
        if (name == null) return false;
        if (destinationId == current) return true;
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(name, true, activity.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create destination " + name, e);
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(hostView.getId(), fragment).commit();
        current = destinationId;
        return true;
    }
}
