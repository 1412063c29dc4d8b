/*
 * String key-value store over one private SharedPreferences file; every instance reads and writes
 * the same file.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储(用户信息、轮询时间)，ApplicationInfo 创建一份供全局使用
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "cyanbirdfit_config";
    private SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        sp.edit().putString(key, value).commit();
    }

    /** 未存过时返回 null */
    public String getString(String key) {
        return sp.getString(key, null);
    }
}
