/*
 * Thin Logcat wrapper gated by the isDebug flag.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.util.Log;

import cn.com.mitebex.cyanbirdfit.BuildConfig;

/**
 * 日志工具：调试版输出到 Logcat，正式版不输出
 */
public class Logger {
    /**
     * Starts from the build type but is public and mutable, so it can be switched at runtime.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
    }
}
