// Stand-in for AndroidX CardView: a FrameLayout drawn on a rounded, coloured background.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private final GradientDrawable mBackground = new GradientDrawable();
    private ColorStateList mColor = ColorStateList.valueOf(Color.WHITE);
    private float mRadius;
    private float mElevation;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Card attributes from XML, such as cardCornerRadius, cardBackgroundColor and
        // cardElevation, are not read here, unlike AndroidX CardView.
        super(context, attrs, defStyleAttr);
        // a background given in the layout stays; otherwise the card colour is drawn
        if (getBackground() == null) {
            mBackground.setColor(mColor);
            setBackground(mBackground);
        }
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        mColor = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        mBackground.setColor(mColor);
        if (getBackground() != mBackground) {
            setBackground(mBackground);
        }
        invalidate();
    }

    public ColorStateList getCardBackgroundColor() {
        return mColor;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        mBackground.setCornerRadius(radius);
        invalidate();
    }

    public float getRadius() {
        return mRadius;
    }

    public void setCardElevation(float elevation) {
        mElevation = elevation;
        setElevation(elevation);
    }

    public float getCardElevation() {
        return mElevation;
    }

    /**
     * Ignored here, while AndroidX CardView adds inner padding for the shadow when this is true.
     */
    public void setUseCompatPadding(boolean useCompatPadding) {
    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
    }
}
