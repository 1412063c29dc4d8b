// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

import android.content.Context;

import com.yc.pedometer.info.StepInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 从手环同步下来的计步记录，按日期（yyyyMMdd）存放；这个替身存在进程内存里
 */
public class UTESQLOperate {
    private static final Map<String, StepInfo> STEPS = new HashMap<String, StepInfo>();

    public UTESQLOperate(Context context) {
    }

    public StepInfo queryStepInfo(String date) {
        synchronized (STEPS) {
            return STEPS.get(date);
        }
    }

    /**
     * 记下手环今天的步数
     */
    static void saveToday(int step, float distance, float calories) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        synchronized (STEPS) {
            STEPS.put(today, new StepInfo(step, distance, calories));
        }
    }
}
