/*
 * Scans for BLE devices and lets the user pick a bracelet, returning it to
 * BraceletK3ConnectActivity as result 1002 with device_name and device_address extras. onResume
 * starts the scan through scanLeDevice. Each scan callback moves to the UI thread, where addDevice
 * grows mLeDevices, the list shared with K3BraceAdapter. A tap stores the name, sets the result,
 * stops scanning and finishes. If the 60 s timer fires with the list empty, the result is 1005
 * instead.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.K3BraceAdapter;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEntity;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.ArrayList;
import java.util.List;

public class BraceletK3DlgActivity extends SuperActivity implements
		View.OnClickListener {

	private static final String TAG = "BraceletK3DlgActivity";

	private ListView lvK3List;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * True while a scan started by scanLeDevice runs; the stop timer, an item tap and
	 * scanLeDevice(false) clear it.
	 */
	private boolean mScanning;
	/**
	 * Created in onCreate and used only for the scan stop timer, so
	 * removeCallbacksAndMessages(null) clears exactly that timer.
	 */
	private Handler mHandler;
	private final int REQUEST_ENABLE_BT = 1;
	// Stops scanning after 60 seconds.
	private static final long SCAN_PERIOD = 60 * 1000;

	/**
	 * Devices shown in the list, in discovery order; the same list object is given to
	 * K3BraceAdapter, so a list position indexes both.
	 */
	private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();

	private K3BraceAdapter mBraceAdapter;

	private List<String> listName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_braceletk3_dlg_layout);
		// A touch outside the dialog does not close it, and onTouchEvent below also consumes every
		// touch.
		setFinishOnTouchOutside(false);
		mHandler = new Handler();
		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		lvK3List = (ListView) findViewById(R.id.lv_bracelet_lsit);
		lvK3List.setFadingEdgeLength(0);
		mBraceAdapter = new K3BraceAdapter(this, mLeDevices);
		lvK3List.setAdapter(mBraceAdapter);
		lvK3List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mLeDevices directly because the adapter was built on this list.
				// The name is saved under blueth_name in the blueth_file_name preferences before
				// the result is set.
				if (mLeDevices != null) {

					DeviceEntity device = new DeviceEntity();

					device.setAddress(mLeDevices.get(position).getAddress());
					device.setName(mLeDevices.get(position).getName());
					Logger.i(TAG, mLeDevices.get(position).getName());
					SharedPreferencesUtils.setParam(
							BraceletK3DlgActivity.this, "blueth_name",
							mLeDevices.get(position).getName(), "blueth_file_name");
					Intent intent = new Intent();
					intent.putExtra("device_name", mLeDevices.get(position).getName());
					intent.putExtra("device_address", mLeDevices.get(position).getAddress());
					// 1002 is the code BraceletK3ConnectActivity checks before it reads
					// device_address and connects.
					setResult(1002, intent);
					// Stopping the scan before finish keeps the callback from adding devices to a
					// closing screen.
					if (mScanning) {
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						mScanning = false;
					}
					finish();
				}

			}
		});
	}

	/**
	 * Appends AT0 to AT4 to listName and returns it; each call appends five more.
	 */
	private List<String> testData() {
		for (int i = 0; i < 5; i++) {
			listName.add("AT" + i);
		}
		return listName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

	/**
	 * Consumes every touch that reaches the activity, so none falls through to the default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * true replaces any pending stop timer, posts a new one and starts scanning; false stops at
	 * once. Pending stops are removed at destroy.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			mHandler.removeCallbacksAndMessages(null);
			// A scan that is already running is stopped first, so startLeScan below is not called
			// twice with the same callback.
			if (mScanning) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// Only an empty list ends the dialog, with result 1005 and a toast. If devices
					// were found, the scan just stops and the list stays up for the user to pick
					// from.
					if(mLeDevices==null||mLeDevices.isEmpty()){
						setResult(1005);
						Toast.makeText(BraceletK3DlgActivity.this,"未发现手环，请重新连接", Toast.LENGTH_SHORT).show();
						finish();	
					}
				}
			}, SCAN_PERIOD);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// addDevice goes through runOnUiThread so that the list and the adapter change only on
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addDevice(device);
				}
			});
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The scan starts even while the enable request is pending, and every resume restarts the
		// scan and its 60 s stop timer.
		if (!mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}

		scanLeDevice(true);
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending stop so it cannot set a result or finish after destruction, then
		// stops the scan when an adapter exists.
		mHandler.removeCallbacksAndMessages(null);
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
		}
	}

	private void addDevice(BluetoothDevice device) {
		// contains uses BluetoothDevice equality, which compares addresses, so repeated
		// advertisements add a device once. Nameless devices and names not starting with HPLUS are
		// never listed; a device named, say, Phone is skipped.
		if (!mLeDevices.contains(device)) {
			String bluName=device.getName();
			if (bluName!=null) {
				if (bluName.startsWith("HPLUS")) {
					Logger.i(TAG, "bluName="+bluName);
					mLeDevices.add(device);
				}
				
			}

			if (mLeDevices != null) {
				// Reassigns the same list to the adapter field and refreshes the view. This runs
				// for every unseen device, including ones the filter dropped.
				mBraceAdapter.mLeDevices = mLeDevices;
				mBraceAdapter.notifyDataSetChanged();
			}
			Logger.i(TAG, "获取手环列表");
		}
	}
}
