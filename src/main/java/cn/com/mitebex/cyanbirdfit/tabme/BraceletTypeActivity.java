/*
 * Shows a fixed list of two bracelet models and opens the matching connect screen when one is
 * tapped, provided Bluetooth is on. onCreate checks for BLE support and gets the adapter, and
 * closes the screen if either is missing. Each onResume asks to enable Bluetooth when it is off,
 * and cancelling that prompt closes the screen. The BluetoothCallback methods are all empty, so
 * this screen reacts to no Bluetooth events.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.BraceAdapter;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

/**
 * 手环列表页面
 */
public class BraceletTypeActivity extends SuperActivity implements
		View.OnClickListener, BluetoothUtils.BluetoothCallback {
	private ListView lvBraceletList;
	private BraceAdapter mBraceAdapter;
	/**
	 * ivBrace and braceName are parallel arrays indexed by list position: position 0 is the K2
	 * entry and position 1 the K3 entry.
	 */
	int[] ivBrace = { R.drawable.iv_k2_third, R.drawable.iv_k3_third };
	String braceName[] = { "K2手环", "K3手环" };
	private TitleManager titleManaget;
	private BluetoothAdapter mBluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bracelet_layout);
		checkDeviceSupport();
	}

	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "我的手环", this);

	}

	@Override
	public void initView() {
		lvBraceletList = (ListView) findViewById(R.id.lv_bracelet_lsit);
		mBraceAdapter = new BraceAdapter(this, ivBrace, braceName);
		lvBraceletList.setAdapter(mBraceAdapter);
		lvBraceletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mBluetoothAdapter is set by checkDeviceSupport during onCreate; a tap with
				// Bluetooth off only asks to enable it and opens nothing.
				if (mBluetoothAdapter.isEnabled()) {
					// Position 1, the second entry, opens the K3 connect screen; every other
					// position opens the bracelet history list.
					if (position == 1) {
						JumpUtils.JumpTo(BraceletTypeActivity.this,
								BraceletK3ConnectActivity.class);
					} else {
						JumpUtils.JumpTo(BraceletTypeActivity.this,
								BraceletLIstActivity.class);
					}
				} else {
					checkBluethConnect();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and reports the key as handled, so super never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断蓝牙是否打开
	 */
	private void checkBluethConnect() {

		// The enable prompt is started only while the adapter is disabled; the result comes back
		// to onActivityResult under REQUEST_ENABLE_BT.
		if (!mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}
	}

	private final int REQUEST_ENABLE_BT = 1;

	/**
	 * 检查设备是否支持蓝牙
	 */
	private void checkDeviceSupport() {
		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.body_btn_check, Toast.LENGTH_SHORT)
					.show();
			// finish() does not leave the method, so the adapter lookup below still runs after
			// this toast.
			finish();
		}
		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through BluetoothManager.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the enable prompt closes the screen; any other result or request code goes to
		// super.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking on every resume re-prompts whenever the user comes back with Bluetooth turned
		// off.
		checkBluethConnect();
		// Reports resume to YouMengSTA with the class name; onPause sends the matching pause
		// report.
		YouMengSTA.getInstance()
				.FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance()
				.FragmentActivity_onPause(this, getClass().getName());
	}

	@Override
	public void updateUI(BluetoothDevice device, int rssi) {

	}

	@Override
	public void startForResult() {
		
	}

	@Override
	public void finishUI() {
		
	}

	@Override
	public void updateStatue(boolean flag) {
		
	}

	@Override
	public void updateUI(boolean flag) {
		
	}

}
