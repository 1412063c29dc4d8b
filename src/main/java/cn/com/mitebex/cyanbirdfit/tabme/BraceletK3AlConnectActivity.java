/*
 * Settings screen for a paired K3 bracelet. It shows battery, connection, alarm, long-sit and
 * screen-on time, and the heart-rate switch, and pushes stored settings to the device. A sync
 * starts one second after creation if the service is already connected, or when the sync row is
 * tapped. It asks the inherited BLE layer for history and gathers the records that arrive through
 * updateHisData and OnSleepData into hisList and sleepList; a record dated "0-0-0" ends a batch
 * and triggers the upload as JSON. Live readings from OnTodayData are uploaded once per sync,
 * gated by isUpLoad, and a receiver registered from onResume to onPause tracks the phone's
 * Bluetooth adapter.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.k3.BleParentActivity;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.SleepEntity;
import cn.com.mitebex.cyanbirdfit.model.ExerciseRecordModel;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtil;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.BatteryView;
import cn.com.mitebex.cyanbirdfit.widget.DisplayTimePopwindow;
import cn.com.mitebex.cyanbirdfit.widget.SlideSwitch;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BraceletK3AlConnectActivity extends BleParentActivity implements
		View.OnClickListener {
	private static final String TAG = "BraceletK3AlConnectActivity";
	
	private Button btnConnect;
	private TitleManager titleManaget;
	private DisplayTimePopwindow diTimePopwindow;
	private TextView tv_time;
	private SlideSwitch slide_swith_two;
	private RelativeLayout rl_alarm, rl_long_sit, rl_time, rl_syn_data;
	private TextView tv_vbat;
	private BatteryView horizontalBattery;
	private TextView tv_connect_state;
	private TextView tv_alarm;
	private TextView tv_open_blueth;
	private ImageView iv_refresh;
	Animation operatingAnim;
	AlertDialog.Builder alert;
	private TextView tv_long_sit;
	private TextView synData;
	private String deviceAddress;
	private String bluetoothStatus;
	private TextView tv_syn_tip;
	private String synTime;
	/**
	 * Sport history records collected during a sync. updateHisData appends to it, and both syndata
	 * and upLoadHisData clear it, so each upload carries only one batch.
	 */
	private List<ExiciseEntity> hisList = new ArrayList<ExiciseEntity>();
	/**
	 * Sleep records collected during a sync, filled by OnSleepData and cleared together with
	 * hisList.
	 */
	private List<SleepEntity> sleepList = new ArrayList<SleepEntity>();
	private String deviceName;
	ApplicationInfo app;
	/**
	 * True while the heart-rate switch is on; only mySlidelis changes it. syndata re-sends the
	 * continuous measurement command when it is set. setHeartState restores the switch from
	 * preferences without touching this flag.
	 */
	private boolean sitState = false;
	/**
	 * Holds the single record for today, built from the latest live reading; it is cleared before
	 * each rebuild, so it never has more than one entry.
	 */
	private List<ExiciseEntity> hisCuList = new ArrayList<ExiciseEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationInfo) getApplicationContext();
		// Registers this activity as the application's mainActivity.
		app.mainActivity = this;
		setContentView(R.layout.activity_braceletk3_set_layout);
		deviceAddress = getIntent().getStringExtra("device_address");
		// Copies the intent's address into the inherited mDeviceAddress field, which the parent
		// BLE activity uses.
		mDeviceAddress=deviceAddress;
	    deviceName =getIntent().getStringExtra("device_name");
		Log.i(TAG, "mDeviceAddress子类=="+mDeviceAddress);
		initDialog();
		// The sync and the spinning icon are posted on a main-thread Handler with a one-second
		// delay, and only when the service already reports a connection.
		if(mBluetoothLeService.isConnected()){
			new  Handler().postDelayed(new  Runnable() {
				
				@Override
				public void run() {
					syndata();
					startSynDataAnim();
				}
			}, 1000);
			
		}
	}
	/**
	 * Builds the unbind confirmation shown from btn_connect. The positive button only closes the
	 * dialog and keeps the binding; the negative one disconnects and returns to the main activity.
	 */
	private  void  initDialog(){
		alert = new AlertDialog.Builder(this);
		alert.setTitle("温馨提示").setMessage("解除绑定后将停止同步手环的运动数据").setPositiveButton("暂不解绑", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNegativeButton("继续解绑", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				disConnectedBlueth();
				JumpUtils.JumpToMainActivity(BraceletK3AlConnectActivity.this);
			}
		});
		alert.create();
	}
	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "K3手环设置", this);
	}

	@Override
	public void initView() {
		// The last sync time is stored per bracelet name and defaults to an empty string, which
		// setDefultSetting treats as never synced.
		synTime=(String)SharedPreferencesUtils.getParam(this, "syn_data_last_time", "", SharedPreferencesUtils.getBluethName(this));
		btnConnect = (Button) findViewById(R.id.btn_connect);
		rl_alarm = (RelativeLayout) findViewById(R.id.rl_alarm);
		rl_long_sit = (RelativeLayout) findViewById(R.id.rl_long_sit);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		tv_long_sit = (TextView) findViewById(R.id.tv_long_sit);
		horizontalBattery = (BatteryView) findViewById(R.id.horizontalBattery);
		tv_vbat = (TextView) findViewById(R.id.tv_vbat);
		tv_connect_state = (TextView) findViewById(R.id.tv_connect_state);
		tv_alarm = (TextView) findViewById(R.id.tv_alarm);
		synData = (TextView) findViewById(R.id.tv_data_syn);
		tv_open_blueth = (TextView) findViewById(R.id.tv_open);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		tv_alarm = (TextView) findViewById(R.id.tv_alarm);
		rl_syn_data = (RelativeLayout) findViewById(R.id.rl_syn_data);
		tv_syn_tip = (TextView) findViewById(R.id.tv_syn_tip);
		rl_syn_data.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_long_sit.setOnClickListener(this);
		rl_alarm.setOnClickListener(this);
		btnConnect.setOnClickListener(this);
		tv_open_blueth.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		slide_swith_two = (SlideSwitch) findViewById(R.id.slide_swith_two);
		slide_swith_two.setSlideListener(new mySlidelis(1));
		// 动画
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.syn_data_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// Overrides the animation's duration to 800 ms and uses a linear interpolator so the
		// refresh icon spins at a steady speed.
		operatingAnim.setDuration(800);
		operatingAnim.setInterpolator(lin);
		// 设置亮屏时间
		diTimePopwindow = new DisplayTimePopwindow(BraceletK3AlConnectActivity.this,"4");
		// Restores full window opacity after showDisplayPop dimmed it to 0.5.
		diTimePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		diTimePopwindow.setOnData(new DisplayTimePopwindow.OnGetData() {

			@Override
			public void onDataCallBack(int nSectlect, String time) {
				// A chosen value is parsed, sent as a byte, saved under the bracelet name and
				// shown; for example "15" sends 15 and shows "15秒". With no value it re-sends the
				// stored time, or 10 seconds if none is stored.
				if(time!=null){
					setDisplayTime((byte)Integer.parseInt(time));
					SharedPreferencesUtils.setParam(BraceletK3AlConnectActivity.this, "display_time",time,deviceName);
					tv_time.setText(time+"秒");
					Logger.i(TAG, "设置亮屏时间=="+time);
				}else{
					if(!SharedPreferencesUtils.getAlarmVal(BraceletK3AlConnectActivity.this, "display_time").isEmpty()){
						setDisTime();
					}else{
						setDisplayTime((byte)10);
						tv_time.setText("10秒");
						Logger.i(TAG, "设置亮屏时间==10");
					}
				}

			}
		});
		setDefultSetting();
	}

	private void setDefultSetting() {
		// An alarm status of "1" means enabled; the stored alarm time is then shown in white.
		if (SharedPreferencesUtils.getAlarmStatus(this).equals("1")) {
			tv_alarm.setTextColor(getResources().getColor(R.color.white));
			tv_alarm.setText(SharedPreferencesUtils.getAlarmTime(this));
		} else {
			tv_alarm.setText("未开启");
		}
		if(mBluetoothLeService.isConnected()){
			tv_connect_state.setText("K3手环已连接");
		}else{
			tv_connect_state.setText("K3手环未连接");
		}
		if (!synTime.isEmpty()) {
			tv_syn_tip.setText("上传时间：" + synTime);
		} else {
			tv_syn_tip.setText("未同步数据");
		}
		setSitLongState();
		setHeartState();
		
	}

	private void  setHeartState(){
		// A stored "1" turns the switch on and re-sends command 10 so the bracelet keeps
		// measuring; an empty or any other value leaves it off.
		if(!SharedPreferencesUtils.getK3ComData(this, "heart_rat_state").isEmpty()){
			if(SharedPreferencesUtils.getK3ComData(this, "heart_rat_state").equals("1")){
				slide_swith_two.setState(true);
				checkHeartRat(10);
			}else{
				slide_swith_two.setState(false);
			}
		}else{
			slide_swith_two.setState(false);
		}
	}
	private void syndata() {
		Logger.e(TAG, "手环设置界面数据同步............................");
		// Setting isUpLoad lets the next live reading in OnTodayData be uploaded once. After that
		// the method requests history and time sync, clears both lists for the incoming batch, and
		// re-sends display time, alarm and long-sit settings.
		isUpLoad = true;
		synVbat();
		tv_syn_tip.setText("同步数据中...");
		getSleepData();
		getSportsData();
		sync_Date();
		sync_Time();
		hisList.clear();
		sleepList.clear();
		setDisTime();
		setAlermTime();
		String hourStart = SharedPreferencesUtils.getAlarmUnit(this, "alarm_time_sit_start_h");
		String minStart = SharedPreferencesUtils.getAlarmUnit(this, "alarm_time_sit_start_m");
		String hourEnd = SharedPreferencesUtils.getAlarmUnit(this, "alarm_time_sit_end_h");
		String minEnd = SharedPreferencesUtils.getAlarmUnit(this, "alarm_time_sit_end_m");
		String sitVal=SharedPreferencesUtils.getAlarmVal(this, "sit_time_val");
		String sitval = null;
		Logger.i(TAG,"时间间隔sitVal=="+sitVal);
		// Long-sit settings are sent only when all five values are stored. The interval in minutes
		// maps to a code: 45→1, 60→2, 120→3. For example "60" with 9:00–18:00 gives
		// setSitPrompt(2, 9, 0, 18, 0).
		if (!hourStart.isEmpty() && !minStart.isEmpty() && !hourEnd.isEmpty() && !minEnd.isEmpty()&&!sitVal.isEmpty()) {
			if(sitVal.equals("45")){
				sitval="1";
			}else if(sitVal.equals("60")){
				sitval="2";
			}else if(sitVal.equals("120")){
				sitval="3";
			}
			setSitPrompt(Integer.parseInt(sitval),Integer.parseInt(hourStart), Integer.parseInt(minStart), Integer.parseInt(hourEnd), Integer.parseInt(minEnd));
		}
		if(sitState){
			checkHeartRat(10);
		}
	}
   private  void setDisTime(){
	   // Nothing is sent when no display time is stored.
	   if(!SharedPreferencesUtils.getAlarmVal(this, "display_time").isEmpty()){
			setDisplayTime((byte)Integer.parseInt(SharedPreferencesUtils.getAlarmVal(this, "display_time")));
	   }
   }
	private void startSynDataAnim() {
		if (operatingAnim != null) {
			iv_refresh.startAnimation(operatingAnim);
		}
	}

	@Override
	public void updateHisData(ExiciseEntity hiList) {
		super.updateHisData(hiList);
		// A record dated "0-0-0" marks the end of the sport history. It is not stored; instead it
		// triggers the upload of whatever both lists hold.
		if(!hiList.getStatdate().equals("0-0-0")){
			this.hisList.add(hiList);
		}else{
			upLoadHisData();
		}
	
	}

	@Override
	public void OnSleepData(SleepEntity sleepEntity) {
		super.OnSleepData(sleepEntity);
		Logger.i(TAG, "睡眠数据"+sleepEntity.getStatdate());
		// The sleep end marker also triggers an upload, but only after five seconds. Each marker
		// uploads the current contents of both lists and then empties them.
		if (!sleepEntity.getStatdate().equals("0-0-0")) {
			sleepList.add(sleepEntity);
		}else{
			 new  Handler().postDelayed(new  Runnable() {
				
				@Override
				public void run() {
					upLoadHisData();
					
				}
			}, 5000);
		
		}
	}

	private void upLoadHisData() {
		if (sleepList != null&& hisList != null) {
			Logger.i(TAG, "手环连接界面上传同步数据。。。。。。。。。。。。。。。。。。");
			// Sends the "k3" device type with both lists serialized to JSON. The strings are built
			// before the lists are cleared below, so the request keeps this batch.
			new ExerciseRecordModel(this).uploadHisData("k3",new Gson().toJson(hisList),new Gson().toJson(sleepList),null,
					new Callback.CommonCallback<BaseEntity>() {
						@Override
						public void onSuccess(BaseEntity result) {
							// Status 0 records the sync time and stops the spinner. Status 1 also
							// shows a failure toast. Any other status reaches only onFinished.
							if (result.getStatus() == 0) {
								Logger.i(TAG, "手动同步数据成功............."
										+ result.getMsg());
								saveSynTime();
								stopAnim();
							} else if (result.getStatus() == 1) {
								Logger.i(TAG, "手动页面同步数据失败"+ result.getMsg());
								 Toast.makeText(BraceletK3AlConnectActivity.this,
										 "数据同步失败，请手动同步数据",
										 Toast.LENGTH_SHORT).show();
								stopAnim();
							}
						}

						@Override
						public void onFinished() {
							Logger.i(TAG, "请求结束");
							// onFinished runs after every outcome, so the spinner is stopped even
							// when the other branches do not apply.
							stopAnim();
						}

						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {
							Logger.i(TAG, "请求异常");
							 Toast.makeText(BraceletK3AlConnectActivity.this,"您的网开小差了",
									 Toast.LENGTH_SHORT).show();
							stopAnim();
						}

						@Override
						public void onCancelled(Callback.CancelledException arg0) {
							Logger.i(TAG, "撤销请求");
							stopAnim();
						}
					});
			hisList.clear();
			sleepList.clear();
		}
	}

	// 保存同步时间
	private void saveSynTime() {
		// Updates the label and stores the time under the bracelet name. synTime is read from that
		// key the next time the view is set up.
		tv_syn_tip.setText("上次同步时间:" + getCurrentTime());
		SharedPreferencesUtils.setParam(this, "syn_data_last_time",getCurrentTime(), SharedPreferencesUtils.getBluethName(this));
	}

	private String getCurrentTime() {
		Date  date=new  Date();
		// Produces a local timestamp in the form year-month-day hour:minute:second.
		SimpleDateFormat format=new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		return  format.format(date);
	}

	private void stopAnim() {
		iv_refresh.clearAnimation();
	}

	//实时步数，电池百分比，卡路里
	@Override
	public void OnTodayData(int step, float distance, int calries,
			int activeTime, int hr, int vbat) {
		super.OnTodayData(step, distance, calries, activeTime, hr, vbat);
		Logger.i(TAG, "vbat=电池百分比=" + vbat);
		// A battery value of 0 is treated as no reading, and the whole update, including the
		// upload, is skipped.
		if (vbat != 0) {
			horizontalBattery.setPower(vbat);
			tv_vbat.setText(String.valueOf(vbat + "%"));
			hisCuList.clear();
			Logger.i(TAG, "k3\u00a0实时运动数据==" + ",steps=" + step + ",distance"
					+ distance + ",calories=" + calries);
			ExiciseEntity entity = new ExiciseEntity();
			entity.setCalorie(Integer.toString(calries));
			// The distance is scaled by 10 and formatted to two decimals; for example 1.234
			// becomes "12.34".
			entity.setDistance(new DecimalFormat("0.00")
					.format(distance * 10));
			entity.setStatdate(DateUtils.getStringToday("yyyy-MM-dd"));
			entity.setStep(Integer.toString(step));
			entity.setTotaltimes(0 + "");
			hisCuList.add(entity);
			// Only the first reading after isUpLoad is set is uploaded; later readings only
			// refresh the battery display.
			if (isUpLoad) {
				upLoadCurHisData();
				isUpLoad = false;
			}
		}

	}
	/**
	 * Starts true, so the first live reading after the screen opens is uploaded even without a
	 * manual sync.
	 */
	private boolean isUpLoad=true;
	private void  upLoadCurHisData(){
		new ExerciseRecordModel(this).uploadHisData("k3",new Gson().toJson(hisCuList),null,null,
				new Callback.CommonCallback<BaseEntity>() {
					@Override
					public void onSuccess(BaseEntity result) {
						if (result.getStatus() == 0) {
							Logger.i(TAG, "k3实Al时步数上传成功"+ result.toString());
						}
					}

					@Override
					public void onFinished() {
						
					}

					@Override
					public void onError(Throwable throwable,
							boolean isOnCallback) {
						
					}

					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						
					}
				});
	}
	/**
	 * Sets the window's alpha with FLAG_DIM_BEHIND. showDisplayPop uses 0.5 and the popup's
	 * dismiss listener restores 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			JumpUtils.JumpToMainActivity(this);
			break;
		case R.id.rl_syn_data:
			 // A manual sync runs the same sequence as the delayed sync started in onCreate.
			 syndata();
			 startSynDataAnim();
			break;
		case R.id.tv_open:
			BluetoothUtil.turnOnBluetooth();
			break;
		case R.id.btn_connect:
			alert.show();
			break;
		case R.id.rl_time:
			showDisplayPop();
			break;
		case R.id.rl_alarm:
			// The alarm and long-sit screens are opened for a result, with 1000 and 1001 as
			// request codes.
			JumpUtils.JumpToForResult(this, BraceletK3AlarmActivity.class,1000);
			break;
		case R.id.rl_long_sit:
			JumpUtils.JumpToForResult(this, BraLongSitNotifyActivity.class,1001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// The branch is chosen by the result code, so the alarm screen must finish with result
		// 1000 and the long-sit screen with 1001 to refresh this screen.
		switch (res) {
		case 1000:
			setAlarmStatus(data);
			break;
		case 1001:
			setSitLongState();
			break;
		}
	}

	/**
	 * Long-sit status "1" shows it as on in white; any other value shows it as off.
	 */
	private void setSitLongState() {
		if (SharedPreferencesUtils.getSitState(this).equals("1")) {
			tv_long_sit.setText("已开启");
			tv_long_sit.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_long_sit.setText("未开启");
		}

	}

	/**
	 * 设置闹钟状态
	 */

	private void setAlarmStatus(Intent data) {
		// A missing switchstate extra defaults to 1, so the alarm is then shown as on with the
		// returned time.
		if (data.getIntExtra("switchstate", 1) == 1) {
			tv_alarm.setText(data.getStringExtra("alramTime"));
			tv_alarm.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_alarm.setText("未开启");
		}
	}

	private void showDisplayPop() {
		backgroundAlpha(0.5f);
		// btnConnect serves only as the anchor view; the popup appears at the bottom centre of the
		// window with the background dimmed.
		diTimePopwindow.showAtLocation(btnConnect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;

		switch (keyCode) {

		// Back finishes the activity and consumes the key; all other keys go to the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered here and unregistered in onPause, so registrations stay
		// paired over each resume.
		registerReceiver(mReceiver, mFilter());
		setDefultSet();
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	/**
	 * 亮屏显示默认值
	 */
	private void setDefultSet() {
		// With no stored display time, the screen shows 10 seconds and also sends 10 to the
		// bracelet. Otherwise it shows the value stored under the bracelet name.
		if (SharedPreferencesUtils.getAlarmUnit(this, "display_time").isEmpty()) {
			tv_time.setText("10秒");
			setDisplayTime((byte)10);
		} else {
			String localtime = (String)SharedPreferencesUtils.getParam(this, "display_time", "", deviceName);
			tv_time.setText(localtime + "秒");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName()); 
		unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			// The filter from mFilter admits only adapter state changes. The transitional TURNING
			// states are only logged; ON and OFF update the screen.
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				int blueState = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, 0);
				switch (blueState) {
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("TAG", "TURNING_ON");
					break;
				case BluetoothAdapter.STATE_ON:
					bluetoothStatus = "on";
					setBluetoothState(bluetoothStatus);
					Log.e("TAG", "STATE_ON");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("TAG", "STATE_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_OFF:
					bluetoothStatus = "off";
					setBluetoothState(bluetoothStatus);
					Log.e("TAG", "STATE_OFF");
					break;
				}
				break;
			}
		}
	};

	private IntentFilter mFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}

	private void setBluetoothState(String state) {
		// When Bluetooth turns on, the service reconnects if it is not connected and the sync
		// controls are shown. Any other state hides them and shows the prompt to open Bluetooth.
		if (state.equals("on")) {
			if(!mBluetoothLeService.isConnected()){
			      mBluetoothLeService.reconnect();
			}
			tv_open_blueth.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.VISIBLE);
			synData.setText("同步数据");
		} else {
			tv_open_blueth.setVisibility(View.VISIBLE);
			iv_refresh.setVisibility(View.GONE);
			synData.setText("手机蓝牙未开启");
		}
	}

	/**
	 * Handles the heart-rate switch. open and close send commands 10 and 255, update sitState,
	 * broadcast the new state and persist "1" or "0", which setHeartState reads back.
	 */
	private class mySlidelis implements SlideSwitch.SlideListener {

		private int status;

		private mySlidelis(int status) {
			this.status = status;
		}

		@Override
		public void open() {
			checkHeartRat(10);//10:连续测量  255：关闭连续测量
			Logger.i(TAG, "打开常驻心率");
			sitState=true;
			setHeartStatus(sitState);
			SharedPreferencesUtils.setK3ComData(BraceletK3AlConnectActivity.this, "heart_rat_state", "1");
		}
		/**
		 * Broadcasts the "is.on.close" action with the boolean under "key"; both callers pass the
		 * new sitState, so true means the switch was turned on.
		 */
		private void setHeartStatus( boolean  isClose) {
			Intent	localIntent = new Intent();
			localIntent.putExtra("key", isClose);
			localIntent.setAction("is.on.close");
			sendBroadcast(localIntent);
		}

		@Override
		public void close() {
			Logger.i(TAG, "常驻心率已关闭");
			checkHeartRat(255);
			sitState=false;
			setHeartStatus(sitState);
			SharedPreferencesUtils.setK3ComData(BraceletK3AlConnectActivity.this, "heart_rat_state", "0");
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
}
