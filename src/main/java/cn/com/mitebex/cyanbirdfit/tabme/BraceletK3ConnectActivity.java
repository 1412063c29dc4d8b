/*
 * Connects the phone to a K3 bracelet over BLE through a BluetoothLeService taken from
 * app.mActivity, and tracks progress in a title, a status line and a connect button. Tapping the
 * connect row does one of two things: it reconnects to a MAC address saved in preferences, or it
 * opens BraceletK3DlgActivity to pick a device. The picker's result comes back in
 * onActivityResult: 1002 with an address, or 1005 when nothing was found. startBlueConnect asks
 * the service to connect and arms a timeout. A receiver registered in onCreate and unregistered in
 * onDestroy handles GATT broadcasts. On connect it saves the address and moves on to
 * BraceletK3AlConnectActivity. On service discovery it enables notifications on one
 * characteristic.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BraceletK3ConnectActivity extends SuperActivity implements View.OnClickListener {

	private static final String TAG = "BraceletK3ConnectActivity";

	private TitleManager titleManaget;

	private ImageView iv_k3;

	private TextView tv_k3_name;

	private TextView tv_ok;

	private LinearLayout ll_fali;

	private LinearLayout llConnect;

	private TextView tvConnect;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Request code for the system enable-Bluetooth dialog; if that request comes back with result
	 * code 0, onActivityResult closes this screen.
	 */
	private final int REQUEST_ENABLE_BT = 1;

	ApplicationInfo app;

	/**
	 * Taken from app.mActivity in onCreate; the receiver, startBlueConnect and displayGattServices
	 * all call it.
	 */
	BluetoothLeService mBluetoothLeService;
	/**
	 * Address to connect to, loaded from preferences when non-empty or replaced by the picker's
	 * result; while it is null, a connect tap opens the picker instead of connecting.
	 */
	String mBlueAddress;

	/**
	 * A single handler held for the connect timeout, so startBlueConnect can cancel the timer
	 * posted by an earlier call.
	 */
	private final Handler mConnectTimeoutHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_braceletk3_layout);
		// Runs first so mBluetoothAdapter is set before checkBluethConnect reads it.
		checkDeviceSupport();
		app = (ApplicationInfo) getApplicationContext();
		mBluetoothLeService = app.mActivity.mBluetoothLeService;

		// Registered here and unregistered in onDestroy, so GATT broadcasts reach the activity for
		// its whole lifetime.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		if (!SharedPreferencesUtils.getBlueMacAddress(this).isEmpty()) {
			mBlueAddress = SharedPreferencesUtils.getBlueMacAddress(this);
		}

	}

	/**
	 * Handles a tap on the connect row. With the adapter off, it only requests enabling, and the
	 * user must tap again. With it on, it shows the connecting state, then connects to the known
	 * address or starts BraceletK3DlgActivity with request code 1002.
	 */
	private void checkBluethConnect() {
		if (!mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}

		} else {
			setConnectState(R.string.k3_connect_state2,
					R.string.k3_connect_state1, R.string.k3_btn_connect1);
			setConnectStatus(R.drawable.ic_load);
			if (mBlueAddress != null) {
				startBlueConnect(mBlueAddress);
				Logger.i(TAG, "已绑定，直接连接手环" + mBlueAddress);
			} else {
				JumpUtils.JumpToForResult(BraceletK3ConnectActivity.this,
						BraceletK3DlgActivity.class, 1002);
			}
		}
	}

	/**
	 * Sets the title, secondary line and button label from three string resources in one call.
	 */
	private void setConnectState(int nameResId, int scanResId, int connectResId) {
		tv_k3_name.setText(nameResId);
		tv_ok.setText(scanResId);
		tvConnect.setText(connectResId);

	}

	/**
	 * Fills mBluetoothAdapter from the system BluetoothManager, showing a toast and finishing when
	 * the device lacks BLE or has no adapter.
	 */
	private void checkDeviceSupport()
	{
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.body_btn_check, Toast.LENGTH_SHORT).show();
			finish();
		}
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result code 0 is RESULT_CANCELED, so declining to enable Bluetooth closes this screen.
		// Every other branch matches on the result code alone, not the request code.
		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == 0) {
			finish();
		} else {
			// 1002 comes from BraceletK3DlgActivity after a device is picked; the address in
			// device_address replaces mBlueAddress before connecting.
			if (resultCode == 1002) {
				mBlueAddress = data.getStringExtra("device_address");
				startBlueConnect(mBlueAddress);
			}
			// 1005 means the picker's scan found no bracelet, so the retry view is shown. Any
			// other code restores the normal view; for example, 1002 first connects and then hides
			// ll_fali.
			if (resultCode == 1005) {
				ll_fali.setVisibility(View.VISIBLE);
				iv_k3.setVisibility(View.GONE);
				tvConnect.setText("重新连接");
				setConnectStatus(R.drawable.ic_re_search);
			} else {
				ll_fali.setVisibility(View.GONE);
				iv_k3.setVisibility(View.VISIBLE);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set by displayGattServices to the characteristic whose notifications were enabled.
	 */
	public BluetoothGattCharacteristic mNotifyCharacteristic = null;
		/**
		 * Lists the only three actions the receiver handles; other broadcasts are not delivered to
		 * it.
		 */
		private static IntentFilter makeGattUpdateIntentFilter() {
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED");
			intentFilter.addAction("com.ble.activity.ACTION_RSSI_REFRESH");
			intentFilter.addAction("com.ble.activity.ACTION_GATT_CONNECTED");

			return intentFilter;
		}

		/**
		 * Each action has its own if, so the branches run independently. On connect, the UI
		 * switches to the connected state, and mBlueAddress is saved under blueth_mac_address
		 * before the delayed jump.
		 */
		private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				System.out.println("action = " + action);
				if ("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
					Log.i(TAG, "bluetooth is discovered!ACTION_GATT_SERVICES_DISCOVERED");
					displayGattServices(mBluetoothLeService.getSupportedGattServices());
				}
				if ("com.ble.activity.ACTION_RSSI_REFRESH".equals(action)) {
					Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!");
				}
				if ("com.ble.activity.ACTION_GATT_CONNECTED".equals(action)) {
					Log.i(TAG, "bluetooth is ACTION_GATT_CONNECTED!");
					tv_k3_name.setText(R.string.k3_connect_state3);
					tv_ok.setText("");
					tvConnect.setText(R.string.k3_btn_connect2);
					setConnectStatus(R.drawable.ic_ok);
					Log.i(TAG, "bluetooth is ACTION_GATT_CONNECTED!开始保存蓝牙地址");
						if (mBlueAddress != null) {
							SharedPreferencesUtils.setBlueMacAddress(
									BraceletK3ConnectActivity.this, "blueth_mac_address",
									mBlueAddress);
						}	
					
					// The connection is checked when the broadcast arrives, and the jump waits
					// 1000 ms so the connected state stays visible briefly.
					if (mBluetoothLeService.isConnected()) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								JumpUtils.JumpTo(
										BraceletK3ConnectActivity.this,
										BraceletK3AlConnectActivity.class);

							}
						}, 1000);

					}
				}

			}
		};

		/**
		 * Walks every service and each of its characteristics, logging the UUIDs. The
		 * characteristic matching the fixed UUID below gets notifications enabled through the
		 * service and is kept in mNotifyCharacteristic. A null list returns at once.
		 */
		private void displayGattServices(List<BluetoothGattService> gattServices) {
			if (gattServices == null)
				return;
			String uuid = null;
			
			for (BluetoothGattService gattService : gattServices) {

				HashMap<String, String> currentServiceData = new HashMap<String, String>();
				uuid = gattService.getUuid().toString();
				Log.i(TAG, "service:" + uuid);

				List<BluetoothGattCharacteristic> gattCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
				gattCharacteristics = gattService.getCharacteristics();
				ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					charas.add(gattCharacteristic);
					HashMap<String, String> currentCharaData = new HashMap<String, String>();
					uuid = gattCharacteristic.getUuid().toString();
					Log.i(TAG, "characteristic:" + uuid);
					
					if (uuid.equals("14702853-620a-3973-7c78-9cfff0876abd")){
						Log.i(TAG, "==>setNotify:" + uuid);
						mNotifyCharacteristic = gattCharacteristic;
						mBluetoothLeService.setCharacteristicNotification(gattCharacteristic,
								true);
					}
				}
			}
		}


		/**
		 * Arms a 31 s timeout (31 * 1000 = 31000 ms) before connecting. If the service is still
		 * not connected then, it disconnects and shows the retry view. Each call drops any
		 * timeout still pending from an earlier call before posting its own.
		 */
		private void startBlueConnect(String blueAddress)
		{
			Handler handler = mConnectTimeoutHandler;
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable(){
				   public void run() {  
					   // On timeout the service is told to disconnect, and the same retry view as
					   // result 1005 is shown.
					   if(!mBluetoothLeService.isConnected())
					   {
						   mBluetoothLeService.disconnect();
							   ll_fali.setVisibility(View.VISIBLE);
							   iv_k3.setVisibility(View.GONE);

							tvConnect.setText("重新连接");
							setConnectStatus(R.drawable.ic_re_search);
					   }
				    }
			}, 31*1000);

			// The timer is posted before connect, so an attempt that never completes is still
			// caught after 31 s.
			mBluetoothLeService.connect(blueAddress);

		}

	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "连接K3手环", this);

	}

	@Override
	public void initView() {
		llConnect = (LinearLayout) findViewById(R.id.ll_connect);
		llConnect.setOnClickListener(this);
		ll_fali = (LinearLayout) findViewById(R.id.ll_fali);
		tv_k3_name = (TextView) findViewById(R.id.tv_k3_name);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		iv_k3 = (ImageView) findViewById(R.id.iv_k3);
		tvConnect = (TextView) findViewById(R.id.tv_connect);
	}

	/**
	 * Shows the given drawable to the right of the button text. setBounds with the drawable's
	 * minimum size is required, because setCompoundDrawables draws nothing without bounds.
	 */
	private void setConnectStatus(int drawble) {
		Drawable drawableScan = getResources().getDrawable(drawble);
		drawableScan.setBounds(0, 0, drawableScan.getMinimumWidth(),
				drawableScan.getMinimumHeight());
		tvConnect.setCompoundDrawables(null, null, drawableScan, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left button goes to the main activity when a bracelet name is stored;
		// otherwise it just closes this screen.
		case R.id.title_left_text:
			if (checkBluetoothIsBind() == false) {
				finish();
			} else {
				JumpUtils.JumpToMainActivity(BraceletK3ConnectActivity.this);
			}

			break;
		case R.id.ll_connect:
			checkBluethConnect();
			break;
		default:
			break;
		}

	}

	/**
	 * Counts a non-empty stored bracelet name as a bound bracelet.
	 */
	private boolean checkBluetoothIsBind() {
		if (SharedPreferencesUtils.getBluethName(BraceletK3ConnectActivity.this)
				.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onStop() {
		// Finishing in onStop closes this screen whenever it stops being visible, so it is never
		// resumed from the back stack.
		finish();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly instead of using the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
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
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mGattUpdateReceiver);
		super.onDestroy();
	}

}
