/*
 * Shows the home tab summary for a paired band: live steps, distance and calories, a heart-rate
 * histogram with max and min, last night's sleep, and a banner that reflects the Bluetooth,
 * binding and connection state. Server data comes from storeModel.getTopTwoData into callBack and
 * then setData, and cached sleep values come from preferences in getSleepData. Live K2 readings
 * arrive through uopdateStepUI and the handler, which also copy them into the ApplicationInfo
 * singleton, and K3 readings arrive through uopdateStepK3UI. Connection state is tracked through
 * the shared fields conType and k2Andk3, and is driven by ApplicationInfo.utils callbacks, the
 * MainActivity callback and two broadcast receivers. Those receivers are registered in initViews
 * and unregistered in onDestroy.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.xutils.common.Callback;

import cn.com.k3.BleParentActivity;
import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.BraceTopListEntity;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.StepCountUploadEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletTypeActivity;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtil;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.BraceletPopwindow;
import cn.com.mitebex.cyanbirdfit.widget.histogramchart.HistogramBean;
import cn.com.mitebex.cyanbirdfit.widget.histogramchart.HistogramChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click listener, two BluetoothUtils callbacks for K2 status and live steps, and
 * MainActivity's K3 callback, so this one instance receives events from both band paths.
 */
public class K3AllDatasFragment extends Fragment implements View.OnClickListener, BluetoothUtils.BluetoothCallback, MainActivity.K3BluetoothCallback,
		BluetoothUtils.CurDataCallback {
	private static final String TAG = "<<<<K3AllDatasFragment>>>>>";
	private LinearLayout ll_top, ll_middle, ll_bottom;
	private RelativeLayout rl_connect;
	private View view;
	private BraceletPopwindow popwindow;
	private HistogramChart hc_heart_rat;
	private StoreModel storeModel;
	private TextView tv_open, tv_state, tv_step_num, tv_step_mile, tv_kalo_num, tv_aweek_time, tv_deep_sleep_time, tv_light_sleep_time, tv_sleep_time,
			tv_sleep, tv_heart_rat_max, tv_heart_rat_min, tv_heart_current, tv_step_unit;
	private ProgressBar sleep_progress;
	private String sleepTimeTotal, sleepTimeGo, sleepTimeGet, sleepTimeDeep, sleepTimeShallow;
	private int sleepTimeVbat;// 进度百分比
	private List<Integer> heartList = new ArrayList<Integer>();
	private LoadProgressManager loadProgressManager;
	List<HistogramBean> hiList = new ArrayList<HistogramBean>();
	private String conType = "-1";// 蓝牙连接的状态码 0代表蓝牙未开启；1代表未绑定;2代表未连接。
	private String currentCal, currentDistance, currentStep;
	BluetoothLeService mBluetoothLeService;
	/**
	 * Raw distance string from the latest live reading. It starts as "0" so that
	 * Double.parseDouble in onClick has a parsable value before any reading arrives.
	 */
	private  String distance ="0";
	// 当前k2还是k3手环
	private String k2Andk3 = "0";
	// 手环设备 蓝牙状态

	private String bluetoothStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so initViews, the receiver
		// registration and the first loadData run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_k3_alldata_layout, container, false);
			initViews();
			loadData();
		}

		// A cached view may still be attached to the container from an earlier onCreateView. A
		// view can have only one parent, so returning it without detaching it first would make the
		// framework throw when it adds the view again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * isCreate is set in onCreate, and isHasLaodOnce becomes true after the first gated request in
	 * load(). Together they make that request fire only once.
	 */
	private boolean isCreate, isHasLaodOnce;

	private void initViews() {
		storeModel = new StoreModel(getActivity());
		// The progress manager is created only once. The server callback later uses it to show a
		// retry state when loading fails.
		if (view != null && loadProgressManager == null) {
			loadProgressManager = new LoadProgressManager(getActivity(), this);
			loadProgressManager.start();
		}

		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		ll_middle = (LinearLayout) view.findViewById(R.id.ll_middle);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		rl_connect = (RelativeLayout) view.findViewById(R.id.rl_connect);

		popwindow = new BraceletPopwindow(getActivity());
		tv_open = (TextView) view.findViewById(R.id.tv_open);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		tv_step_num = (TextView) view.findViewById(R.id.tv_step_num);
		tv_step_mile = (TextView) view.findViewById(R.id.tv_step_mile);
		tv_kalo_num = (TextView) view.findViewById(R.id.tv_kalo_num);
		tv_aweek_time = (TextView) view.findViewById(R.id.tv_aweek_time);
		tv_deep_sleep_time = (TextView) view.findViewById(R.id.tv_deep_sleep_time);
		tv_light_sleep_time = (TextView) view.findViewById(R.id.tv_light_sleep_time);
		tv_sleep_time = (TextView) view.findViewById(R.id.tv_sleep_time);
		tv_sleep = (TextView) view.findViewById(R.id.tv_sleep);
		sleep_progress = (ProgressBar) view.findViewById(R.id.sleep_progress);
		tv_heart_rat_max = (TextView) view.findViewById(R.id.tv_heart_rat_max);
		tv_heart_rat_min = (TextView) view.findViewById(R.id.tv_heart_rat_min);
		tv_heart_current = (TextView) view.findViewById(R.id.tv_heart_current);
		tv_step_unit = (TextView) view.findViewById(R.id.tv_step_unit);
		hc_heart_rat = (HistogramChart) view.findViewById(R.id.hc_heart_rat);

		tv_open.setOnClickListener(this);
		ll_top.setOnClickListener(this);
		ll_middle.setOnClickListener(this);
		ll_bottom.setOnClickListener(this);

		// Both receivers are paired with the unregister calls in onDestroy. Because initViews runs
		// only once per instance, each receiver is registered once.
		getActivity().registerReceiver(mReceiver, mFilter());
		getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		// Until a live reading fills any of the three current values, the step, distance and
		// calorie fields show "--" and the unit label is hidden.
		if (currentCal == null && currentDistance == null && currentStep == null) {
			tv_step_unit.setVisibility(View.GONE);
			tv_step_num.setText("--");
			tv_step_mile.setText("--");
			tv_kalo_num.setText("--");
		} else {
			tv_step_unit.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Passing true gives the connected look: green step figures and white heart and sleep text.
	 * Passing false greys all of them. Every state change in this class calls it.
	 */
	private void setTextColor(boolean isNormal) {
		if (isNormal) {
			tv_step_num.setTextColor(getResources().getColor(R.color.greentext));
			tv_step_mile.setTextColor(getResources().getColor(R.color.greentext));
			tv_kalo_num.setTextColor(getResources().getColor(R.color.greentext));
			tv_step_unit.setTextColor(getResources().getColor(R.color.greentext));
			tv_heart_current.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_max.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_min.setTextColor(getResources().getColor(R.color.white));
			tv_sleep.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_step_num.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_step_mile.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_kalo_num.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_step_unit.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_heart_current.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_heart_rat_max.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_heart_rat_min.setTextColor(getResources().getColor(R.color.gray_9b));
			tv_sleep.setTextColor(getResources().getColor(R.color.gray_9b));
		}
	}

	/**
	 * The request is asynchronous. Its result reaches the UI only through callBack, so views
	 * filled here change later, not at return.
	 */
	private void loadData() {
		storeModel.getTopTwoData(callBack);
	}

	/**
	 * A status of 0 means success. Any other status shows the retry state and a failure toast, and
	 * a null entity is ignored. When heartlist is null, heartList is not cleared, so the max and
	 * min texts still show the previous load's values if one filled them, or "--" if none did.
	 */
	private Callback.CommonCallback<BraceTopListEntity> callBack = new Callback.CommonCallback<BraceTopListEntity>() {
		@Override
		public void onSuccess(BraceTopListEntity entity) {
			if (entity != null) {
				if (entity.getStatus() == 0) {
					Logger.i(TAG, String.valueOf(entity.getHeartlist()));
					if (entity.getHeartlist() != null) {
						setData(entity);
					} else {
						setHeartMaxAndMin();
						ToolBox.showToast(getActivity(), "暂无数据");
					}
				} else {
					loadProgressManager.showRefresh("稍后重试！");
					ToolBox.showToast(getActivity(), "数据获取失败");
				}
			}

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			loadProgressManager.showRefresh("稍后重试！");
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}

		@Override
		public void onFinished() {

		}
	};

	private void setData(BraceTopListEntity entity) {
		// hiList and heartList are rebuilt on each load, so max/min cover only the latest load.
		hiList.clear();
		heartList.clear();
		// Each server heart entry becomes one bar whose height and label are its rate. For rates
		// 72 and 88, two bars are titled "72" and "88", and setHeartMaxAndMin then shows max 88
		// and min 72.
		for (int i = 0; i < entity.getHeartlist().size(); i++) {
			HistogramBean mHis = new HistogramBean();
			mHis.setIntro("");
			mHis.setNum(entity.getHeartlist().get(i).getHeartrate());
			mHis.setTitle(String.valueOf(entity.getHeartlist().get(i).getHeartrate()));
			hiList.add(mHis);
			heartList.add(entity.getHeartlist().get(i).getHeartrate());
		}
		Logger.i(TAG, "返回页面心率数据=" + hiList.toString());
		hc_heart_rat.setBeanList(hiList);
		setHeartMaxAndMin();
		if (entity.getLastsleep() != null) {
			tv_aweek_time.setText("起床时间" + entity.getLastsleep().getGetuptime());
			// Sleep durations arrive in minutes and are split into hours and minutes. For example,
			// 135 becomes 2 hours 15 minutes.
			tv_deep_sleep_time.setText("深睡时常" + (entity.getLastsleep().getDeepsleeptime() / 60) + "小时" + (entity.getLastsleep().getDeepsleeptime() % 60) + "分");
			tv_light_sleep_time.setText("浅睡时常" + (entity.getLastsleep().getShallowsleeptime() / 60) + "小时" + (entity.getLastsleep().getShallowsleeptime() % 60)
					+ "分");
			tv_sleep_time.setText("入睡时间" + entity.getLastsleep().getGosleeptime());
			tv_sleep.setText("睡眠" + (entity.getLastsleep().getSleeptime() / 60) + "小时" + (entity.getLastsleep().getSleeptime() % 60) + "分");
			// The bar shows deep sleep as a whole-number percentage of total sleep. With 90 deep
			// minutes out of 450, the progress is 9000 / 450 = 20.
			if ((entity.getLastsleep().getDeepsleeptime() == 0)) {
				sleep_progress.setProgress(0);
			} else {
				sleep_progress.setProgress((entity.getLastsleep().getDeepsleeptime() * 100) / entity.getLastsleep().getSleeptime());
			}
			Logger.i(TAG, "服务器数据===" + entity.getLastsleep().toString());
		}
	}

	private void setHeartMaxAndMin() {
		// Collections.max and Collections.min throw on an empty list, so the empty case shows "--"
		// instead.
		if (heartList != null && heartList.size() > 0) {
			String maxHeartRat = String.valueOf(Collections.max(heartList));
			String minHeartRat = String.valueOf(Collections.min(heartList));
			tv_heart_rat_max.setText("最大值:" + maxHeartRat);
			tv_heart_rat_min.setText("最小值:" + minHeartRat);
		} else {
			tv_heart_rat_max.setText("最大值:--");
			tv_heart_rat_min.setText("最小值:--");
		}
	}

	@Override
	public void onClick(View v) {
		// The bottom row opens the heart list, the middle row opens sleep history for a result,
		// the top row opens step history carrying the current values, and tv_open acts on the
		// connection state.
		switch (v.getId()) {
		case R.id.ll_bottom:
			JumpUtils.JumpTo(getActivity(), HeartListActivity.class);
			break;
		case R.id.tv_open:
			toOprateState();
			break;
		case R.id.ll_middle:
			JumpUtils.JumpToForResult(getActivity(), HisSleepListActivity.class, 1003);
			break;
		case R.id.ll_top:
			Bundle bundle = new Bundle();
			bundle.putString("current_step_", currentStep);
			bundle.putString("current_cal_", currentCal);
			if (k2Andk3.equals("k3")) {
				Logger.i(TAG, "k2Andk3==" + k2Andk3);
				// The stored distance is parsed and truncated toward zero, so "1234.7" is passed
				// as "1234". Both branches pass the same value and differ only in their log text.
				bundle.putString("current_dis_", String.valueOf((int) Double.parseDouble(distance)));
				Logger.i(TAG, "实时数据===传入下用页面11,currentStep=" + currentStep + ",currentCal=" + currentCal + ",distance=" + String.valueOf((int) Double.parseDouble(distance)));
			} else {
				bundle.putString("current_dis_", String.valueOf((int) Double.parseDouble(distance)));
				Logger.i(TAG, "实时数据===传入下用页面22,currentStep=" + currentStep + ",currentCal=" + currentCal + ",distance=" + String.valueOf((int) Double.parseDouble(distance)));
			}

			JumpUtils.JumpTo(getActivity(), StepCountListActivity.class, bundle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is compared against 1003, the number also used as the request code when
		// HisSleepListActivity is started. When it matches, the server data is reloaded.
		if (1003 == resultCode) {
			Logger.i(TAG, "回调数据结果。。。。。。。。。。。。。。。。。");
			loadData();
		}
	}

	// 蓝牙状态操作 设备未打开 打开蓝牙 。设备未绑定。跳转绑定界面。已绑定未连接 连接蓝牙
	private void toOprateState() {
		// conType decides the action. "0" turns Bluetooth on, "1" opens the band type screen to
		// bind a band, and "2" reconnects. The connecting text is set at once, and the outcome
		// arrives later through updateStatue or the GATT broadcasts.
		if (conType.equals("0")) {
			Logger.i(TAG, "打开蓝牙。。。。。。。。。");
			BluetoothUtil.turnOnBluetooth();
		} else if (conType.equals("1")) {
			JumpUtils.JumpTo(getActivity(), BraceletTypeActivity.class);
		} else if (conType.equals("2")) {
			if (k2Andk3.equals("k2")) {
				if (ApplicationInfo.utils != null) {
					ApplicationInfo.utils.setCallback(K3AllDatasFragment.this);
					Logger.i(TAG, "注册k2蓝牙回调监听............onResume");
				}
				ApplicationInfo.utils.getLastDevice();
			} else {
				if (mBluetoothLeService != null) {
					// For K3, the band's MAC address saved in preferences is the connection
					// target. Nothing happens when the service reference is still null.
					mBluetoothLeService.connect(SharedPreferencesUtils.getBlueMacAddress(getActivity()));
				}
			}
			tv_open.setText("连接中...");
			tv_state.setText("正在连接中");
		}
	}

	@Override
	public void onResume() {
		// loadData returns at once and getSleepData fills the sleep views straight away from
		// preferences. The server response arrives later and overwrites those views through
		// setData if it carries a last-sleep record.
		loadData();
		getSleepData();
		if (BluetoothUtil.isBluetoothEnabled()) {
			toCheckBindAndCon();
		} else {
			conType = "0";
			bluetoothStatus = "off";
			setBluetoothState(bluetoothStatus);
			setTextColor(false);
		}

		super.onResume();
		YouMengSTA.getInstance().Fragment_onResume(this.getClass().getName());
	}

	/**
	 * 获取昨天睡眠数据
	 * */
	private void getSleepData() {
		// Each preference key falls back to a placeholder when it is empty. For example, an empty
		// "time_go" shows the sleep-start label followed by a dash.
		sleepTimeTotal = SharedPreferencesUtils.getSleepData(getActivity(), "time_total").isEmpty() ? "没有获取到昨晚的睡眠数据" : "睡眠"
				+ SharedPreferencesUtils.getSleepData(getActivity(), "time_total");
		sleepTimeGo = SharedPreferencesUtils.getSleepData(getActivity(), "time_go").isEmpty() ? "入睡时间——" : "入睡时间" + SharedPreferencesUtils.getSleepData(getActivity(), "time_go");
		sleepTimeGet = SharedPreferencesUtils.getSleepData(getActivity(), "time_getup").isEmpty() ? "起床时间——" : "起床时间"
				+ SharedPreferencesUtils.getSleepData(getActivity(), "time_getup");
		sleepTimeDeep = SharedPreferencesUtils.getSleepData(getActivity(), "time_deep").isEmpty() ? "深睡时长:——" : "深睡时长:"
				+ SharedPreferencesUtils.getSleepData(getActivity(), "time_deep");
		sleepTimeShallow = SharedPreferencesUtils.getSleepData(getActivity(), "time_shallow").isEmpty() ? "浅睡时长:——" : "浅睡时长:"
				+ SharedPreferencesUtils.getSleepData(getActivity(), "time_shallow");
		// The stored percentage becomes the progress value without change. A stored 0 leaves the
		// bar empty.
		sleepTimeVbat = SharedPreferencesUtils.getSleepVbat(getActivity(), "time_vbat") == 0 ? 0 : SharedPreferencesUtils.getSleepVbat(getActivity(), "time_vbat");
		Logger.i(TAG, "进度百分比=" + sleepTimeVbat);

		tv_aweek_time.setText(sleepTimeGet);
		tv_deep_sleep_time.setText(sleepTimeDeep);
		tv_light_sleep_time.setText(sleepTimeShallow);
		tv_sleep_time.setText(sleepTimeGo);
		tv_sleep.setText(sleepTimeTotal);
		sleep_progress.setProgress(sleepTimeVbat);
	}

	/**
	 * Puts the popup at the top centre over ll_top, sets conType to "1" so that tapping tv_open
	 * goes to binding, and shows the banner.
	 */
	private void showBindBluetooth() {
		popwindow.showAtLocation(ll_top, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		tv_open.setText("去绑定");
		tv_state.setText("手环未绑定");
		conType = "1";
		setTextColor(false);
		rl_connect.setVisibility(View.VISIBLE);
	}

	/**
	 * 蓝牙是否绑定
	 **/
	private boolean checkBluetoothIsBind() {
		// A band counts as bound when its stored name is non-empty. The K2 history is checked
		// separately by the callers.
		return SharedPreferencesUtils.getBluethName(getActivity()).isEmpty() ? false : true;
	}

	/**
	 * 蓝牙是否连接
	 **/

	private boolean checkBlueIsConnected() {
		// Requires mBluetoothLeService to be set. It is only set once a GATT-connected broadcast
		// has arrived.
		return mBluetoothLeService.isConnected();
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Fragment_onPause(this.getClass().getName());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreate = true;
	}

	/**
	 * Each time the fragment becomes visible, it re-registers itself as the K2 and K3 listener and
	 * then picks the first matching state: Bluetooth off, not bound, K2 connected, K3 service
	 * present, or bound but not connected. When the K3 service exists but is not connected, that
	 * branch changes nothing and the later not-connected branch is skipped.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			ApplicationInfo.utils.setCallback(K3AllDatasFragment.this);
			ApplicationInfo.utils.setCurcallback(K3AllDatasFragment.this);
			Logger.i(TAG, "注册k2蓝牙回调监听");

			((MainActivity) getActivity()).setCallback(K3AllDatasFragment.this);
			Logger.i(TAG, "注册k3蓝牙回调监听");

			if (BluetoothUtil.isBluetoothEnabled()) {
				if (!checkBluetoothIsBind() && ApplicationInfo.utils.getHistory().isEmpty()) {
					showBindBluetooth();
					Logger.i(TAG, "蓝牙未绑定。。。。。。。。。。。。。");
				} else if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTED) {
					rl_connect.setVisibility(View.GONE);
					setTextColor(true);
					// Restores live values from the ApplicationInfo singleton before showing them,
					// so figures from earlier readings reappear after the fragment is recreated.
					getLongK2Data();
					if (currentStep != null && currentDistance != null && currentCal != null) {
						tv_step_num.setText(currentStep);
						tv_step_mile.setText(currentDistance);
						tv_kalo_num.setText(currentCal);
					}
					Logger.i(TAG, "k2实时步数首页显示currentCal====" + currentCal + "distance=" + distance + "currentStep=" + currentStep);
					k2Andk3 = "k2";
					Logger.i(TAG, "K2\u00a0手环连接状态。。。。。。。。。。");
				} else if (mBluetoothLeService != null) {
					if (mBluetoothLeService.isConnected()) {
						rl_connect.setVisibility(View.GONE);
						setTextColor(true);
						k2Andk3 = "k3";
					}
				} else if (!ApplicationInfo.utils.getHistory().isEmpty() || checkBluetoothIsBind()) {
					conType = "2";
					setTextColor(false);
					if (!ApplicationInfo.utils.getHistory().isEmpty()) {
						k2Andk3 = "k2";
						tv_open.setText("去连接");
						tv_state.setText("手环未连接");
						rl_connect.setVisibility(View.VISIBLE);
						Logger.i(TAG, "K2\u00a0手环未连接。。。。。。。。。。。。。。。。。");

					} else if (checkBluetoothIsBind()) {
						k2Andk3 = "k3";
						tv_open.setText("去连接");
						tv_state.setText("手环未连接");
						rl_connect.setVisibility(View.VISIBLE);
						Logger.i(TAG, "K3\u00a0手环未连接。。。。。。。。。。。。。。。。。");
					}
				}
			} else {
				conType = "0";
				bluetoothStatus = "off";
				setBluetoothState(bluetoothStatus);
				setTextColor(false);
			}
			// After the status checks, this gives the one-time server load a chance to run if
			// onCreate has already happened.
			load();
		}
	}

	/**
	 * 获取 k2数据
	 * */
	private void getLongK2Data() {
		// Copies only non-null values, so a field that is already set is kept when the singleton
		// has nothing for it.
		if (ApplicationInfo.getInstance().getCurrentCal() != null) {
			currentCal = ApplicationInfo.getInstance().getCurrentCal();
		}
		if (ApplicationInfo.getInstance().getCurrentDistance() != null) {
			currentDistance = ApplicationInfo.getInstance().getCurrentDistance();
		}
		if (ApplicationInfo.getInstance().getCurrentStep() != null) {
			currentStep = ApplicationInfo.getInstance().getCurrentStep();
		}
		if (ApplicationInfo.getInstance().getDistance() != null) {
			distance = ApplicationInfo.getInstance().getDistance();
		}
	}

	private void load() {
		// The request runs only after onCreate and while the fragment is visible. Because both
		// onActivityCreated and setUserVisibleHint call here, whichever comes last with both
		// conditions true triggers it, and the flags stop any repeat.
		if (isCreate && getUserVisibleHint() && !isHasLaodOnce) {
			Logger.i(TAG, "开始进行网络请求了");
			isCreate = false;
			isHasLaodOnce = true;
			loadData();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		load();
	}

	// 注册接受广播
	private IntentFilter mFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}

	// 蓝牙状态接收器
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// A missing extra defaults to 0, which matches none of the four states handled
				// below, so it is ignored.
				int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (blueState) {
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("TAG", "TURNING_ON");
					break;
				case BluetoothAdapter.STATE_ON:
					// setBluetoothState("on") rechecks binding and connection first. The colour is
					// then set from the K3 service, but the K2 block runs after it and overwrites
					// that colour whenever ApplicationInfo.utils exists, so the K2 status decides
					// the final look.
					bluetoothStatus = "on";
					setBluetoothState(bluetoothStatus);
					if (mBluetoothLeService != null) {
						if (mBluetoothLeService.isConnected()) {
							setTextColor(true);
						} else {
							setTextColor(false);
						}
					} else {
						setTextColor(false);
					}

					if (ApplicationInfo.utils != null) {
						if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECTED) {
							setTextColor(true);
						} else {
							setTextColor(false);
						}
					} else {
						setTextColor(false);
					}
					Log.e("TAG", "STATE_ON");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("TAG", "STATE_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_OFF:
					bluetoothStatus = "off";
					setBluetoothState(bluetoothStatus);
					setTextColor(false);
					Log.e("TAG", "STATE_OFF");
					break;
				}
				break;
			}
		}
	};

	/**
	 * For "on", the bind and connection check decides the banner. Any other value shows the
	 * Bluetooth-off banner and sets conType to "0", so tapping tv_open turns Bluetooth on.
	 */
	private void setBluetoothState(String bluetoothStatus2) {
		if (bluetoothStatus2.equals("on")) {
			toCheckBindAndCon();
		} else {
			setTextColor(false);
			tv_open.setText("开启");
			tv_state.setText("蓝牙未开启");
			rl_connect.setVisibility(View.VISIBLE);
			conType = "0";
		}
	}

	/**
	 * 检查手环绑定和连接状态
	 */
	private void toCheckBindAndCon() {
		// The whole check is skipped when ApplicationInfo.utils is null. When both a K2 history
		// and a bound K3 with a live service exist, the K3 block runs last and its k2Andk3, banner
		// and colour win.
		if (ApplicationInfo.utils != null) {
			if (!checkBluetoothIsBind() && ApplicationInfo.utils.getHistory().isEmpty()) {
				conType = "1";
				rl_connect.setVisibility(View.VISIBLE);
				tv_open.setText("去绑定");
				tv_state.setText("手环未绑定");
				setTextColor(false);
			} else {
				Logger.i(TAG, "检查手环绑定连接状态。。。。。。。。。。。");
				if (ApplicationInfo.utils != null) {

					// The step listener is registered only when none is set, so an existing
					// listener is not replaced.
					if (ApplicationInfo.utils.getCurcallback() == null) {
						ApplicationInfo.utils.setCurcallback(K3AllDatasFragment.this);
						Logger.i(TAG, "第一次连接k2 注册蓝牙回调。。。。。。。。。。");
					}

					if (!ApplicationInfo.utils.getHistory().isEmpty()) {
						Logger.i(TAG, "ApplicationInfo.utils=" + ApplicationInfo.utils.getStatus());
						k2Andk3 = "k2";
						// BluetoothUtils.CONNECT is treated as not yet connected. Every other
						// status falls to the connected branch.
						if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECT) {
							rl_connect.setVisibility(View.VISIBLE);
							tv_open.setText("连接");
							tv_state.setText("手环未连接");
							conType = "2";
							setTextColor(false);
							if (currentStep != null && currentDistance != null && currentCal != null) {
								tv_step_num.setText(currentStep);
								tv_step_mile.setText(currentDistance);
								tv_kalo_num.setText(currentCal);
							}
							Logger.i(TAG, "k2手环未连接。。。。。。。。。。。");
						} else {
							Logger.i(TAG, "手环已连接。。。。。。。。。。。");
							setTextColor(true);
							rl_connect.setVisibility(View.GONE);
						}
					}
				}
				if (mBluetoothLeService != null && checkBluetoothIsBind()) {
					k2Andk3 = "k3";
					if (!mBluetoothLeService.isConnected()) {
						rl_connect.setVisibility(View.VISIBLE);
						tv_open.setText("连接");
						tv_state.setText("手环未连接");
						conType = "2";
						setTextColor(false);
						Logger.i(TAG, "k3手环未连接。。。。。。。。。。。");
					} else {
						Logger.i(TAG, "手环已连接。。。。。。。。。。。");
						setTextColor(true);
						rl_connect.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the two receivers registered in initViews.
		getActivity().unregisterReceiver(mReceiver);
		getActivity().unregisterReceiver(mGattUpdateReceiver);
		super.onDestroy();
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			System.out.println("action = " + action);
			// The four action checks are separate ifs compared against the same strings as
			// makeGattUpdateIntentFilter, so each broadcast triggers at most its own block.
			if ("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.i(TAG, "bluetooth is discovered!ACTION_GATT_SERVICES_DISCOVERED");
				if (mBluetoothLeService != null)
					displayGattServices(mBluetoothLeService.getSupportedGattServices());
			}
			if ("com.ble.activity.ACTION_RSSI_REFRESH".equals(action)) {
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!");
			}
			if ("com.ble.activity.ACTION_GATT_CONNECTED".equals(action)) {
				Log.i(TAG, "bluetooth is ACTION_GATT_CONNECTED!");
				// The service reference is taken from MainActivity only when a connection is
				// reported. Until then, the K3 reconnect in toOprateState and the K3 step update
				// do nothing.
				mBluetoothLeService = ((MainActivity) getActivity()).mBluetoothLeService;
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!" + mBluetoothLeService);
				rl_connect.setVisibility(View.GONE);
				setTextColor(true);
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!k3开始同步数据。。。。。。。。。。。。。。。");
				// A Handler created here binds to the looper of the thread running onReceive. The
				// two synData calls run together on that looper 2000 ms after the connection.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((BleParentActivity) getActivity()).synData(mBluetoothLeService);
						((BleParentActivity) getActivity()).synData(mBluetoothLeService);
					}
				}, 2000);
			}
			if ("com.ble.activity.ACTION_GATT_DISCONNECTED".equals(action)) {
				Log.i(TAG, "bluetooth is ACTION_GATT_DISCONNECTED!");
				tv_open.setText("重新连接");
				tv_state.setText("手环连接失败");
				// Setting conType to "2" makes the next tap on tv_open try to reconnect.
				conType = "2";
				rl_connect.setVisibility(View.VISIBLE);
				setTextColor(false);
			}
		}
	};

	/**
	 * Registers the same four action strings that mGattUpdateReceiver compares against.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.ble.activity.ACTION_RSSI_REFRESH");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}
	public BluetoothGattCharacteristic mNotifyCharacteristic = null;

	/**
	 * Walks every characteristic of every service. The one whose UUID equals the fixed string has
	 * notifications enabled and is kept in mNotifyCharacteristic, and if several match, the last
	 * one is kept. A null list returns at once.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			String uuid = gattService.getUuid().toString();

			Log.i(TAG, "service:" + uuid);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();

				Log.i(TAG, "characteristic:" + uuid);

				if (uuid.equals("14702853-620a-3973-7c78-9cfff0876abd")) {
					Log.i(TAG, "==>setNotify:" + uuid);
					mNotifyCharacteristic = gattCharacteristic;
					// Requires mBluetoothLeService to be non-null. The only caller checks it
					// before calling here.
					mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
				}
			}
		}
	}

	/**
	 * Requires mBluetoothLeService to be set before it is called.
	 */
	private void startBlueConnect(String blueAddress) {
		mBluetoothLeService.connect(blueAddress);
	
	}

	@Override
	public void updateUI(boolean arg0) {

	}

	@Override
	public void updateUI(BluetoothDevice arg0, int arg1) {

	}

	/**
	 * K2 connection callback. true hides the banner and brightens the text, while false shows the
	 * banner with the connect prompt and greys the figures.
	 */
	@Override
	public void updateStatue(boolean flag) {
		Logger.i(TAG, "flagflag==" + flag);
		if (flag) {
			rl_connect.setVisibility(View.GONE);
			setTextColor(true);
		} else {
			rl_connect.setVisibility(View.VISIBLE);
			setTextColor(false);
			tv_open.setText("连接");
			tv_state.setText("手环未连接");
			Logger.i(TAG, "k2手环断开了连接");
		}
	}

	@Override
	public void startForResult() {

	}

	@Override
	public void finishUI() {

	}

	// k2实时步数数据
	StepCountUploadEntity sEntity;
	/**
	 * Handles only what 100, which uopdateStepUI posts. The no-argument Handler binds to the
	 * looper of the thread that creates the fragment.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.e(TAG, "MainActivity--handler-->实时上传数据今日实时数据");
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				sEntity = (StepCountUploadEntity) msg.obj;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				// Distance is scaled by 0.001 and formatted to two decimals, so "1234" becomes
				// "1.23". distance keeps the raw "1234" for onClick.
				currentDistance = fnum.format(Float.parseFloat(sEntity.getDistance()) * 0.001);
				distance = sEntity.getDistance();
				// Calories are parsed and truncated, so "56.8" is shown as "56".
				currentCal = String.valueOf((int) Float.parseFloat(sEntity.getCalorie()));
				currentStep = sEntity.getStep();
				tv_step_num.setText(currentStep);
				tv_step_mile.setText(currentDistance);
				tv_kalo_num.setText(currentCal);
				// Storing the values in the singleton lets getLongK2Data restore them when the
				// fragment becomes visible again.
				ApplicationInfo.getInstance().setCurrentCal(currentCal);
				ApplicationInfo.getInstance().setCurrentDistance(currentDistance);
				ApplicationInfo.getInstance().setCurrentStep(currentStep);
				ApplicationInfo.getInstance().setDistance(distance);
				Logger.i(TAG, "k2实时步数首页显示currentCal====" + currentCal + "distance=" + distance + "currentStep=" + currentStep);
				tv_step_unit.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void uopdateStepUI(StepCountUploadEntity entity) {
		if (entity != null) {
			// Hands the reading to the handler instead of updating views here, so view changes run
			// on the handler's looper. A null entity is ignored.
			Message msg = handler.obtainMessage();
			msg.obj = entity;
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void uopdateStepK3UI(ExiciseEntity sEntity) {
		if (sEntity != null) {
			// K3 readings are applied only while the service reports connected, and are skipped
			// while the service is still null. The distance text uses the same 0.001 scaling as K2.
			if (mBluetoothLeService != null && mBluetoothLeService.isConnected()) {
				// Unlike the K2 path, currentDistance keeps the raw string here. Later code that
				// displays currentDistance directly therefore shows the unscaled value.
				currentDistance = sEntity.getDistance();
				distance = sEntity.getDistance();
				currentCal = sEntity.getCalorie();
				currentStep = sEntity.getStep();
				tv_step_num.setText(currentStep);
				DecimalFormat fnum = new DecimalFormat("##0.00");
				// With a raw distance of "2500", the field shows "2.50".
				tv_step_mile.setText(fnum.format(Float.parseFloat(distance) * 0.001));
				tv_kalo_num.setText(currentCal);
				tv_step_unit.setVisibility(View.VISIBLE);
			}
			// This log also runs when the reading was skipped, and then it prints the previous
			// values.
			Logger.i(TAG, "k23实时步数首页显示currentCal====" + currentCal + "distance=" + distance + "currentStep=" + currentStep);
		}
	}
}
