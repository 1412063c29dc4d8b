/*
 * Checks Bluetooth support and state, and turns the default adapter on or off. Each method fetches
 * the adapter again and returns false when the device has none.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    /**
     * 获取蓝牙的支持
     */
    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 是否打开（开启了）蓝牙设备
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter counts as disabled.
        return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false;
    }

    /**
     * 直接打开蓝牙
     */
    public static boolean turnOnBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // True means enabling has started; the radio may not be on yet when this returns.
        return bluetoothAdapter != null ? bluetoothAdapter.enable() : false;
    }

    /**
     * 关闭蓝牙设备
     */
    public static boolean turnOffBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Like enable, true means disabling has started rather than finished.
        return bluetoothAdapter != null ? bluetoothAdapter.disable() : false;
    }
}
