// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到手环时回调
 */
public interface DeviceScanInterfacer {
    void LeScanCallback(BluetoothDevice device, int rssi);
}
