/*
 * Searches for Bluetooth LE wristbands, lists the matching ones, and connects to the one the user
 * taps. Scanning and connecting go through the shared BluetoothUtils held in
 * ApplicationInfo.utils, which reports back through this activity's BluetoothCallback methods.
 * Scanning runs while the activity is resumed and stops on pause or once a connection attempt
 * starts. Found devices are posted to the UI thread and added once each as tappable rows.
 * updateStatue then marks the tapped row connected and moves to the main screen, or marks it not
 * connected and shows a failure dialog.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEntity;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

import java.util.ArrayList;

public class DeviceScanActivity extends SuperActivity implements BluetoothUtils.BluetoothCallback{
    protected static final String TAG = "bluetooth_msg_info";
    LinearLayout history_ln;
    TextView search_tv, research_tv;
    View mView;
    ImageView localIm;
    /**
     * Devices already listed, so repeated scan reports of the same BluetoothDevice, which compares
     * by address, add only one row.
     */
    private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        initView();
        // The BluetoothUtils instance is created once and kept in ApplicationInfo. Every visit
        // re-registers this activity as its callback so results come here.
        if (ApplicationInfo.utils == null)
            ApplicationInfo.utils = BluetoothUtils.getInstance(getApplicationContext());
        ApplicationInfo.utils.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the scan on every resume, including after returning from the Bluetooth enable
        // request.
        ApplicationInfo.utils.scanLeDevice(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.research_tv:
                // Clears both the rows and the seen-device list so devices found again on the new
                // scan get rows again.
                history_ln.removeAllViews();
                mLeDevices.clear();
                ApplicationInfo.utils.scanLeDevice(true);
                break;
        }
    }

    @Override
    public void initTitle() {
        new TitleManager(this, "搜索手环", this);
    }

    @Override
    public void initView() {
        history_ln = (LinearLayout) findViewById(R.id.history_ln);
        research_tv = (TextView) findViewById(R.id.research_tv);
        research_tv.setOnClickListener(this);
        search_tv = (TextView) findViewById(R.id.search_tv);
    }

    private void addDevice(final BluetoothDevice device) {
        // Devices with no name are skipped, since the name is both the filter and the row label.
        if (!mLeDevices.contains(device) && (device.getName() != null)) {
            Logger.i(TAG, device.getAddress());
            Logger.i(TAG, device.getName());
            Logger.i(TAG, "device.getType()out=" + device.getType());
            Logger.i(TAG, "device.getUuids()out=" + device.getUuids());
            // Only names starting with "AT", "TW" or "BL06" get a row. Other named devices are
            // logged and ignored.
            if (device.getName().startsWith("AT")
                    || device.getName().startsWith("TW")
                    || device.getName().startsWith("BL06")) {
                Logger.i(TAG, device.getAddress());
                Logger.i(TAG, device.getName());
                Logger.i(TAG, "device.getType()=" + device.getType());
                Logger.i(TAG, "device.getUuids()=" + device.getUuids());
                mLeDevices.add(device);
                View v = getLayoutInflater().inflate(R.layout.device_item, null);
                TextView device_name = (TextView) v.findViewById(R.id.device_name);
                ImageView deviceOperateIv = (ImageView) v.findViewById(R.id.device_operate_iv);
                TextView deviceStatus = (TextView) v.findViewById(R.id.device_status);
                device_name.setText(device.getName());
                DeviceEntity d = new DeviceEntity();
                d.setAddress(device.getAddress());
                d.setName(device.getName());
                // The row's tag carries the address and name that the click handler later passes
                // to connect.
                v.setTag(d);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DeviceEntity device = (DeviceEntity) v.getTag();
                        mView = v;
                        // Once a connection starts, rescanning is disabled and the scan is
                        // stopped. updateStatue re-enables rescanning whatever the outcome.
                        ApplicationInfo.utils.setStatus(1);
                        ApplicationInfo.utils.connect(device);
                        research_tv.setEnabled(false);
                        ApplicationInfo.utils.scanLeDevice(false);

                        // Resets the icon of a row tapped earlier, so only the row being connected
                        // shows the connecting animation.
                        if (localIm != null) {
                            localIm.clearAnimation();
                            localIm.setImageResource(R.drawable.device_cennect);
                        }
                        // localIm and mView now point at this row, and updateStatue updates
                        // exactly this row.
                        localIm = (ImageView) v.findViewById(R.id.device_operate_iv);
                        localIm.setImageResource(R.drawable.device_conneting);
                        setAnim();
                    }
                });
                history_ln.addView(v);
            }
        }
    }

    private void setAnim() {
        // Requires localIm to be set. The tip animation runs at constant speed through a linear
        // interpolator.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        localIm.startAnimation(operatingAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationInfo.utils.scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the Bluetooth enable request from startForResult. A result code of 0,
        // which is RESULT_CANCELED, means the user refused, so the screen closes.
        if (requestCode == 1 && resultCode == 0) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateUI(boolean flag) {
        // true shows the rescan button and the tap-to-connect prompt, and false shows the
        // searching text with rescan hidden.
        if (flag) {
            research_tv.setVisibility(View.VISIBLE);
            search_tv.setText("点击连接蓝牙手环");
        } else {
            search_tv.setText("正在搜索蓝牙手环...");
            research_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishUI() {
        finish();
    }

    @Override
    public void updateUI(final BluetoothDevice device, int rssi) {
        // Scan results may arrive off the UI thread, so row creation is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addDevice(device);
            }
        });
    }

    @Override
    public void startForResult() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 1);
    }

    @Override
    public void updateStatue(boolean flag) {
        research_tv.setEnabled(true);
        if(flag){
            // On success, data sync starts before the row is marked connected and the jump to the
            // main screen begins.
            ApplicationInfo.utils.syncData();
            if (mView != null) {
                final TextView deviceStatus_ = (TextView) mView.findViewById(R.id.device_status);
                deviceStatus_.setText("已连接");
            }
            if (localIm != null) {
                localIm.clearAnimation();
                localIm.setImageResource(R.drawable.device_connected);
            }
            toMain();
        } else {
            if (mView != null) {
                final TextView deviceStatus_ = (TextView) mView.findViewById(R.id.device_status);
                deviceStatus_.setText("未连接");
            }
            if (localIm != null) {
                localIm.clearAnimation();
                localIm.setImageResource(R.drawable.device_cennect);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("请确保已打开手机的蓝牙，并将手环靠近手机").setTitle("连接失败")
                    .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void toMain() {
        // Waits one second on a separate thread, keeping the UI thread free while the connected
        // state is on screen, then jumps to the main activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                JumpUtils.JumpToMainActivity(DeviceScanActivity.this);
            }
        }).start();
    }
}
