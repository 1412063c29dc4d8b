/*
 * Wraps the bracelet SDK's BLE service as a process-wide singleton. It scans for bracelets,
 * connects to one, keeps a newest-first history of connected devices and uploads the latest step
 * reading to the server. SDK status callbacks arrive in OnResult, and connect and disconnect
 * events are posted to contectedHandler, which clears the connecting flag, records the device in
 * the history saved as JSON in SharedPreferences, starts a step sync and tells IStatus. When the
 * SDK reports that the offline step sync has finished, getContent turns the newest
 * StepChangeListener reading into the upload body. Screens take part through optional listeners
 * that they set after getInstance.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEntity;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEvent;
import cn.com.mitebex.cyanbirdfit.entity.StepCountUploadEntity;
import cn.com.mitebex.cyanbirdfit.model.ExerciseRecordModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.BluetoothLeService;
import com.yc.peddemo.sdk.DataProcessing;
import com.yc.peddemo.sdk.DeviceScanInterfacer;
import com.yc.peddemo.sdk.ICallback;
import com.yc.peddemo.sdk.ICallbackStatus;
import com.yc.peddemo.sdk.StepChangeListener;
import com.yc.peddemo.sdk.UTESQLOperate;
import com.yc.peddemo.sdk.WriteCommandToBLE;
import com.yc.peddemo.utils.GlobalVariable;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：蓝牙手环的扫描、连接与计步数据同步 <br/>
 * 不再使用时调用：BuletoothUtils.getInstance(context).unBindService()
 */
public class BuletoothUtils implements DeviceScanInterfacer, ICallback {
    public final static int REQUEST_ENABLE_BT = 1;
    /**
     * Created by the first getInstance call and reused afterwards; the Context passed on later
     * calls is ignored.
     */
    private static BuletoothUtils utils = null;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private UTESQLOperate mySQLOperate;
    private BluetoothLeService mBluetoothLeService;
    private BLEServiceOperate mBLEServiceOperate;
    private DataProcessing mDataProcessing;
    private WriteCommandToBLE mWriteCommand;
    private Context mContext;
    private static final String HISTORYLIST = "history_list";

    /**
     * Message codes for contectedHandler. Only DISCONNECT_MSG and CONNECTED_MSG have cases there,
     * so UPDATE_STEP_UI_MSG and RATE_SYNC_FINISH_MSG fall to the default branch and change
     * nothing.
     */
    private final int UPDATE_STEP_UI_MSG = 0;
    private final int DISCONNECT_MSG = 18;
    private final int CONNECTED_MSG = 19;
    private final int RATE_SYNC_FINISH_MSG = 21;
    /**
     * Used only for the scan timeout, so clearing its queue in scanLeDevice cancels any pending
     * timeout. initBracelet replaces it with a new Handler.
     */
    private Handler mHandler = new Handler();
    /**
     * Scan length in milliseconds: a scan started by scanLeDevice(true) stops on its own after 60
     * seconds.
     */
    private final long SCAN_PERIOD = 60000;
    private boolean mScanning;

    /**
     * Device history with the newest connection at index 0. getHistory refills it from the JSON
     * under HISTORYLIST and returns this same list object, so a caller that changes it changes
     * what the next saveHistory stores.
     */
    List<DeviceEntity> deviceList = new ArrayList<>();
    /**
     * Step readings with the newest at index 0, because onStepChange inserts at the front. Only
     * index 0 is uploaded, and the list is emptied only after an upload succeeds, so it keeps
     * growing while uploads fail or are not triggered.
     */
    List<DeviceEvent> deviceEventList = new ArrayList<>();
    /**
     * True from connect or getLastDevice until contectedHandler handles a connect or disconnect
     * message; disconnect() itself leaves it unchanged.
     */
    boolean connecting = false;

