// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.yc.peddemo.utils.GlobalVariable;

/**
 * 手环的扫描与连接。手环本身是 Bracelet 里的一组可设置状态：扫描只在它在范围内时报告它，
 * 连接只对它的地址成功。结果在主线程回调给 App 注册的监听。
 */
public class BLEServiceOperate {

    /**
     * 手环（设备）的状态，由测试或演示设置
     */
    public static class Bracelet {
        /** 手环的蓝牙地址 */
        public static String address;
        /** 扫描时报告的信号强度 */
        public static int rssi = -60;
        /** 是否在手机的蓝牙范围内；App 运行中请用 setInRange 改 */
        public static boolean inRange;
        /** 当天步数、距离（公里）、卡路里；App 运行中请用 setSteps 改 */
        public static int steps;
        public static float distance;
        public static int calories;
        /** App 写进手环的身高、体重 */
        public static int height;
        public static int weight;

        /**
         * 手环进出范围；已连接时离开范围即断开
         */
        public static void setInRange(boolean in) {
            inRange = in;
            BLEServiceOperate operate = instance;
            if (!in && operate != null && operate.isLinked()) {
                operate.dropLink(true);
            }
        }

        /**
         * 手环计步变化；已连接时存入本地库并通知 StepChangeListener
         */
        public static void setSteps(final int s, final float d, final int c) {
            steps = s;
            distance = d;
            calories = c;
            BLEServiceOperate operate = instance;
            if (operate != null && operate.isLinked()) {
                UTESQLOperate.saveToday(s, d, c);
                operate.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DataProcessing.stepChanged(s, d, c);
                    }
                });
            }
        }
    }

    private static BLEServiceOperate instance;
    private final Context mContext;
    private final BluetoothLeService mBleService = new BluetoothLeService();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceScanInterfacer mScanListener;
    private boolean mScanning;
    private String mLinkedAddress;

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate(context.getApplicationContext());
        }
        return instance;
    }

    private BLEServiceOperate(Context context) {
        mContext = context;
    }

    public BluetoothLeService getBleService() {
        return mBleService;
    }

    public boolean isSupportBle4_0() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        mScanListener = listener;
    }

    /**
     * 开始扫描：蓝牙开着、手环在范围内时报告手环一次
     */
    public void startLeScan() {
        mScanning = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mScanning && mScanListener != null && isBleEnabled()
                        && Bracelet.inRange && Bracelet.address != null) {
                    mScanListener.LeScanCallback(
                            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Bracelet.address), Bracelet.rssi);
                }
            }
        });
    }

    public void stopLeScan() {
        mScanning = false;
    }

    /**
     * 连接手环：成功回报 CONNECTED_STATUS，连不上（地址不对、不在范围、蓝牙关着）回报 DISCONNECT_STATUS
     */
    public void connect(String address) {
        if (isBleEnabled() && Bracelet.inRange && address != null && address.equalsIgnoreCase(Bracelet.address)) {
            mLinkedAddress = address;
            saveLink(true, address);
            report(true, ICallbackStatus.CONNECTED_STATUS);
        } else {
            report(false, ICallbackStatus.DISCONNECT_STATUS);
        }
    }

    public void disConnect() {
        if (isLinked()) {
            dropLink(true);
        }
    }

    /**
     * 解绑服务：停止扫描，连接随服务一起断掉，不再回调
     */
    public void unBindService() {
        mScanning = false;
        if (isLinked()) {
            dropLink(false);
        }
    }

    boolean isLinked() {
        return mLinkedAddress != null;
    }

    void report(final boolean result, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ICallback callback = mBleService.getICallback();
                if (callback != null) {
                    callback.OnResult(result, status);
                }
            }
        });
    }

    private void dropLink(boolean notify) {
        mLinkedAddress = null;
        saveLink(false, null);
        if (notify) {
            report(true, ICallbackStatus.DISCONNECT_STATUS);
        }
    }

    /**
     * 连接状态写进手环设置（App 读 "ble_connected" 与 "last_connect_device_address"）
     */
    private void saveLink(boolean connected, String address) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ble_connected", connected);
        if (address != null) {
            editor.putString("last_connect_device_address", address);
        }
        editor.commit();
    }
}
