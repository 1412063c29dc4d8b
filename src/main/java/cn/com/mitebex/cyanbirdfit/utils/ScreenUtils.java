/*
 * Reads the screen size in pixels from the display metrics of the context's resources and forwards
 * dp conversion to ToolBox.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Values follow the current orientation, so width and height swap on rotation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 同 ToolBox.dip2px */
    public static int dip2px(Context context, float dipValue) {
        return ToolBox.dip2px(context, dipValue);
    }
}
