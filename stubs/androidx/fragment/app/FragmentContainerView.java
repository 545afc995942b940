// Stand-in for AndroidX FragmentContainerView: a FrameLayout that fragments are placed in; it keeps the
// navigation graph its layout names (app:navGraph) for the navigation stand-in (Navigation) to show.
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {
    private int navGraph;

    public FragmentContainerView(Context context) {
        super(context);
    }

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) navGraph = attrs.getAttributeResourceValue(i, 0);
        }
    }

    /** The navigation graph resource (an xml resource), or 0. */
    public int getNavGraph() {
        return navGraph;
    }
}
