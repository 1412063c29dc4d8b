// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

import android.content.Context;

/**
 * 手环实时计步数据的分发：手环步数变化时通知 App 注册的 StepChangeListener
 */
public class DataProcessing {
    private static DataProcessing instance;
    private StepChangeListener mListener;

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing();
        }
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        mListener = listener;
    }

    static synchronized void stepChanged(int steps, float distance, int calories) {
        if (instance != null && instance.mListener != null) {
            instance.mListener.onStepChange(steps, distance, calories);
        }
    }
}
