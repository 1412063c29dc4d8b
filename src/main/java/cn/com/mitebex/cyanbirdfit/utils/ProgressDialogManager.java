/*
 * Keeps at most one wait dialog in a static field shared by all callers.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的等待对话框，同一时间只有一个
 */
public class ProgressDialogManager {
    private static ProgressDialog waiteDialog;

    /** 先关掉上一个，再显示带 message 的等待框；返回键可关闭 */
    public static void showWaiteDialog(Context context, String message) {
        cancelWaiteDialog();
        waiteDialog = new ProgressDialog(context);
        waiteDialog.setMessage(message);
        // Outside taps do not close it, while the back key still can by ProgressDialog's default.
        waiteDialog.setCanceledOnTouchOutside(false);
        waiteDialog.show();
    }

    /** 没有显示中的等待框时什么也不做 */
    public static void cancelWaiteDialog() {
        if (waiteDialog != null) {
            if (waiteDialog.isShowing())
                waiteDialog.dismiss();
            // Cleared so a second cancel does nothing.
            waiteDialog = null;
        }
    }
}
