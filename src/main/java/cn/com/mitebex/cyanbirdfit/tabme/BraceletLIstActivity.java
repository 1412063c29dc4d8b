/*
 * Lists the bracelets kept in the shared BluetoothUtils history and lets the user connect,
 * disconnect, switch to another bracelet, delete a history entry or open a scan for new ones. All
 * connection state lives in the static ApplicationInfo.utils, which onCreate creates if needed and
 * this screen registers itself with as callback. Each row carries its DeviceEntity as a view tag,
 * and the fields localIm and localStatus point at the row whose indicator is currently shown. The
 * utils report connection results through updateStatue: success rebuilds the list and opens the
 * main screen, and failure clears the device and shows an error dialog. The reConnect flag makes a
 * switch between bracelets skip that failure path once.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.DeviceEntity;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

import com.yc.peddemo.sdk.BLEServiceOperate;

import java.util.ArrayList;
import java.util.List;

public class BraceletLIstActivity extends SuperActivity implements
		BluetoothUtils.BluetoothCallback {
	/**
	 * Used only to check BLE 4.0 support and whether Bluetooth is enabled.
	 */
	private BLEServiceOperate mBLEServiceOperate;
	TextView search_tv;
	/**
	 * Request code for the enable-Bluetooth prompt; onActivityResult here only passes the result
	 * to super.
	 */
	private final int REQUEST_ENABLE_BT = 1;
	LinearLayout history_ln;
	LinearLayout history_list;
	/**
	 * Replaced with the result of getHistory() on every rebuild or delete, so it mirrors the
	 * utils' history rather than holding its own copy.
	 */
	List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device);
		initView();
		// The utils instance is created once and shared through a static field; it must exist
		// before setCallback and before onResume reads its history.
		if (ApplicationInfo.utils == null) {
			ApplicationInfo.utils = BluetoothUtils
					.getInstance(getApplicationContext());
		}
		ApplicationInfo.utils.setCallback(this);
		initBracelet();
	}

	private void initBracelet() {
		mBLEServiceOperate = BLEServiceOperate.getInstance(
				getApplicationContext());

		if (!mBLEServiceOperate.isSupportBle4_0()) {
			Toast.makeText(this, "Device does not support Bluetooth4.0",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			checkBluetooth();
		}
	}

	/**
	 * Returns false and starts the system enable prompt when Bluetooth is off, and returns true
	 * otherwise, including when mBLEServiceOperate is still null; callers act only on true, so the
	 * user has to tap again after enabling.
	 */
	private boolean checkBluetooth() {
		boolean flag = true;
		if (mBLEServiceOperate != null && !mBLEServiceOperate.isBleEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// getLastDevice is called only when some history exists and the status is not CONNECTED;
		// its return value is not used here.
		if (!ApplicationInfo.utils.getHistory().isEmpty()
				&& ApplicationInfo.utils.getStatus() != BluetoothUtils.CONNECTED) {
			ApplicationInfo.utils.getLastDevice();
		}
		initHIstory();
	}

	private void initHIstory() {
		// Clearing first keeps repeated rebuilds from stacking duplicate rows; with an empty
		// history the section's visibility is left as it was.
		history_list.removeAllViews();
		deviceList = ApplicationInfo.utils.getHistory();
		if (deviceList.size() > 0) {
			history_ln.setVisibility(View.VISIBLE);
			for (DeviceEntity d : deviceList) {
				addDevice(d);
			}
		}
	}

	@Override
	protected void onStop() {
		// Finishing in onStop means any move to another screen ends this one, so coming back
		// builds a fresh instance and list.
		finish();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			// With no saved bracelets the title button just closes the screen; otherwise it goes
			// to the main screen.
			if (ApplicationInfo.utils.getHistory().isEmpty()) {
				finish();
			} else {
				JumpUtils.JumpToMainActivity(this);
			}
			break;
		case R.id.search_tv:
			if (checkBluetooth()) {
				// A bracelet is already set, so scanning is confirmed first because it disconnects
				// the current one.
				if (ApplicationInfo.utils.getDevice() != null) {
					new AlertDialog.Builder(this)
							.setMessage("搜索新手环将断开与当前手环的连接，继续搜索？")
							.setPositiveButton("搜索",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ApplicationInfo.utils.disconnect();
											Intent it = new Intent(
													BraceletLIstActivity.this,
													DeviceScanActivity.class);
											startActivity(it);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setCancelable(false).show();
				} else {
					Intent it = new Intent(BraceletLIstActivity.this,
							DeviceScanActivity.class);
					startActivity(it);
				}
			}
			break;
		}
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "我的手环", this);
	}

	@Override
	public void initView() {
		search_tv = (TextView) findViewById(R.id.search_tv);
		search_tv.setOnClickListener(this);
		history_ln = (LinearLayout) findViewById(R.id.history_ln);
		history_list = (LinearLayout) findViewById(R.id.history_list);
	}

	/**
	 * Only the row whose address matches utils.getDevice() gets a status icon and text; other rows
	 * keep the layout defaults. For the matching row, localIm and localStatus are pointed at its
	 * views so later state changes update that row.
	 */
	private void addDevice(DeviceEntity device) {
		View v = getLayoutInflater().inflate(R.layout.device_item, null);
		TextView device_name = (TextView) v.findViewById(R.id.device_name);
		ImageView device_operate_iv = (ImageView) v
				.findViewById(R.id.device_operate_iv);
		TextView device_status = (TextView) v.findViewById(R.id.device_status);
		device_name.setText(device.getName());
		if (ApplicationInfo.utils.getDevice() != null
				&& ApplicationInfo.utils.getDevice().getAddress()
						.equals(device.getAddress())) {
			if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTTING) {
				device_status.setText("未连接");
				localIm = (ImageView) v.findViewById(R.id.device_operate_iv);
				localStatus = (TextView) v.findViewById(R.id.device_status);
				localIm.setImageResource(R.drawable.device_conneting);
				setAnim();
			} else if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTED) {
				device_status.setText("已连接");
				device_operate_iv.setImageResource(R.drawable.device_connected);
				mView = v;
				localIm = device_operate_iv;
				localStatus = device_status;
			} else {
				device_status.setText("未连接");
				localIm = (ImageView) v.findViewById(R.id.device_operate_iv);
				localStatus = (TextView) v.findViewById(R.id.device_status);
				localIm.setImageResource(R.drawable.device_cennect);
			}
		}
		// Click handlers read the device back from this tag instead of capturing the loop
		// variable.
		v.setTag(device);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three cases: tapping the connected bracelet asks to disconnect (flag 0), tapping
				// another while connected asks to switch (flag 1), and in any other state the
				// tapped device is connected directly.
				if (checkBluetooth()) {
					DeviceEntity device = (DeviceEntity) v.getTag();
					mView = v;
					if (ApplicationInfo.utils.getDevice() != null
							&& ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTED
							&& device.getAddress().equals(
									ApplicationInfo.utils.getDevice()
											.getAddress())) {
						discontectDialog(0, device, v, "确定断开与手环\"kisFit\"的连接吗？");
					} else if (ApplicationInfo.utils.getDevice() != null
							&& ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTED
							&& !device.getAddress().equals(
									ApplicationInfo.utils.getDevice()
											.getAddress())) {
						discontectDialog(1, device, v,
								"确定连接新手环么？连接后将与当前手环断开连接");
					} else {
						Logger.i("ApplicationInfo.utils.getStatus()",
								"ApplicationInfo.utils.getStatus()="
										+ ApplicationInfo.utils.getStatus());
						ApplicationInfo.utils.setStatus(BluetoothUtils.CONNECT);
						ApplicationInfo.utils.connect(device);
						// Resets the previously tracked row before localIm moves to this row, so
						// only one row shows the connecting animation.
						if (localIm != null) {
							localIm.clearAnimation();
							localIm.setImageResource(R.drawable.device_cennect);
							localStatus.setText("未连接");
						}
						localIm = (ImageView) v
								.findViewById(R.id.device_operate_iv);
						localStatus = (TextView) v
								.findViewById(R.id.device_status);
						localIm.setImageResource(R.drawable.device_conneting);
						setAnim();
					}
				}
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				new AlertDialog.Builder(BraceletLIstActivity.this)
						.setMessage("是否删除历史记录？")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// If this row is the current device, whatever its status,
										// it is disconnected before deletion through flag 2.
										final DeviceEntity d = (DeviceEntity) v
												.getTag();
										if (ApplicationInfo.utils.getDevice() != null
												&& ApplicationInfo.utils
														.getDevice()
														.getAddress()
														.equals(d.getAddress())) {
											discontectDialog(2, d, v,
													"确定断开与手环\"kisFit\"的连接吗？");
										} else {
											deleteHistory(d, v);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setCancelable(false).show();
				// The long press is reported as consumed, so lifting the finger does not
				// deliver the row's click.
				return true;
			}
		});
		history_list.addView(v);
	}

	/**
	 * Removes the row, drops the address from the stored history and re-reads it to set the
	 * section's visibility; deleting the last of one entry gives size 0 and hides it.
	 */
	private void deleteHistory(DeviceEntity d, View v) {
		history_list.removeView(v);
		ApplicationInfo.utils.updateHistory(d.getAddress());
		deviceList = ApplicationInfo.utils.getHistory();
		if (deviceList.size() > 0) {
			history_ln.setVisibility(View.VISIBLE);
		} else {
			history_ln.setVisibility(View.GONE);
		}
	}

	// flag 0: disconnect current bracelet, 1: switch to another bracelet,
	// 2: disconnect and delete from history
	private void discontectDialog(final int flag, final DeviceEntity d,
			final View v, String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("断开", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every confirmed choice disconnects first; the flag then decides what
						// follows.
						ApplicationInfo.utils.disconnect();
						if (flag == 2) {
							deleteHistory(d, v);
						} else if (flag == 1) {
							// Makes the next updateStatue(false) return without clearing the
							// device or showing the failure dialog, so the pending switch is not
							// treated as a failed connection.
							reConnect = true;
							// The Handler is created on the UI thread, so the connect to the
							// chosen device runs there 2000 ms later.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									ApplicationInfo.utils.connect(d);
								}
							}, 2000);
							if (localIm != null) {
								localIm.clearAnimation();
								localIm.setImageResource(R.drawable.device_cennect);
								if (localStatus != null) {
									localStatus.setText("未连接");
								}
							}
							localIm = (ImageView) v
									.findViewById(R.id.device_operate_iv);
							localStatus = (TextView) v
									.findViewById(R.id.device_status);
							localIm.setImageResource(R.drawable.device_conneting);
							setAnim();
						} else if (flag == 0) {
							localIm = (ImageView) v
									.findViewById(R.id.device_operate_iv);
							localStatus = (TextView) v
									.findViewById(R.id.device_status);
							localIm.setImageResource(R.drawable.device_cennect);
							localStatus.setText("未连接");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * The icon and status text of the row currently tracked for connection state; both are null
	 * until a row is assigned.
	 */
	ImageView localIm;
	TextView localStatus;
	View mView;

	/**
	 * Spins the tip animation on localIm at a constant rate, so localIm must be set beforehand. It
	 * also registers this screen as callback again in case another screen took it over.
	 */
	private void setAnim() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		localIm.startAnimation(operatingAnim);
		ApplicationInfo.utils.setCallback(this);
	}

	@Override
	public void updateUI(BluetoothDevice device, int rssi) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// DeviceScanActivity registers itself before this screen is destroyed
		if (ApplicationInfo.utils.getCallback() == this) {
			// Only clears the registration if it still belongs to this screen, so another screen's
			// callback is not removed.
			ApplicationInfo.utils.setCallback(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set only by the switch path in discontectDialog and cleared by the next updateStatue call.
	 */
	boolean reConnect = false;

	@Override
	public void updateStatue(boolean flag) {
		if (flag) {
			// Connected: the list is rebuilt to show the new status and the main screen opens
			// after a one-second pause.
			reConnect = false;
			initHIstory();
			toMain();
		} else {
			if (reConnect) {
				reConnect = false;
			} else {
				initHIstory();
				ApplicationInfo.utils.setDevice(null);
				// The failure dialog is skipped while the status is DISCONNECTING, so a disconnect
				// the user asked for does not report as a failed connection.
				if (ApplicationInfo.utils.getStatus() != BluetoothUtils.DISCONNECTING) {
					new AlertDialog.Builder(this)
							.setMessage("请确保已打开手机的蓝牙，并将手环靠近手机")
							.setTitle("连接失败")
							.setNegativeButton("好的",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setCancelable(false).show();
					initHIstory();
				}
			}
		}
	}

	private void toMain() {
		// The one-second wait runs on a worker thread so the UI thread is not blocked while the
		// connected state is visible.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				JumpUtils.JumpToMainActivity(BraceletLIstActivity.this);
			}
		}).start();
	}

	@Override
	public void startForResult() {
	}

	@Override
	public void finishUI() {
	}

	@Override
	public void updateUI(boolean flag) {

	}
}
