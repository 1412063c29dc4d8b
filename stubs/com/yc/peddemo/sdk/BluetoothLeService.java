// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

/**
 * 手环连接服务：保存 App 注册的 ICallback，BLEServiceOperate 的连接、断开与同步结果都回调给它
 */
public class BluetoothLeService {
    private ICallback mCallback;

    public void setICallback(ICallback callback) {
        mCallback = callback;
    }

    ICallback getICallback() {
        return mCallback;
    }
}
