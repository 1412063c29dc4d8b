/*
 * Shows a wristband's live steps, distance and calories, last night's sleep summary and recent
 * heart-rate values, plus a banner that walks the user through turning on Bluetooth, binding and
 * connecting. Heart data comes from StoreModel.getTopTwoData into callBack, which fills the
 * histogram and max/min labels, while the sleep text and progress are read from SharedPreferences.
 * Step data arrives by two device paths: k2 through ApplicationInfo.utils callbacks that post
 * handler message 100, and k3 through the BluetoothLeService taken from the main activity and its
 * K3 callback. Connection state lives in conType and k2Andk3; onResume, both broadcast receivers
 * and the status callbacks rewrite them, and toOprateState reads them when the banner button is
 * tapped. The receivers registered in initViews are unregistered in onDestroy.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.xutils.common.Callback;

import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.BraceTopListEntity;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.StepCountUploadEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletK3ConnectActivity;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtil;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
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
 * 手环数据页
 */
public class BraceDataActvity extends SuperActivity implements
		View.OnClickListener, BluetoothUtils.BluetoothCallback, MainActivity.K3BluetoothCallback,BluetoothUtils.CurDataCallback {

	private static final String TAG = "<<<<BraceDataActvity>>>>>";
	private LoadProgressManager loadProgressManager;
	private LinearLayout ll_top, ll_middle, ll_bottom;
	private RelativeLayout rl_connect;
	private TextView tv_step_mile, tv_kalo_num, tv_aweek_time, tv_deep_sleep_time,
			tv_light_sleep_time, tv_step_unit, tv_sleep_time, tv_step_num, tv_sleep,
			tv_heart_current,tv_heart_rat_max,tv_heart_rat_min;
	private BraceletPopwindow popwindow;
	private HistogramChart hc_heart_rat;
	private TextView tv_open, tv_state;
	StepCountUploadEntity sEntity;
	private String currentStep, currentCal, currentDistance;
	private String sleepTimeTotal, sleepTimeGo, sleepTimeGet,
			sleepTimeDeep, sleepTimeShallow;
	private ProgressBar sleep_progress;
	private int sleepTimeVbat ;
	private TitleManager titleManger;

	private boolean isHasLaodOnce;
	private boolean isCreate;
	private boolean isOn;
	private StoreModel storeModel;
	/**
	 * Set in onCreate only when isOn is true, and refreshed from the main activity on a GATT
	 * connected broadcast; null means the k2 path or no k3 service, which several checks below
	 * rely on.
	 */
	BluetoothLeService mBluetoothLeService;//k3
	/**
	 * Built with the no-argument constructor during activity construction, so it runs on the main
	 * looper; uopdateStepUI posts here so k2 step callbacks update views on the UI thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Logger.e(TAG, "MainActivity--handler-->实时上传数据今日实时数据");
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// 刷新k2步数据
				sEntity = (StepCountUploadEntity) msg.obj;
				// Distance is divided by 1000 and formatted with two decimals, e.g. "1234" gives
				// 1.234 and shows "1.23"; the raw string is kept separately in distance for the
				// step list page.
				currentDistance = new DecimalFormat("##0.00").format(Float
						.parseFloat(sEntity.getDistance()) * 0.001);
				distance = sEntity.getDistance();
				// Calories are truncated rather than rounded, e.g. "56.8" becomes "56".
				currentCal = (int) Float.parseFloat(sEntity.getCalorie()) + "";
				currentStep = sEntity.getStep();
				tv_step_num.setText(currentStep);
				tv_step_mile.setText(currentDistance);
				tv_kalo_num.setText(currentCal);

				// Copies the values into the ApplicationInfo singleton so getLongK2Data can
				// restore them later.
				ApplicationInfo.getInstance().setCurrentCal(currentCal);
				ApplicationInfo.getInstance().setCurrentDistance(currentDistance);
				ApplicationInfo.getInstance().setCurrentStep(currentStep);
				ApplicationInfo.getInstance().setDistance(distance);
				Logger.i(TAG, ("k2实时步数首页显示" + "currentCal====" + currentCal
						+ "distance=" + distance + "currentStep=" + currentStep));
				tv_step_unit.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};


	/**
	 * 加载最新心率数据
	 **/
	private Callback.CommonCallback<BraceTopListEntity> callBack = new Callback.CommonCallback<BraceTopListEntity>() {

		@Override
		public void onSuccess(BraceTopListEntity entity) {
			// Both lists are cleared first because loadData runs again on every onResume and on
			// the sleep page result, and without this the values would pile up across reloads.
			hiList.clear();
			heartList.clear();
			if (null != entity) {
				// Status 0 is the only value treated as success; a non-null entity with another
				// status only shows the failure toast, and a null entity leaves the lists empty
				// without touching the labels.
				if (entity.getStatus() == 0) {
					Logger.i(TAG, String.valueOf(entity.getHeartlist()));
					if (entity.getHeartlist() != null) {
						setData(entity);
					} else {
						//设置默认最大值和最小值
						setHeartMaxAndMin();
						ToolBox.showToast(BraceDataActvity.this, "暂无数据");
					}

				} else {
					ToolBox.showToast(BraceDataActvity.this, "数据获取失败");
				}
			}
		}
		@Override
		public void onError(Throwable throwable, boolean b) {
			// Only heartList is emptied here, so the labels fall back to the placeholders while
			// the chart's bean list is left as it was.
			heartList.clear();
			setHeartMaxAndMin();
			ToolBox.showToast(BraceDataActvity.this, "数据获取失败");
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {
		}

		@Override
		public void onFinished() {
		}
	};

	/**
	 * Raw heart rates used only for the max/min labels; hiList holds the same values as chart
	 * beans.
	 */
	private List<Integer> heartList = new ArrayList<>() ;
	List<HistogramBean> hiList = new ArrayList<HistogramBean>();
	/**
	 * Banner state read by toOprateState: "0" Bluetooth off, "1" no bound band, "2" bound but not
	 * connected; "-1" is only the start value.
	 */
	private String conType = "-1";
	private String distance = "0";
	/**
	 * Which band path the banner and step list use: "k2", "k3", or "0" before any check has set
	 * it.
	 */
	private String k2Andk3 = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_k3_alldata_layout);

		//获取界面传递过来的isOn值，为true时使用k3蓝牙服务
		isOn = getIntent().getExtras().getBoolean("isOn");
		if(isOn){
			mBluetoothLeService = ApplicationInfo.getInstance().mActivity.mBluetoothLeService ;
		}
		initViews();
		loadData();
	}

	private void initViews() {
		titleManger = new TitleManager(this, "手环数据", this);
		storeModel = new StoreModel(this);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_middle = (LinearLayout) findViewById(R.id.ll_middle);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// 未连接
		rl_connect = (RelativeLayout) findViewById(R.id.rl_connect);
		popwindow = new BraceletPopwindow(BraceDataActvity.this);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_step_num = (TextView) findViewById(R.id.tv_step_num);
		tv_step_mile = (TextView) findViewById(R.id.tv_step_mile);
		tv_kalo_num = (TextView) findViewById(R.id.tv_kalo_num);
		tv_aweek_time = (TextView) findViewById(R.id.tv_aweek_time);
		tv_deep_sleep_time = (TextView) findViewById(R.id.tv_deep_sleep_time);
		tv_light_sleep_time = (TextView) findViewById(R.id.tv_light_sleep_time);

		tv_sleep_time = (TextView) findViewById(R.id.tv_sleep_time);
		tv_sleep = (TextView) findViewById(R.id.tv_sleep);
		sleep_progress = (ProgressBar) findViewById(R.id.sleep_progress);
		tv_heart_rat_max = (TextView) findViewById(R.id.tv_heart_rat_max);
		tv_heart_rat_min = (TextView) findViewById(R.id.tv_heart_rat_min);
		tv_heart_current = (TextView) findViewById(R.id.tv_heart_current);

		tv_step_unit = (TextView) findViewById(R.id.tv_step_unit);// 加载前默认隐藏
		hc_heart_rat = (HistogramChart) findViewById(R.id.hc_heart_rat);

		// listener
		tv_open.setOnClickListener(this);
		ll_top.setOnClickListener(this);
		ll_middle.setOnClickListener(this);
		ll_bottom.setOnClickListener(this);

		// 注册蓝牙广播
		registerReceiver(mReceiver, mFilter());
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		// 加载前步数数据默认显示“--”
		if (currentCal == null && currentDistance == null && currentStep == null) {
			tv_step_unit.setVisibility(View.GONE);
			tv_step_num.setText("--");
			tv_step_mile.setText("--");
			tv_kalo_num.setText("--");
		} else {
			tv_step_unit.setVisibility(View.VISIBLE);
		}
	}

	/** 设置Textview的文字颜色 **/
	private void setTextColor(boolean isNormal) {
		// isNormal is passed as true when a band is connected and false otherwise; the false
		// branch also colors tv_sleep.
		if (isNormal) {
			tv_step_num.setTextColor(getResources().getColor(
					R.color.white));
			tv_step_mile.setTextColor(getResources().getColor(
					R.color.white));
			tv_kalo_num.setTextColor(getResources().getColor(
					R.color.white));
			tv_step_unit.setTextColor(getResources().getColor(
					R.color.white));
			tv_heart_current.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_max.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_min.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_step_num.setTextColor(getResources().getColor(R.color.white));
			tv_step_mile.setTextColor(getResources().getColor(R.color.white));
			tv_kalo_num.setTextColor(getResources().getColor(R.color.white));
			tv_step_unit.setTextColor(getResources().getColor(R.color.white));
			tv_heart_current.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_max.setTextColor(getResources().getColor(R.color.white));
			tv_heart_rat_min.setTextColor(getResources().getColor(R.color.white));
			tv_sleep.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void loadData() {
		storeModel.getTopTwoData(callBack);
	}

	/**
	 * 设置手环数据
	 *
	 * @param entity
	 */
	private void setData(BraceTopListEntity entity) {
		hiList.clear();
		// Builds one chart bean per record in server order, with the rate as both value and title
		// and an empty intro; each rate is also added to heartList for the max/min labels.
		for (int i = 0 ; i < entity.getHeartlist().size(); i ++) {
			HistogramBean mHis = new HistogramBean();
			mHis.setIntro("");
			mHis.setNum(entity.getHeartlist().get(i).getHeartrate());
			mHis.setTitle(String.valueOf(entity.getHeartlist().get(i).getHeartrate()));
			hiList.add(mHis);
			//设置最大值和最小值（心率）
			heartList.add(entity.getHeartlist().get(i).getHeartrate());
		}
		//此时加载最新的数据
		Logger.i(TAG,"返回页面心率数据="+hiList.toString());
		hc_heart_rat.setBeanList(hiList);

		//设置心率最大值和最小值
		setHeartMaxAndMin();

		if (entity.getLastsleep() != null) {
			Logger.i(TAG, "服务器数据===" + entity.getLastsleep().toString());
		}
	}

	//设置心率最大值和最小值，没有数据时显示默认值
	private void setHeartMaxAndMin() {
		// Collections.max and min throw on an empty list, hence the size check; e.g. rates 72, 88
		// and 65 show max 88 and min 65.
		if (heartList!= null && heartList.size()> 0 ) {
			String maxHeartRat = String.valueOf(Collections.max(heartList));
			String minHeartRat = String.valueOf(Collections.min(heartList));
			tv_heart_rat_max.setText("最大值:"+maxHeartRat);
			tv_heart_rat_min.setText("最小值:"+minHeartRat);
		}else{
			tv_heart_rat_max.setText("最大值:--");
			tv_heart_rat_min.setText("最小值:--");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			this.finish();
			break;
		case R.id.tv_open:
			//点击打开蓝牙或断开或重连按钮
			toOprateState();
			break;
		case R.id.ll_top:// 详细步数
			Bundle bundle = new Bundle();
			bundle.putString("current_step_", currentStep);
			bundle.putString("current_cal_", currentCal);
			// Both branches pass distance truncated to an integer string, e.g. "1234.7" becomes
			// "1234"; currentStep and currentCal may still be null if no step data has arrived.
			if (k2Andk3.equals("k3")) {
				Logger.i(TAG,"k2Andk3=="+k2Andk3);
				bundle.putString("current_dis_",String.valueOf((int)Double.parseDouble(distance)));
				Logger.i(TAG,"实时数据===传入下用页面11,currentStep="+currentStep+",currentCal="+currentCal+",distance="+String.valueOf((int)Double.parseDouble(distance)));
			} else{
				bundle.putString("current_dis_",String.valueOf((int)Double.parseDouble(distance)));
				Logger.i(TAG,"实时数据===传入下用页面22,currentStep="+currentStep+",currentCal="+currentCal+",distance="+String.valueOf((int)Double.parseDouble(distance)));
			}

			JumpUtils.JumpTo(this,StepCountListActivity.class, bundle);
			break;
		case R.id.ll_middle:// 睡眠
			// Opens the sleep history for a result; onActivityResult reloads heart data when the
			// returned result code is 1003.
			JumpUtils.JumpToForResult(this, HisSleepListActivity.class,1003);
			break;
		case R.id.ll_bottom:
			//心率历史列表
			JumpUtils.JumpTo(this, HeartListActivity.class);
			break;
		}
	}

	/**
	 * 延时注册k2、k3蓝牙回调
	 */
	private void intCallBack() {
		// Runs one second later on the main looper and only when ApplicationInfo.utils exists; it
		// registers this activity as both k2 callbacks and as the main activity's k3 callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ApplicationInfo.utils != null) {
					ApplicationInfo.utils.setCallback(BraceDataActvity.this);
					ApplicationInfo.utils.setCurcallback(BraceDataActvity.this);
					Logger.i(TAG,"注册k2蓝牙回调监听");
					//注册k3回调
					ApplicationInfo.getInstance().mActivity.setCallback(BraceDataActvity.this);
					Logger.i(TAG,"注册k3蓝牙回调监听");
				}
			}
		},1000);

	}
	/**
	 * Reached from setBluetoothState("on"). With a bound band it first checks k3; if there is no
	 * k3 service it marks k3 as not connected and then lets checkK2ConnectState switch to k2 when
	 * the k2 history is non-empty.
	 */
	private void toCheckBindAndCon() {
		if (checkBluetoothIsBind()) {
			//去检测是否连接k3
			checkK3ConnectState();
			if (mBluetoothLeService == null) {
				conType = "2";
				k2Andk3 = "k3";
				rl_connect.setVisibility(View.VISIBLE);
				tv_open.setText("连接");
				tv_state.setText("手环未连接");
				setTextColor(false);
				checkK2ConnectState();
			}
		} else {
			// 提示绑定
			conType = "1";
			rl_connect.setVisibility(View.VISIBLE);
			tv_open.setText("去绑定");
			tv_state.setText("手环未绑定");
			setTextColor(false);
		}
	}
	//检测k2是否连接
	private void checkK2ConnectState() {
		if (ApplicationInfo.utils !=null) {
			// Installs this activity as the current-data callback only when none is set, so an
			// existing listener is not replaced.
			if (ApplicationInfo.utils.getCurcallback() == null) {
				ApplicationInfo.utils.setCurcallback(this);
			}
			// An empty k2 history leaves k2Andk3 and the banner unchanged.
			if (!ApplicationInfo.utils.getHistory().isEmpty()) {
				Logger.i(TAG, "ApplicationInfo.utils=" + ApplicationInfo.utils.getStatus());
				k2Andk3 = "k2";
				// When the status equals BluetoothUtils.CONNECT the not-connected banner is shown
				// and the cached step values are written back; any other status hides the banner.
				if (ApplicationInfo.utils.getStatus() == BluetoothUtils.CONNECT) {
					rl_connect.setVisibility(View.VISIBLE);
					tv_open.setText("连接");
					tv_state.setText("手环未连接");
					conType = "2";
					setTextColor(false);
					// 首次进入不重置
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
	}
	//检测k3是否连接
	private void checkK3ConnectState() {
		// Does nothing without a k3 service or a bound band; otherwise the banner follows
		// isConnected().
		if (mBluetoothLeService!=null&&checkBluetoothIsBind() ) {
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
	/**
	 * Called from onResume only when Bluetooth is on. Not bound shows the bind popup; a connected
	 * k3 service hides the banner and asks the main activity to synVbat; no k3 service picks k2 if
	 * its history is non-empty, else k3, and shows the not-connected banner. A k3 service that
	 * exists but is disconnected changes nothing here.
	 */
	private void initBraceConnect() {
		//注册步数回调
		intCallBack();

		// 蓝牙是否打开
		if (BluetoothUtil.isBluetoothEnabled()){
			//检测手环是否绑定
			if(!checkBluetoothIsBind()){
				showBindBluetooth() ;
				Logger.i(TAG, "蓝牙未绑定。。。。。。。。。。。。。");
			}else{
				//检测是否连接（K3）
				if(mBluetoothLeService!=null) {
					if (mBluetoothLeService.isConnected()) {
						//这里已经连接
						rl_connect.setVisibility(View.GONE);
						setTextColor(true);
						//同步vabt
						ApplicationInfo.getInstance().mActivity.synVbat();
						k2Andk3 = "k3";
					}
				}else{
					if (checkBluetoothIsBind()) {
						conType = "2";
						setTextColor(false);
						//检测K2设备是否连接
						if (ApplicationInfo.utils != null && !ApplicationInfo.utils.getHistory().isEmpty()) {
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
				}
			}
		}else {
			//如果蓝牙未打开（执行开启蓝牙）
			conType = "0";
			bluetoothStatus = "off" ;
			setBluetoothState(bluetoothStatus);
			setTextColor(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从页面返回时加载最新的心率数据
		if (1003==resultCode) {
			Logger.i(TAG,"回调数据结果。。。。。。。。。。。。。。。。。");
			loadData();
		}
	}
	//点击打开蓝牙、断开或重连按钮
	private void toOprateState() {
		// 去开启蓝牙
		if (conType.equals("0")) {
			Logger.i(TAG, "打开蓝牙。。。。。。。。。");
			BluetoothUtil.turnOnBluetooth() ;
		} else if (conType.equals("1")) {
			// 去绑定
			JumpUtils.JumpTo(BraceDataActvity.this,
					BraceletK3ConnectActivity.class);
			Log.d("断开之后", "断开之后");
		} else if (conType.equals("2")) {
			// 去连接
			if (k2Andk3.equals("k2")) {
				if (ApplicationInfo.utils != null) {
					ApplicationInfo.utils.setCallback(this);
					Logger.i(TAG,"注册k2蓝牙回调监听" + "............onResume");
				}
				ApplicationInfo.utils.getLastDevice();
			} else {
				if(mBluetoothLeService!=null){
					mBluetoothLeService.connect(SharedPreferencesUtils.getBlueMacAddress(this)); //连接k3
					Log.d("断开之后重连", "断开之后重连");
				}
			}
			// The banner shows the connecting text for any conType "2" tap, including when no k3
			// service was available to connect.
			tv_open.setText("连接中...");
			tv_state.setText("正在连接中");
		}
	}
	@Override
	public void onResume() {
		// Heart data, sleep data and connection state are all refreshed on each resume, so
		// returning from binding or settings pages updates the banner.
		loadData();
		// 加载睡眠数据
		getSleepData();

		//无论何时都检测手机蓝牙是否为开启状态
		if (BluetoothUtil.isBluetoothEnabled()) {
			initBraceConnect() ;
		}else{
			//如果蓝牙未打开（执行开启蓝牙）
			conType = "0";
			bluetoothStatus = "off" ;
			setBluetoothState(bluetoothStatus);
			setTextColor(false);
		}

		super.onResume();
		YouMengSTA.getInstance().Fragment_onResume(getClass().getName());
	}

	/**
	 * 从sharedpreferences获取是否有睡眠数据
	 */
	private void getSleepData() {

		// Each sleep value is shown with its label when the stored string is non-empty and with a
		// placeholder text otherwise; each key is read twice from preferences.
		sleepTimeTotal = (!SharedPreferencesUtils.getSleepData(
				BraceDataActvity.this, "time_total").isEmpty()) ? "睡眠"
				+ SharedPreferencesUtils.getSleepData(BraceDataActvity.this,
						"time_total") : "没有获取到昨晚的睡眠数据";
		sleepTimeGo = (!SharedPreferencesUtils.getSleepData(
				BraceDataActvity.this, "time_go").isEmpty()) ? "入睡时间"
				+ SharedPreferencesUtils.getSleepData(BraceDataActvity.this,
						"time_go") : "入睡时间——";
		sleepTimeGet = (!SharedPreferencesUtils.getSleepData(
				BraceDataActvity.this, "time_getup").isEmpty()) ? "起床时间"
				+ SharedPreferencesUtils.getSleepData(BraceDataActvity.this,
						"time_getup") : "起床时间——";
		sleepTimeDeep = (!SharedPreferencesUtils.getSleepData(
				BraceDataActvity.this, "time_deep").isEmpty()) ? "深睡时长:"
				+ SharedPreferencesUtils.getSleepData(BraceDataActvity.this,
						"time_deep") : "深睡时长:——";

		sleepTimeShallow = (!SharedPreferencesUtils.getSleepData(
				BraceDataActvity.this, "time_shallow").isEmpty()) ? "浅睡时长:"
				+ SharedPreferencesUtils.getSleepData(BraceDataActvity.this,
						"time_shallow") : "浅睡时长:——";
		// A stored value of 0 and a missing value both leave the progress bar empty.
		sleepTimeVbat = (SharedPreferencesUtils.getSleepVbat(
				BraceDataActvity.this, "time_vbat")!=0) ?
				SharedPreferencesUtils.getSleepVbat(
				BraceDataActvity.this, "time_vbat") :0;
		Logger.i(TAG,"进度百分比="+sleepTimeVbat);

		tv_aweek_time.setText(sleepTimeGet);
		tv_deep_sleep_time.setText(sleepTimeDeep);
		tv_light_sleep_time.setText(sleepTimeShallow);
		tv_sleep_time.setText(sleepTimeGo);
		tv_sleep.setText(sleepTimeTotal);
		sleep_progress.setProgress(sleepTimeVbat);
	}
	/**
	 * 未绑定的状态设置
	 */
	private void showBindBluetooth() {
		//主线程运行
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popwindow.showAtLocation(ll_top, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}, 500);

		tv_open.setText("去绑定");
		tv_state.setText("手环未绑定");
		// 去绑定
		conType = "1";
		setTextColor(false);
		rl_connect.setVisibility(View.VISIBLE);
	}

	/**
	 * 手环是否已经绑定
	 * 
	 * @return
	 */
	private boolean checkBluetoothIsBind() {
		// A band counts as bound exactly when a non-empty band name is stored in preferences.
		return (!SharedPreferencesUtils.getBluethName(BraceDataActvity.this)
				.isEmpty()) ? true : false;
	}
	private boolean checkBlueIsConnected() {
		return mBluetoothLeService.isConnected();
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Fragment_onPause(getClass().getName());
	}

	private String bluetoothStatus;

	/**
	 * Each field is overwritten only when the ApplicationInfo copy is non-null, so existing values
	 * survive missing shared ones.
	 */
	private void getLongK2Data() {
		if (ApplicationInfo.getInstance().getCurrentCal() != null) {
			currentCal = ApplicationInfo.getInstance().getCurrentCal();
		}
		if (ApplicationInfo.getInstance().getCurrentDistance() != null) {
			currentDistance = ApplicationInfo.getInstance()
					.getCurrentDistance();
		}
		if (ApplicationInfo.getInstance().getCurrentStep() != null) {
			currentStep = ApplicationInfo.getInstance().getCurrentStep();
		}
		if (ApplicationInfo.getInstance().getDistance() != null) {
			distance = ApplicationInfo.getInstance().getDistance();
		}
	}

	/**
	 * 动态添加蓝牙状态改变广播
	 */
	private IntentFilter mFilter() {

		IntentFilter filter = new IntentFilter();
		// Only adapter on/off transitions are heard; connection events come through
		// mGattUpdateReceiver.
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		return filter;
	}

	/**
	 * 设置蓝牙的状态 蓝牙开启时检测设备是否绑定
	 */
	private void setBluetoothState(String bOpen) {
		// Any string other than "on" is treated as Bluetooth off and sets conType to "0".
		if (bOpen.equals("on")) {
			toCheckBindAndCon() ;
		} else {
			setTextColor(false);
			tv_open.setText("开启");
			tv_state.setText("蓝牙未开启");
			rl_connect.setVisibility(View.VISIBLE);
			conType = "0";
		}
	}

	/**
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		unregisterReceiver(mGattUpdateReceiver);
		// Pending step updates and posted tasks are dropped so none can touch views after destroy.
		handler.removeCallbacksAndMessages(null);
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * 蓝牙广播接收器
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			// 蓝牙状态改变广播
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// The default 0 matches none of the adapter STATE_ constants, so an intent without
				// the extra falls to the default branch and changes nothing.
				int blueState = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, 0);
				switch (blueState) {
				// 蓝牙断开
				case BluetoothAdapter.STATE_OFF:
					bluetoothStatus = "off";
					setBluetoothState(bluetoothStatus);
					setTextColor(false);
					Log.e("TAG", "STATE_OFF");
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("TAG", "TURNING_ON");
					break;
				case BluetoothAdapter.STATE_ON:
					// After Bluetooth turns on, the bind/connect check runs again and the text
					// color then follows the k3 service's connection, staying in the disconnected
					// style when there is no service.
					bluetoothStatus = "on";
					setBluetoothState(bluetoothStatus);
					if(mBluetoothLeService!=null){
						if(mBluetoothLeService.isConnected()){
							setTextColor(true);
						}else{
							setTextColor(false);
						}
					}else{
						setTextColor(false);
					}
					Log.e("TAG", "STATE_ON");

					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("TAG", "STATE_TURNING_OFF");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Listens for the four action strings registered in makeGattUpdateIntentFilter; the RSSI
	 * action is only logged.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println("action = " + action);

			if ("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.i(TAG, "bluetooth is discovered!" + "ACTION_GATT_SERVICES_DISCOVERED");
					// Service discovery needs the k3 service to read the service list from;
					// without it the broadcast is ignored.
					if (mBluetoothLeService != null)
						displayGattServices(mBluetoothLeService.getSupportedGattServices());
			}
			if ("com.ble.activity.ACTION_RSSI_REFRESH".equals(action)) {
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!");
			}

			if ("com.ble.activity.ACTION_GATT_CONNECTED".equals(action)) {
				//ble is connected
				Log.i(TAG, "bluetooth is ACTION_GATT_CONNECTED!");
				// Takes the service reference again from the main activity, so a later k3
				// connection works even if isOn was false at creation.
				mBluetoothLeService=ApplicationInfo.getInstance().mActivity.mBluetoothLeService;
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!"+mBluetoothLeService);
				rl_connect.setVisibility(View.GONE);
				setTextColor(true);
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!"+"k3开始同步数据。。。。。。。。。。。。。。。");
			}
			if ("com.ble.activity.ACTION_GATT_DISCONNECTED".equals(action)) {
				//ble is disconnected
				Log.i(TAG, "bluetooth is ACTION_GATT_DISCONNECTED!");
				// A disconnect while Bluetooth is off is left to mReceiver, which shows the
				// Bluetooth-off banner instead.
				if(BluetoothUtil.isBluetoothEnabled()){
					//断掉了
					tv_open.setText("重新连接");
					tv_state.setText("手环连接失败");
					setTextColor(false);
					conType = "2";
					rl_connect.setVisibility(View.VISIBLE);
				}

			}
		}

	};
	/**
	 * Holds the last characteristic that displayGattServices enabled notifications on; null until
	 * one matches.
	 */
	public BluetoothGattCharacteristic mNotifyCharacteristic=null;
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.ble.activity.ACTION_RSSI_REFRESH");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}
	/**
	 * Walks every characteristic of every discovered service and enables notification on each
	 * whose UUID equals the fixed string below; a null service list returns at once.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null) return;
		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			String uuid = gattService.getUuid().toString();
			Log.i(TAG,"service:"+uuid);
			List<BluetoothGattCharacteristic> gattCharacteristics =
					new ArrayList<BluetoothGattCharacteristic>();

			// Loops through available Characteristics.
			gattCharacteristics = gattService.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas =
					new ArrayList<BluetoothGattCharacteristic>();
			for (BluetoothGattCharacteristic gattCharacteristic :
					gattCharacteristics) {
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				Log.i(TAG,"characteristic:"+uuid);
				String setuuid="14702853-620a-3973-7c78-9cfff0876abd";
				if (uuid.equals(setuuid)){
					Log.i(TAG,"==>setNotify:"+uuid);
					mNotifyCharacteristic=gattCharacteristic;
					mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
				}
			}
		}
	}

	@Override
	public void updateUI(boolean isConnect) {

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
	public void updateStatue(boolean isConnect) {
		Logger.i(TAG,"flagflag=="+isConnect);
		if (isConnect) {
			rl_connect.setVisibility(View.GONE);
			setTextColor(true);
		}else{
			rl_connect.setVisibility(View.VISIBLE);
			setTextColor(false);
			tv_open.setText("连接");
			tv_state.setText("手环未连接");
			conType = "2";
			Logger.i(TAG,"k2手环断开了连接");
		}
	}



	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void uopdateStepUI(StepCountUploadEntity sEntity) {
		if (sEntity != null) {
			Message msg = handler.obtainMessage();
			msg.obj = sEntity;
			msg.what = 100;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void uopdateStepK3UI(ExiciseEntity sEntity) {
		if (sEntity!= null) {
			//如果是在连接时更新步数
			if(mBluetoothLeService!=null&&mBluetoothLeService.isConnected()){
				currentDistance =sEntity.getDistance() ;
				distance = sEntity.getDistance();
				currentCal = sEntity.getCalorie();
				currentStep = sEntity.getStep();
				tv_step_num.setText(currentStep);
				tv_step_mile.setText(new DecimalFormat("##0.00").format(Float
						.parseFloat(distance) * 0.001));
				tv_kalo_num.setText(currentCal);
				tv_step_unit.setVisibility(View.VISIBLE);
			}

			Logger.i(TAG, ("k23实时步数首页显示" + "currentCal====" + currentCal
					+ "distance=" + distance + "currentStep=" + currentStep));
		}
}
}
