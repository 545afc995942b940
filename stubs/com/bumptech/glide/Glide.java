// Stand-in for Glide: with(...) hands out a RequestManager that loads images into ImageViews (see RequestBuilder).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Glide {
    /**
     * Each call builds a new RequestManager, whereas Glide reuses one per Activity or Fragment
     * through its RequestManagerRetriever.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        if (fragment.getContext() == null)
            throw new NullPointerException("You cannot start a load on a fragment before it is attached");
        return new RequestManager(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext());
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
