// Stand-in for Material TextInputLayout: a vertical LinearLayout showing a hint label above its EditText child and an
// error text below it (shown while an error is set and enabled).
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final TextView hintView;
    private final TextView errorView;
    private EditText editText;
    private CharSequence hint;
    private CharSequence error;
    private boolean errorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setVisibility(GONE);
        errorView = new TextView(context);
        errorView.setTextSize(12);
        // A fixed red replaces the error colour the Material class takes from its error text
        // appearance and theme.
        errorView.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorView.setVisibility(GONE);
        super.addView(hintView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(errorView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("hint".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    setHint(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                }
            }
        }
    }

    /** Children go between the hint label and the error text; the first EditText becomes the input. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int errorIndex = indexOfChild(errorView);
        int at = index < 0 || index > errorIndex - 1 ? errorIndex : index + 1;
        super.addView(child, at, params);
        // A second EditText is just added as a plain child, whereas the Material class throws
        // IllegalArgumentException.
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            if (hint == null && editText.getHint() != null) {
                setHint(editText.getHint());
                editText.setHint(null);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        hintView.setText(hint);
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public CharSequence getHint() {
        return hint;
    }

    /** A non-empty error turns the error display on; null or empty clears it. */
    public void setError(CharSequence errorText) {
        if (!TextUtils.isEmpty(errorText) && !errorEnabled) setErrorEnabled(true);
        error = TextUtils.isEmpty(errorText) ? null : errorText;
        errorView.setText(error);
        updateError();
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            error = null;
            errorView.setText(null);
        }
        updateError();
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    private void updateError() {
        errorView.setVisibility(errorEnabled && error != null ? VISIBLE : GONE);
    }
}
