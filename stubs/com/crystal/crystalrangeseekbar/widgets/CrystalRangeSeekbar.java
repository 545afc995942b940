// Stand-in for CrystalRangeSeekbar: a two-thumb range slider. The range comes from setMinValue/setMaxValue or the layout
// attributes min_value/max_value; while a bound is not given, it follows the start values. Dragging a thumb changes the
// selection and calls the listener.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private double rangeMin = 0, rangeMax = 100;
    private boolean rangeMinSet, rangeMaxSet;
    private double selMin = 0, selMax = 100;
    private OnRangeSeekbarChangeListener listener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragging; // 0 none, 1 min thumb, 2 max thumb

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = context.getResources().getDisplayMetrics().density;
        // The library also reads bar and thumb colors, thumb images, steps and other layout
        // attributes. This stub draws fixed colors and reads only min_value, max_value,
        // min_start_value and max_start_value, and it skips any of these that is not a plain
        // number.
        track.setColor(0xFFC6C6C6);
        track.setStrokeWidth(4 * dp);
        bar.setColor(0xFF0D47A1);
        bar.setStrokeWidth(4 * dp);
        thumb.setColor(0xFF0D47A1);
        if (attrs != null) {
            Double minStart = null, maxStart = null;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String n = attrs.getAttributeName(i);
                Double v = number(attrs.getAttributeValue(i));
                if (v == null) continue;
                if ("min_value".equals(n)) setMinValue(v);
                else if ("max_value".equals(n)) setMaxValue(v);
                else if ("min_start_value".equals(n)) minStart = v;
                else if ("max_start_value".equals(n)) maxStart = v;
            }
            selMin = rangeMin;
            selMax = rangeMax;
            if (minStart != null) setMinStartValue(minStart);
            if (maxStart != null) setMaxStartValue(maxStart);
        }
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Here the new bound, the clamped selection and the redraw take effect at once, whereas in the
     * library a changed range only shows after apply().
     */
    public CrystalRangeSeekbar setMinValue(double value) {
        rangeMin = value;
        rangeMinSet = true;
        if (rangeMax < rangeMin) rangeMax = rangeMin;
        clampSelection();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(double value) {
        rangeMax = value;
        rangeMaxSet = true;
        if (rangeMin > rangeMax) rangeMin = rangeMax;
        clampSelection();
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(double value) {
        if (!rangeMinSet) rangeMin = value;
        if (!rangeMaxSet && rangeMax < value) rangeMax = value;
        selMin = clamp(value);
        if (selMax < selMin) selMax = selMin;
        invalidate();
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(double value) {
        if (!rangeMaxSet) rangeMax = value;
        if (!rangeMinSet && rangeMin > value) rangeMin = value;
        selMax = clamp(value);
        if (selMin > selMax) selMin = selMax;
        invalidate();
        return this;
    }

    /** Redraws and reports the current selection. */
    public void apply() {
        clampSelection();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return selMin;
    }

    public Number getSelectedMaxValue() {
        return selMax;
    }

    public Number getMinValue() {
        return rangeMin;
    }

    public Number getMaxValue() {
        return rangeMax;
    }

    /** The listener is called at once with the current selection, then on every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener l) {
        listener = l;
        notifyListener();
    }

    /** Moves the selection as a drag would (clamped to the range), calling the listener. */
    public void setSelection(double min, double max) {
        // The library has no such method. Swapped bounds are put in order here, so
        // setSelection(80, 20) selects 20 to 80.
        selMin = clamp(Math.min(min, max));
        selMax = clamp(Math.max(min, max));
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        invalidate();
        if (listener != null) listener.valueChanged(selMin, selMax);
    }

    private double clamp(double v) {
        return Math.max(rangeMin, Math.min(rangeMax, v));
    }

    private void clampSelection() {
        selMin = clamp(selMin);
        selMax = clamp(selMax);
        if (selMin > selMax) selMin = selMax;
        invalidate();
    }

    private float radius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(double v) {
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        double span = rangeMax - rangeMin;
        return (float) (left + (span <= 0 ? 0 : (v - rangeMin) / span) * (right - left));
    }

    private double valueAt(float x) {
        float left = getPaddingLeft() + radius(), right = getWidth() - getPaddingRight() - radius();
        if (right <= left) return rangeMin;
        double f = Math.max(0, Math.min(1, (x - left) / (right - left)));
        return Math.round(rangeMin + f * (rangeMax - rangeMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (radius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f, r = radius();
        canvas.drawLine(getPaddingLeft() + r, cy, getWidth() - getPaddingRight() - r, cy, track);
        float x1 = xOf(selMin), x2 = xOf(selMax);
        canvas.drawLine(x1, cy, x2, cy, bar);
        canvas.drawCircle(x1, cy, r, thumb);
        canvas.drawCircle(x2, cy, r, thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - xOf(selMin)) <= Math.abs(x - xOf(selMax)) ? 1 : 2;
                if (dragging == 1 && selMin == selMax && x > xOf(selMax)) dragging = 2;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the nearer thumb
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) return false;
                double v = valueAt(x);
                if (dragging == 1) selMin = Math.min(v, selMax);
                else selMax = Math.max(v, selMin);
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = dragging != 0;
                dragging = 0;
                if (was && event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return was;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
