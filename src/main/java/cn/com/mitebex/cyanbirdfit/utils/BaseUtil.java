/*
 * Dims the activity window while a popup is open, then restores full opacity when the popup
 * closes.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BaseUtil {

    /**
     * The window is dimmed at once, and this replaces any dismiss listener already set on the
     * popup.
     */
    public static void addScreenBg(PopupWindow popupWindow, final Activity context) {
        showScreenBg(context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hiddenScreenBg(context);
            }
        });
    }

    public static void showScreenBg(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 0.5 makes the whole window half transparent behind the popup; hiddenScreenBg sets it
        // back to 1.0.
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
    }

    public static void hiddenScreenBg(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().setAttributes(lp);
    }
}