    IUIOperate iUiOperate;
    IStatus iStatus;
    IStartForRs iStartForRs;
    IFinish iFinish;
    /**
     * Device being connected or already connected. connect and getLastDevice set it, saveHistory
     * reads it, and it is set back to null on disconnect.
     */
    DeviceEntity device;

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public DeviceEntity getDevice() {
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public List<DeviceEvent> getDeviceEventList() {
        return deviceEventList;
    }

    public void setDeviceEventList(List<DeviceEvent> deviceEventList) {
        this.deviceEventList = deviceEventList;
    }

    public IStatus getiStatus() {
        return iStatus;
    }

    public void setiStatus(IStatus iStatus) {
        this.iStatus = iStatus;
    }

    public IStartForRs getiStartForRs() {
        return iStartForRs;
    }

    public void setiStartForRs(IStartForRs iStartForRs) {
        this.iStartForRs = iStartForRs;
        // The constructor's check runs before any caller can set this, so it is asked here.
        if (iStartForRs != null && mBLEServiceOperate.isSupportBle4_0() && !mBLEServiceOperate.isBleEnabled()) {
            iStartForRs.startForResult();
        }
    }

    public IUIOperate getiUiOperate() {
        return iUiOperate;
    }

    public void setiUiOperate(IUIOperate iUiOperate) {
        this.iUiOperate = iUiOperate;
    }

    public IFinish getiFinish() {
        return iFinish;
    }

    public void setiFinish(IFinish iFinish) {
        this.iFinish = iFinish;
        // As in setiStartForRs: the constructor's check runs before this can be set.
        if (iFinish != null && !mBLEServiceOperate.isSupportBle4_0()) {
            iFinish.finishUI();
        }
    }

    public static BuletoothUtils getInstance(Context context) {
        if (utils == null) {
            utils = new BuletoothUtils(context);
        }

        return utils;
    }

    private BuletoothUtils(Context context) {
        mContext = context;
        initBracelet();
    }

    /**
     * 初始化手环
     */
    private void initBracelet() {
        // new Handler() binds to the calling thread's Looper, as does the contectedHandler field
        // initializer. The first getInstance call must therefore run on a thread that has a
        // Looper, normally the main thread.
        mHandler = new Handler();
        sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();
        mySQLOperate = new UTESQLOperate(mContext);
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        // Registering this object routes the service's OnResult and OnDataResult callbacks here;
        // the step listener registered next feeds deviceEventList.
        mBluetoothLeService.setICallback(this);
        mDataProcessing = DataProcessing.getInstance(mContext);
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mWriteCommand = new WriteCommandToBLE(mContext);

        // Without BLE 4.0 support only a toast is shown and no scan listener is registered, so
        // LeScanCallback never reaches this object.
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(mContext, "Device does not support Bluetooth4.0", Toast.LENGTH_SHORT).show();
            if (iFinish != null) {
                iFinish.finishUI();
            }
        } else {
            if (!mBLEServiceOperate.isBleEnabled()) {
                /**
                 * 启动蓝牙功能
                 *
                 */
                if (iStartForRs != null) {
                    iStartForRs.startForResult();
                }
            }

            mBLEServiceOperate.setDeviceScanListener(this);
        }
        // Loads the saved history into deviceList so that it is ready before any connect.
        getHistory();
    }

    /**
     * 扫描设备
     *
     * @param enable
     */
    public void scanLeDevice(final boolean enable) {
        // Clearing every pending callback first gives a restarted scan a fresh 60-second timeout.
        // It also means a stop leaves no old timeout behind to cut a later scan short.
        mHandler.removeCallbacksAndMessages(null);
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                    if (iUiOperate != null) {
                        iUiOperate.updateUI(true);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBLEServiceOperate.startLeScan();
            // updateUI(false) means a scan is running; updateUI(true) means it has stopped,
            // whether by the timeout or by scanLeDevice(false).
            if (iUiOperate != null) {
                iUiOperate.updateUI(false);
            }
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
            if (iUiOperate != null) {
                iUiOperate.updateUI(true);
            }
        }
    }

