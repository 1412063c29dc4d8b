/*
 * A singleton that drives a wristband over BLE through the yc.peddemo SDK: it scans, connects and
 * disconnects, reacts to SDK callbacks, syncs and uploads step data, and keeps a list of past
 * devices. SDK status callbacks and step events are posted to contectedHandler, so state changes
 * and UI callbacks run on that handler's thread. A small state machine in status (CONNECT,
 * CONNECTTING, CONNECTED, DISCONNECTING) decides what connect and disconnect do. The device
 * history is kept in SharedPreferences as a JSON array and mirrored in deviceList, which
 * saveHistory, getHistory and updateHistory all read and rewrite.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEntity;
import cn.com.mitebex.cyanbirdfit.entity.StepCountUploadEntity;
import cn.com.mitebex.cyanbirdfit.model.ExerciseRecordModel;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;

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
import com.yc.pedometer.info.StepInfo;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class BluetoothUtils implements DeviceScanInterfacer,ICallback {
    private static final String TAG = "BluetoothUtils";
    private static BluetoothUtils utils;
    private Context mContext;
    /**
     * Message codes for contectedHandler; OnResult and the step listener use them to move work
     * onto the handler's thread.
     */
    private final int UPDATE_STEP_UI_MSG = 0;
    private final int DISCONNECT_MSG = 18;
    private final int CONNECTED_MSG = 19;
    private final int RATE_SYNC_FINISH_MSG=21;
    private BLEServiceOperate mBLEServiceOperate;	//all about ble operate
    private BluetoothLeService mBluetoothLeService;
    private UTESQLOperate mySQLOperate;
    private DataProcessing mDataProcessing;
    private WriteCommandToBLE mWriteCommand;
    private static final long SCAN_PERIOD = 60000;	//scan 60s
    public static final int REQUEST_ENABLE_BT = 1;

    /**
     * CONNECT is the idle state in which connect() really starts a link; the other three states
     * make connect() queue a reconnect and disconnect() instead.
     */
    public static final int CONNECT = 1;
    public static final int CONNECTTING = 2;
    public static final int CONNECTED = 3;
    public static final int DISCONNECTING = 4;
    private int status = CONNECT;
    /**
     * Set by connect() when a link is busy; read and cleared in the DISCONNECT_MSG branch, which
     * then connects to prepareDevice.
     */
    private boolean reConnect = false;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * device is the device being or last connected; prepareDevice is the device queued to connect
     * once the current link is down.
     */
    DeviceEntity device;
    DeviceEntity prepareDevice;
    BluetoothCallback callback;
    CurDataCallback curcallback;
    private boolean mScanning = false;
    /**
     * In-memory copy of the saved history, most recent first; getHistory returns this same list
     * object, so callers that change it change this state.
     */
    List<DeviceEntity> deviceList = new ArrayList<>();
    private static final String HISTORYLIST = "history_list";
    /**
     * A no-arg Handler binds to the Looper of the constructing thread, so getInstance must first
     * run on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DeviceEntity getDevice() {
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public DeviceEntity getPrepareDevice() {
        return prepareDevice;
    }

    public void setPrepareDevice(DeviceEntity prepareDevice) {
        this.prepareDevice = prepareDevice;
    }

    public BluetoothCallback getCallback() {
        return callback;
    }

    public void setCallback(BluetoothCallback call) {
        Logger.i(TAG,"进入K2 蓝牙监听注册。。。。。。。。。。。。。。。。。。。。");
        this.callback = call;
    }

    /**
     * The context passed on the first call is the one kept; the constructor runs initBracelet with
     * it, and later arguments are ignored.
     */
    public static BluetoothUtils getInstance(Context context){
        if (utils == null){
            utils = new BluetoothUtils(context);
        }
        return utils;
    }
    /***
     * 初始化BLE
     */
    public void initBLEService(Context mContext){
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
    }
    /**
     * 初始化手环的一些参数
     */
    private void initBracelet(){
        Logger.i(TAG,"初始化手环参数");
        mHandler = new Handler();
        sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        editor = sp.edit();

        mySQLOperate = new UTESQLOperate(mContext);
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        mBluetoothLeService.setICallback(this);
        mDataProcessing = DataProcessing.getInstance(mContext);
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mWriteCommand = new WriteCommandToBLE(mContext);

        if(!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(mContext, "Device does not support Bluetooth4.0", Toast.LENGTH_SHORT).show();
            if (callback != null){
                callback.finishUI();
            }
        } else {
            if(!mBLEServiceOperate.isBleEnabled()) {
                if (callback != null)
                    callback.startForResult();
            }
            mBLEServiceOperate.setDeviceScanListener(this);
        }

    }
    /**
     * 开始扫描或停止扫描
     * @param enable
     */
    public void scanLeDevice(final boolean enable) {
        // Clears any pending stop, so calling this with false also stops an earlier 60 s timer
        // from firing later. updateUI(false) signals that scanning has begun, and updateUI(true)
        // that it is over.
        mHandler.removeCallbacksAndMessages(null);
        if (enable) {
            // Each call posts its own stop. Any earlier pending stop is cancelled first, so only
            // the newest scan is ended 60 s after it started.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                    if (callback != null)
                        callback.updateUI(true);
                }
            },SCAN_PERIOD);
            mScanning = true;
            mBLEServiceOperate.startLeScan();
            if (callback != null)
                callback.updateUI(false);
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
            if (callback != null)
                callback.updateUI(true);
        }
    }

    @Override
    public void OnResult(boolean result, int status) {
        if (status == ICallbackStatus.OFFLINE_STEP_SYNC_OK){
            System.out.println("离线步数同步完成");
            Logger.i(TAG,"离线步数同步完成0=");
            if (mySQLOperate.queryStepInfo(DateUtils.getStringToday("yyyyMMdd")) == null) return;
            ExerciseRecordModel exerciseRecordModel = new ExerciseRecordModel(mContext);
            exerciseRecordModel.uploadSteps("bracelet", getContent(), new Callback.CommonCallback<BaseEntity>() {
                // onError, onCancelled and onFinished do nothing, so a failed upload is not
                // retried or reported here.
                @Override
                public void onSuccess(BaseEntity result) {
                    Logger.i(TAG,"离线步数同步完成=" + getContent());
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
        }else if (status == ICallbackStatus.DISCONNECT_STATUS){
            contectedHandler.sendEmptyMessage(DISCONNECT_MSG);
        }else if (status == ICallbackStatus.CONNECTED_STATUS){
            //同步时间和步数
            contectedHandler.sendEmptyMessage(CONNECTED_MSG);
        }
    }

    @Override
    public void OnDataResult(boolean result, int status, byte[] rawData) {

    }

    @Override
    public void LeScanCallback(BluetoothDevice device, int rssi) {
        if (callback != null)
            callback.updateUI(device, rssi);
    }

    /**
     * Waits one second on a new thread and then asks the band for all step history. This happens
     * only if the SDK settings preference ble_connected is true; otherwise it only prints a line.
     * This class uploads the result in the OFFLINE_STEP_SYNC_OK branch of OnResult.
     */
    public void syncData() {
        new Thread( new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean ble_connecte = sp.getBoolean("ble_connected", false);
                Logger.i(TAG,"开始----》》》》》》》\u00a0获取当前步数");
                if(ble_connecte){
                    mWriteCommand.syncAllStepData();//同步历史步数
                    System.out.println("设备在线");
                }else{
                    System.out.println("设备不在线");
                }
            }
        }).start();
    }

    /**
     * Live step updates from the SDK. Distance is scaled by 1000 before it is stored, so 1.5
     * becomes "1500.0", and totaltimes is always "0". The entity goes to curcallback through the
     * handler.
     */
    StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        @Override
        public void onStepChange(int steps, float distance, int calories) {
            Logger.i(TAG,"k2\u00a0实时运动数据。。。。。。==,steps=" + steps + ",distance" + distance + ",calories=" + calories);
            StepCountUploadEntity entity = new StepCountUploadEntity();
            entity.setCalorie(Integer.toString(calories));
            entity.setDistance( String.valueOf((distance*1000)));
            entity.setStartdate(DateUtils.getStringToday("yyyy-MM-dd"));
            entity.setStep(Integer.toString(steps));
            entity.setTotaltimes("0");

            Message msg = contectedHandler.obtainMessage();
            msg.what = UPDATE_STEP_UI_MSG;
            msg.obj = entity;
            Logger.i(TAG,"k2\u00a0实时运动数据=...监听....=,steps=" + steps + ",distance" + distance + ",calories=" + calories+"entry="+entity.toString());
            contectedHandler.sendMessage(msg);
        }
    };

    /**
     * Builds the upload body as a JSON array holding exactly one object for today. Calories and
     * distance come from floats, so 85 calories is stored as "85.0" and a distance of 1.5 as
     * "1500.0".
     */
    private String getContent() {
        StepInfo s = mySQLOperate.queryStepInfo(DateUtils.getStringToday("yyyyMMdd"));
        StepCountUploadEntity entity = new StepCountUploadEntity();
        // With no row for today, an entity with none of these fields set is still returned as the
        // only list element.
        if(s!=null){
            entity.setCalorie(Float.toString(s.getCalories()));
            entity.setDistance( Float.toString((s.getDistance()*1000)));
            entity.setStartdate(DateUtils.getStringToday("yyyy-MM-dd"));
            entity.setStep(Integer.toString(s.getStep()));
            entity.setTotaltimes("0");
        }
        List<StepCountUploadEntity> list = new ArrayList<>();
        list.add(entity);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    Handler contectedHandler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STEP_UI_MSG:
                    Logger.i(TAG,"回调k2运动数据。。。。。。。。。。。。。");
                    if(curcallback != null)
                    {
                        Logger.i(TAG,"回调k2返回运动数据。。。。传递数据。。。。。。。。。");
                        curcallback.uopdateStepUI((StepCountUploadEntity) msg.obj);
                    }
                    break;
                case DISCONNECT_MSG:
                    // status must be back at CONNECT before connect(prepareDevice) runs, because
                    // connect only opens a link in the CONNECT state; in any other state it would
                    // queue and disconnect again.
                    status = CONNECT;
                    if (callback != null){
                        callback.updateStatue(false);
                    }
                    Logger.i(TAG,"断开了手环连接。。。。。");
                    // reConnect is cleared once the reconnect starts, so a later disconnect does
                    // not reconnect.
                    if (!reConnect || prepareDevice == null){
                        device = null;
                        prepareDevice = null;
                        break;
                    } else {
                        reConnect = false;
                        connect(prepareDevice);
                    }
                    break;
                case CONNECTED_MSG:
                    // The queued device is cleared because the link is up; saveHistory moves the
                    // connected device to the front of the history.
                    prepareDevice = null;
                    saveHistory();
                    //设置身高 和体重
                    int Height = UserConfig.getInstance().getUserinfo().getStature();
                    int Weight = UserConfig.getInstance().getUserinfo().getWeight();
                    // Sends the user's height and weight from UserConfig to the band; the third
                    // argument is passed as the fixed value 5.
                    mWriteCommand.sendStepLenAndWeightToBLE(Height, Weight, 5);
                    Logger.i(TAG,"身高="+UserConfig.getInstance().getUserinfo().getStature());
                    Logger.i(TAG,"体重="+UserConfig.getInstance().getUserinfo().getWeight());
                    syncData();
                    // status becomes CONNECTED only after the sync thread has started; that thread
                    // waits a second before it checks the connection flag.
                    status = CONNECTED;
                    Logger.i(TAG,"\uD83D\uDC40k2蓝牙连接成功");
                    if (callback != null){
                        Logger.i(TAG,"设置k2回调。。。。。。。");
                        callback.updateStatue(true);
                    }
                    break;
            }
        }
    };
    //保存历史连接设备
    private void saveHistory() {
        DeviceEntity localDevice = null;
        for (DeviceEntity d : deviceList){
            if (device != null && d.getAddress().equals(device.getAddress())){
                localDevice = d;
            }
        }
        if (localDevice != null)
            deviceList.remove(localDevice);
        if (device != null) {
            DeviceEntity d = new DeviceEntity();
            d.setAddress(device.getAddress());
            d.setName(device.getName());
            deviceList.add(0, d);
        }
        editor.putString(HISTORYLIST, new Gson().toJson(deviceList));
        editor.commit();
    }
    //获取历史设备连接
    public List<DeviceEntity> getHistory(){
        String deviceListStr = sp.getString(HISTORYLIST, "");
        if (!TextUtils.isEmpty(deviceListStr)) {
            deviceList.clear();
            List<DeviceEntity> list = new Gson().fromJson(deviceListStr,
                    new TypeToken<List<DeviceEntity>>() {
                    }.getType());
            deviceList.addAll(list);
        }
        return deviceList;
    }
    //更新历史设备
    public void updateHistory(String address){
        String deviceListStr = sp.getString(HISTORYLIST, "");
        if (!TextUtils.isEmpty(deviceListStr)) {
            deviceList.clear();
            List<DeviceEntity> list = new Gson().fromJson(deviceListStr,
                    new TypeToken<List<DeviceEntity>>() {
                    }.getType());
            DeviceEntity d = getDevice(list, address);
            if (d != null)
                list.remove(d);
            deviceList.addAll(list);
            DeviceEntity cur = device;
            device = null;
            saveHistory();
            if (cur != null && !cur.getAddress().equals(address))
                device = cur;
        }
    }
