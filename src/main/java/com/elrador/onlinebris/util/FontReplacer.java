/*
 * The typeface is loaded once and reused. replaceFonts walks the tree depth first and recurses
 * into nested groups, so every TextView below the group gets the font, including subclasses such
 * as buttons and edit texts.
 */
package com.elrador.onlinebris.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a font from the app's assets on every text view under a view group.
 */
public class FontReplacer {
    private final Typeface typeface;

    public FontReplacer(AssetManager assets, String fontPath) {
        this.typeface = Typeface.createFromAsset(assets, fontPath);
    }

    public void replaceFonts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