    @Override
    public void OnResult(boolean result, int status) {
        // Only four statuses act: the finished offline step sync triggers an upload, and
        // disconnect, connect and finished heart-rate sync post messages to contectedHandler.
        if (status == ICallbackStatus.OFFLINE_STEP_SYNC_OK/* 离线计步数据同步完成 */) {
            System.out.println("离线步数同步完成");
            // With no readings nothing is sent. After onError the readings stay, so the next
            // finished step sync uploads the newest one again.
            if (getDeviceEventList().size() > 0) {
                final ExerciseRecordModel exerciseRecordModel = new ExerciseRecordModel(mContext);
                try {
                    // getContent runs at this point, so the upload carries whatever reading sits
                    // at index 0 when the sync finishes.
                    exerciseRecordModel.uploadSteps("bracelet", getContent(), new Callback.CommonCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result) {
                            /*同步成功,清除已同步数据*/
                            getDeviceEventList().clear();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        } else if (status == ICallbackStatus.GET_SPORT_STATUS_OK/* 获取运动状态(计步或睡眠)操作完成 */) {
            System.out.println("获取运动状态(计步或睡眠)操作完成");
        } else if (status == ICallbackStatus.SYNC_TIME_OK/* 同步时间操作完成 */) {
        } else if (status == ICallbackStatus.GET_BLE_VERSION_OK/* 获得设备的蓝牙版本号 */) {

        } else if (status == ICallbackStatus.DISCONNECT_STATUS/* 连接断开状态 */) {
            // Posting rather than handling inline moves the state change and the IStatus call onto
            // contectedHandler's Looper thread.
            contectedHandler.sendEmptyMessage(DISCONNECT_MSG);
        } else if (status == ICallbackStatus.CONNECTED_STATUS/* 连接状态 */) {
            contectedHandler.sendEmptyMessage(CONNECTED_MSG);
        } else if (status == ICallbackStatus.DISCOVERY_DEVICE_SHAKE/* 摇一摇震动设备 */) {

        } else if (status == ICallbackStatus.OFFLINE_RATE_SYNC_OK/* 离线心率数据同步完成 */) {
            contectedHandler.sendEmptyMessage(RATE_SYNC_FINISH_MSG);
        } else if (status == ICallbackStatus.SET_METRICE_OK/* 设置公英制操作完成 */) {

        } else if (status == ICallbackStatus.SET_METRICE_OK/* 设置公英制操作完成 */) {

        } else if (status == ICallbackStatus.SET_FIRST_ALARM_CLOCK_OK/* 闹钟1设置成功 */) {

        } else if (status == ICallbackStatus.SET_SECOND_ALARM_CLOCK_OK/* 闹钟2设置成功 */) {

        } else if (status == ICallbackStatus.SET_THIRD_ALARM_CLOCK_OK/* 闹钟3设置成功 */) {

        }
    }

    @Override
    public void OnDataResult(boolean result, int status, byte[] data) {
        // Only logs the payload as upper-case hex with two digits per byte; for example, bytes
        // 0x0A and 0xFF give "0AFF".
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02X", byteChar));
            }
            Log.i("testChannel", "BLE---->APK data =" + stringBuilder.toString());
        }

    }

    @Override
    public void LeScanCallback(BluetoothDevice device, int rssi) {
        // Each scan result is forwarded as it arrives, with no filtering here.
        if (iUiOperate != null) {
            iUiOperate.updateUI(device, rssi);
        }
    }

    /**
     * 数据同步
     */
    public void syncData() {
        // Waits one second on a new thread, then asks the bracelet for all step data, but only if
        // the "ble_connected" setting is true. The result comes back as OFFLINE_STEP_SYNC_OK in
        // OnResult, which starts the upload. This class never writes that setting, so syncData
        // depends on whatever code does.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean ble_connecte = sp.getBoolean("ble_connected", false);
                if (ble_connecte) {
                    // 同步所有计步数据
                    mWriteCommand.syncAllStepData();
                    System.out.println("设备在线");
                } else {
                    System.out.println("设备不在线");
                }
            }
        }).start();
    }

    /**
     * 计步数据监听接口，每次运动状态变化后返回APP运动状态信息
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        @Override
        public void onStepChange(int currentStep, float totalDistance, int totalCalories) {
            // Every change adds a new reading instead of replacing the last one, so the list holds
            // every reading since the last successful upload.
            DeviceEvent event = new DeviceEvent();
            event.step = currentStep;
            event.distance = totalDistance;
            event.calories = totalCalories;
            deviceEventList.add(0, event);
            contectedHandler.sendEmptyMessage(UPDATE_STEP_UI_MSG);
        }
    };

    private Handler contectedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISCONNECT_MSG:
                    connecting = false;
                    if (iStatus != null) {
                        iStatus.updateStatue(false);
                    }
                    // Clearing device here means a later saveHistory cannot put back a device that
                    // has disconnected.
                    device = null;
                    break;
                case CONNECTED_MSG:

                    connecting = false;
                    // saveHistory moves the device set by connect or getLastDevice to the front of
                    // the history; if device is null, the history is rewritten unchanged.
                    saveHistory();
                    syncData();
                    if (iStatus != null) {
                        iStatus.updateStatue(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a one-item JSON array from the newest reading only, or returns an empty string when
     * there is none. Distance is multiplied by 1000, and the numbers go through Float.toString, so
     * a distance of 1.5 becomes "1500.0" and 120 calories becomes "120.0". Step stays an integer
     * string, totaltimes is always "0" and startdate is today's yyyy-MM-dd.
     */
    public String getContent() throws RemoteException {
        String content = "";
        if (deviceEventList.size() > 0) {
            StepCountUploadEntity upload = new StepCountUploadEntity();
            upload.setCalorie(Float.toString(deviceEventList.get(0).calories));
            upload.setDistance(Float.toString(deviceEventList.get(0).distance * 1000));
            upload.setStartdate(DateUtils.getStringToday("yyyy-MM-dd"));
            upload.setStep(Integer.toString(deviceEventList.get(0).step));
            upload.setTotaltimes("0");
            List<StepCountUploadEntity> uploads = new ArrayList<StepCountUploadEntity>();
            uploads.add(upload);
            content = new Gson().toJson(uploads);
        }
        return content;
    }

    //添加保存设备记录
    private void saveHistory() {
        // Drops the entry whose address matches the current device (the last match, if there are
        // several), then inserts a fresh copy holding only address and name at index 0. For
        // example, history A, B, C with B connected becomes B, A, C. The whole list is then
        // written back with commit, which blocks until it is stored.
        DeviceEntity local = null;
        for (DeviceEntity d : deviceList) {
            if (device != null) {
                if (d.getAddress().equals(device.getAddress())) {
                    local = d;
                }
            }
        }
        if (local != null) {
            deviceList.remove(local);
        }
        if (device != null) {
            //把最新连接的放到第一个
            DeviceEntity d = new DeviceEntity();
            d.setAddress(device.getAddress());
            d.setName(device.getName());
            deviceList.add(0, d);
        }
        editor.putString(HISTORYLIST, new Gson().toJson(deviceList));
        editor.commit();
    }

    //获取设备记录
    public List<DeviceEntity> getHistory() {
        String history = sp.getString(HISTORYLIST, "");
        // With nothing saved, deviceList keeps its current contents instead of being cleared. The
        // returned list is the shared field, not a copy.
        if (!TextUtils.isEmpty(history)) {
            // 清空原有数据
            deviceList.clear();
            List<DeviceEntity> list = new Gson().fromJson(history, new TypeToken<List<DeviceEntity>>() {
            }.getType());
            deviceList.addAll(list);
        }
        return deviceList;
    }

    //更新设备记录
    public void updateHistory(String address) {
        // Removes the first saved entry with this address and saves the rest. saveHistory then
        // puts the current device back at the front, so passing the current device's address
        // leaves it in the history.
        String history = sp.getString(HISTORYLIST, "");
        if (!TextUtils.isEmpty(history)) {
            deviceList.clear();
            List<DeviceEntity> list = new Gson().fromJson(history, new TypeToken<List<DeviceEntity>>() {
            }.getType());
            // This local shadows the device field; getDevice returns the first entry with a
            // matching address, or null.
            DeviceEntity device = getDevice(list, address);
            if (device != null) {
                list.remove(device);
            }
            deviceList.addAll(list);
            saveHistory();
        }
    }

    private DeviceEntity getDevice(List<DeviceEntity> list, String address) {
        DeviceEntity device = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAddress().equals(address)) {
                device = list.get(i);
                break;
            }
        }
        return device;
    }

    /**
     * device is cleared before disconnecting, while connecting keeps its value until the
     * DISCONNECT_STATUS callback reaches contectedHandler.
     */
    public void disconnect() {
        device = null;
        mBLEServiceOperate.disConnect();
    }

    /**
     * device is stored now so that saveHistory can record it when the connected status arrives.
     */
    public void connect(DeviceEntity device) {
        connecting = true;
        this.device = device;
        mBLEServiceOperate.connect(device.getAddress());
    }

    public void getLastDevice() {
        // Reconnects to the address saved under "last_connect_device_address", but only when the
        // history is not empty. device becomes the last history entry with that address; if none
        // matches, device keeps its previous value and the connect call is still made.
        String lastConnectAddr0 = sp.getString("last_connect_device_address", "");
        getHistory();
        if (deviceList.size() > 0) {
            connecting = true;
            for (DeviceEntity d : deviceList) {
                if (d.getAddress().equals(lastConnectAddr0)) {
                    device = d;
                }
            }
            mBLEServiceOperate.connect(lastConnectAddr0);
        }
    }

    public void unBindService() {
        mBLEServiceOperate.unBindService();
    }

    /**
     * updateStatue(true) is sent once a device connects, and false once it disconnects.
     */
    public interface IStatus {
        void updateStatue(boolean status);
    }

    /**
     * The first updateUI reports a single scan result; the boolean one reports scan state, with
     * true meaning stopped.
     */
    public interface IUIOperate {
        void updateUI(BluetoothDevice device, int rssi);

        void updateUI(boolean flag);
    }

    /**
     * Asked to start enabling Bluetooth when BLE 4.0 is supported but switched off.
     */
    public interface IStartForRs {
        void startForResult();
    }

    /**
     * Asked to close the screen when the device lacks BLE 4.0 support.
     */
    public interface IFinish {
        void finishUI();
    }
}
