// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

import android.content.Context;

/**
 * 向已连接的手环发命令；没有连接时命令发不出去，什么也不发生
 */
public class WriteCommandToBLE {
    private final BLEServiceOperate mOperate;

    public WriteCommandToBLE(Context context) {
        mOperate = BLEServiceOperate.getInstance(context);
    }

    /**
     * 把手环里的计步数据同步到本地库，完成后回报 OFFLINE_STEP_SYNC_OK
     */
    public void syncAllStepData() {
        if (!mOperate.isLinked()) {
            return;
        }
        UTESQLOperate.saveToday(BLEServiceOperate.Bracelet.steps, BLEServiceOperate.Bracelet.distance,
                BLEServiceOperate.Bracelet.calories);
        mOperate.report(true, ICallbackStatus.OFFLINE_STEP_SYNC_OK);
    }

    /**
     * 把身高、体重写进手环（手环用它们算步长和卡路里）；第三个值这个替身不用
     */
    public void sendStepLenAndWeightToBLE(int height, int weight, int value) {
        if (!mOperate.isLinked()) {
            return;
        }
        BLEServiceOperate.Bracelet.height = height;
        BLEServiceOperate.Bracelet.weight = weight;
    }
}
