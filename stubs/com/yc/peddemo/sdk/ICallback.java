// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

/**
 * 手环事件回调，status 为 ICallbackStatus 中的值
 */
public interface ICallback {
    void OnResult(boolean result, int status);

    void OnDataResult(boolean result, int status, byte[] data);
}
