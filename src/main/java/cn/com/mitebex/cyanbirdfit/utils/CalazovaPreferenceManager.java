/*
 * Activity-based wrappers that forward to ScreenUtils and return the display's width and height in
 * pixels.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;

/**
 * 界面取屏幕宽高(像素)，与 ScreenUtils 相同
 */
public class CalazovaPreferenceManager {

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return ScreenUtils.getScreenHeight(activity);
    }
}
