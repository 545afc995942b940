/*
 * The outline is an oval over the view's bounds at the time it is asked for, and setClipToOutline
 * makes drawing follow it. A square view therefore shows a circle and a wider one an ellipse,
 * while CENTER_CROP fills the shape.
 */
package com.elrador.onlinebris.util;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view clipped to a circle, for the user's photo.
 */
public class CustomImageViewRounded extends ImageView {

    public CustomImageViewRounded(Context context) {
        this(context, null);
    }

    public CustomImageViewRounded(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
