/*
 * Stand-in for the sloop fonts helper: loads a typeface from the app's assets and sets it on a
 * TextView, or on every TextView under a view group.
 */
package com.sloop.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsManager {

    /** The typeface that changeFonts sets: the last one loaded. */
    private static Typeface typeface;

    private FontsManager() {
    }

    /** Loads the font file at the given path under assets/, e.g. "fonts/num.ttf". */
    public static void initFormAssets(Context context, String fontPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /** Sets the loaded typeface on the view, or on each TextView inside it. */
    public static void changeFonts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFonts(group.getChildAt(i));
            }
        }
    }
}
