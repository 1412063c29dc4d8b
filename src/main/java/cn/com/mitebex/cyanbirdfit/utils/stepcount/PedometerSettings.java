/*
 * Reads and clears the step service's saved running flag and last-seen time in the
 * SharedPreferences passed to the constructor; nothing here writes true or a real time into either
 * key.
 */
package cn.com.mitebex.cyanbirdfit.utils.stepcount;

import android.content.SharedPreferences;

/**
 * 计步服务的启动状态，存在默认的 SharedPreferences 里：上次离开时服务是否在运行(service_running)
 * 及离开的时间(last_seen)
 */
public class PedometerSettings {
    /** 离开超过 10 分钟再回来算作新的启动 */
    private static final long NEW_START_INTERVAL = 1000 * 60 * 10;

    private SharedPreferences mSettings;

    public PedometerSettings(SharedPreferences settings) {
        mSettings = settings;
    }

    public boolean isServiceRunning() {
        return mSettings.getBoolean("service_running", false);
    }

    /** 没有记录离开时间，或离开已超过 10 分钟 */
    public boolean isNewStart() {
        // A missing last_seen reads as 0, so the difference is the whole current epoch time and
        // the result is true; clearServiceRunning stores 0 for the same effect.
        return System.currentTimeMillis() - mSettings.getLong("last_seen", 0) > NEW_START_INTERVAL;
    }

    public void clearServiceRunning() {
        mSettings.edit().putBoolean("service_running", false).putLong("last_seen", 0).commit();
    }
}
