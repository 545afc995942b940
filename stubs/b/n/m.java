// Stand-in for AndroidX Navigation's Navigation class under its short name b.n.m: a(Activity,int) = findNavController.
// There is no navigation graph here: the controller only names the activity and the host view it was asked for.
package b.n;

import android.app.Activity;
import android.view.View;

public class m {
    /** The stand-in NavController: the activity and the nav host view (null when the layout has none). */
    public static final class NavController {
        public final Activity activity;
        public final View hostView;

        NavController(Activity activity, View hostView) {
            this.activity = activity;
            this.hostView = hostView;
        }
    }

    public static NavController a(Activity activity, int viewId) {
        return new NavController(activity, activity.findViewById(viewId));
    }
}
