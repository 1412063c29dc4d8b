/*
 * Static helpers that start activities by class, optionally with extras or a request code, plus a
 * return to MainActivity.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.mitebex.cyanbirdfit.MainActivity;

/**
 * 按界面的类打开界面
 */
public class JumpUtils {

    public static void JumpTo(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** bundle 放进 Intent 的 extras */
    public static void JumpTo(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void JumpToForResult(Activity activity, Class<?> cls, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * 回到已有的主界面(其上的界面一并关闭)，并关闭当前界面；可在子线程调用
     */
    public static void JumpToMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes every activity above an existing MainActivity, and SINGLE_TOP reuses
        // that instance through onNewIntent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