//清空历史设备
    public void deleteHisData(){
        // commit() writes the removal synchronously before the in-memory copy is cleared.
        editor.remove(HISTORYLIST).commit();
        deviceList.clear();
    }
    /**
     * Returns the first entry whose address equals the argument, or null if none does.
     */
    private DeviceEntity getDevice(List<DeviceEntity> list, String address) {
        DeviceEntity entity = null;
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).getAddress().equals(address)){
                entity = list.get(i);
                break;
            }
        }
        return entity;
    }
    //断开连接
    public void disconnect(){
        // Only acts from CONNECTTING or CONNECTED. From CONNECT there is no link to drop, and from
        // DISCONNECTING a disconnect is already under way, so DISCONNECT_MSG will still arrive and
        // complete it.
        switch (status){
            case DISCONNECTING:
                break;
            case CONNECTTING:
            case CONNECTED:
                status = DISCONNECTING;
                mBLEServiceOperate.disConnect();
                break;
        }
    }
    //连接设备
    public void connect(DeviceEntity device){
        // When a link is busy, the device is queued and the current link is dropped; the
        // DISCONNECT_MSG branch then connects to it. Calling this again before that happens
        // replaces the queued device, so the last one wins.
        switch (status){
            case DISCONNECTING:
            case CONNECTTING:
            case CONNECTED:
                prepareDevice = device;
                reConnect = true;
                disconnect();
                break;
            case CONNECT:
                Logger.i("开始蓝牙连接","蓝牙连接状态。。。。。。。。。。。。。。。。。。。。CONNECT==1device_name="+device.getAddress());
                this.device = device;
                // The link is requested by address only; success or failure arrives later through
                // OnResult as CONNECTED_STATUS or DISCONNECT_STATUS.
                mBLEServiceOperate.connect(device.getAddress());
                status = CONNECTTING;
                break;
        }
    }
    //获取上次连接的设备
    public void getLastDevice(){
        // Gives up only when the SDK object exists and BLE is off. The address key read next is
        // not written anywhere in this class.
        if (mBLEServiceOperate != null && !mBLEServiceOperate.isBleEnabled())
            return;
        String lastConnectAddr = sp.getString("last_connect_device_address", "");
        getHistory();
        // device changes only if an entry matches, but once any history exists, a last address is
        // stored and the link is idle, the connect goes to the stored last address.
        if (deviceList.size() > 0 && status == CONNECT && !TextUtils.isEmpty(lastConnectAddr)) {
            for (DeviceEntity d : deviceList){
                if (d.getAddress().equals(lastConnectAddr))
                    device = d;
            }
            status = CONNECTTING;
            mBLEServiceOperate.connect(lastConnectAddr);
            return;
        }
    }
    //解绑服务
    public void unBindService(){
        // Releases the SDK service binding; mBLEServiceOperate is not reset here.
        mBLEServiceOperate.unBindService();
    }

    /** ===========================回调========================================= */
    public interface BluetoothCallback{
        void updateStatue(boolean isConnect);
        void updateUI(boolean done);
        void updateUI(BluetoothDevice device, int rssi);
        void startForResult();
        void finishUI();
    }

    /**
     * Receives the live step entities built by the step listener, delivered on contectedHandler's
     * thread.
     */
    public static interface CurDataCallback{
        void uopdateStepUI(StepCountUploadEntity entity);
    }

    public CurDataCallback getCurcallback() {
        return curcallback;
    }

    public void setCurcallback(CurDataCallback curcallback) {
        this.curcallback = curcallback;
    }
    private BluetoothUtils(Context context){
        mContext = context;
        initBracelet();
    }
}
