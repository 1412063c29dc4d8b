/*
 * Holds one app-wide Context in a static field and derives storage directories from it. init or
 * setInstance must run before any path helper, because getSDCardPath and getDataPath both read
 * mContext. When external storage is mounted, the result is a folder named after the package at
 * its root; otherwise it is the app's internal files directory.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * @描述：存放全局的Context
 */

public class CalazovaContextKeeper {
    public static Context mContext;
    public CalazovaContextKeeper keeper;

    public static void setInstance(Context instance) {
        mContext = instance;
    }

    public static Context getInstance() {
        return mContext;
    }

    public static void init(Context instance) {
        setInstance(instance);
    }

    /**
     * 判断是否存在sd卡，如果存在则保存在sd卡中，不存在则保存在data/data目录下
     *
     * @return 返回手机中合适储存的路径
     */
    public static String getContextFilePath() {
        String mPath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            mPath = getSDCardPath();
        } else {
            mPath = getDataPath();
        }
        return mPath;
    }

    /**
     * 获取SDcard路径
     *
     * @return SD卡根目录下以包名命名的目录，SD卡不存在时返回空串
     */
    public static String getSDCardPath() {
        String sdcardpath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            String borgFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The external path ends with "/", while getDataPath returns a path without one, so
            // callers appending file names must handle both forms.
            sdcardpath = borgFilePath + "/" + mContext.getPackageName() + "/";
        }
        return sdcardpath;
    }

    /**
     * 获取内部存储卡
     *
     * @return 应用内部files目录
     */
    public static String getDataPath() {
        File file = getInstance().getFilesDir();
        String s = file.getAbsolutePath();
        return s;
    }

    /**
     * 找出合适的路径去保存文件
     */
    public static String getSavePath() {
        // Makes the same choice as getContextFilePath, but decides by checking whether the
        // external path came back empty.
        String savePath = getSDCardPath();
        if (TextUtils.isEmpty(savePath)) {
            savePath = getDataPath();
        }
        return savePath;
    }

    public static final String GETDAY = "com.calazova.getday";
}
