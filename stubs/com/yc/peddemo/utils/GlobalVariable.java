// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.utils;

public class GlobalVariable {
    /**
     * 手环设置的 SharedPreferences 文件名，连接状态 "ble_connected" 与
     * 上次连接地址 "last_connect_device_address" 存在这里
     */
    public static final String SettingSP = "SettingSP";
}
