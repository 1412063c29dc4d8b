/*
 * Talks to a Bluetooth LE device that reports steps, heart rate, sleep and sport records: it
 * builds short command frames and writes them through a BluetoothLeService, and decodes the frames
 * that come back. Every frame starts with a one-byte command id from the constants below. Most
 * incoming multi-byte numbers are little-endian pairs, low byte first. Incoming data goes from the
 * ACTION_DATA_AVAILABLE broadcast through mBluetoothReceiver into DecodeData, which parses by id
 * and passes results to the On... and update... callbacks; their bodies here only log or do
 * nothing. The service is shared through mBluetoothLeService, which is taken from app.mActivity in
 * onCreate or passed to synData, and all send methods except setCurrentHeart use it without a null
 * check.
 */
package cn.com.k3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.SleepEntity;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class BleParentActivity extends SuperActivity
{
	/**
	 * The first byte of each frame is one of these ids. FINDME_ON, FINDME_OFF and INCOME are not
	 * ids of their own; they are payload bytes placed after CMD_TYPE_FINDME, CMD_TYPE_TELIN and
	 * CMD_TYPE_MSGIN.
	 */
	public final static byte CMD_TYPE_NONE = 0;
	public final static byte CMD_TYPE_TIME = 9;
	public final static byte CMD_TYPE_INCOME = (byte)0xaa;
	public final static byte CMD_TYPE_DATE = 8;
	public final static byte CMD_TYPE_UPDATE_CURRENT = 51;
	public final static byte CMD_TYPE_UPDATE_DAY = 52;
	public final static byte CMD_TYPE_WISH = 27;
	public final static byte CMD_TYPE_PRESENT = 28;
	public final static byte CMD_TYPE_PROMPT_SIT = 30;
	public final static byte CMD_TYPE_PROMPT_MEAD = 31;
	public final static byte CMD_TYPE_BODYWEIGHT = 5;
	public final static byte CMD_TYPE_BODYHEIGHT = 4;
	public final static byte CMD_TYPE_DISPLAY_TIME = 11;
	public final static byte CMD_TYPE_ALERT_TIME = 12;
	public final static byte CMD_TYPE_FINDME = 10;
	public final static byte CMD_TYPE_FINDME_ON = 1;
	public final static byte CMD_TYPE_FINDME_OFF = 2;
	public final static byte CMD_TYPE_SENSITIVITY = 3;
	public final static byte CMD_TYPE_IMA_PHONE = 13;
	public final static byte CMD_TYPE_IMA_PHONE_ON = 14;
	public final static byte CMD_TYPE_TELIN = 6;
	public final static byte CMD_TYPE_TELIN_NUM = 35;
	public final static byte CMD_TYPE_MSGIN = 7;
	public final static byte CMD_TYPE_GETCURR_DATA = 22;
	public final static byte CMD_TYPE_CURRENT_HEART = 50;//实时心率；
	public final static byte CMD_TYPE_CURRENT_HEART_ALLDAY = 53;//全天监测心率
	public final static byte CMD_TYPE_SPORT_RECORD = 54;//日历运动数据
	public final static byte CMD_TYPE_GET_SLEEP = 25;
	public final static byte CMD_TYPE_SEND_SLEEP = 26;

	public final static byte CMD_TYPE_GETDAY_DATA = 21;
	public final static byte CMD_TYPE_GET_VERSION = 23;
	public final static byte CMD_TYPE_SEND_VERSION = 24;

	public final static int REQUEST_SELECT_DEVICE = 2;
	public final static int REQUEST_SETTINGS = 3;
	/**
	 * Name of the SharedPreferences file read by setWish, setPresent, setMediPrompt, setLost and
	 * SendMsgIn; each of them reads it in mode 0.
	 */
	public final static String STORE_NAME = "bleSettings";
	public static final int RSSI_LOW_ALERT = -100;
	public final int HIDE_MSB_8BITS_OUT_OF_16BITS = 0xff;
	public BluetoothAdapter mBluetoothAdapter;
	/**
	 * onServiceConnected passes this address to connect, so it must be set through
	 * setmDeviceAddress before that callback runs, or connect receives null.
	 */
	public String mDeviceAddress;
	/**
	 * Every send method writes through this field. onCreate fills it from app.mActivity, synData
	 * replaces it, and onServiceDisconnected clears it.
	 */
	public BluetoothLeService mBluetoothLeService;
	/**
	 * displayGattServices stores here the characteristic on which it enabled notifications.
	 */
	public BluetoothGattCharacteristic mNotifyCharacteristic = null;
	private List<HisRecordBean> hiList = new ArrayList<HisRecordBean>();
	public void setmDeviceAddress(String mDeviceAddress) {
		this.mDeviceAddress = mDeviceAddress;
	}


	ApplicationInfo app = null;
	public String TAG = "BleActivity";
	/**
	 * The callback does not take the service from the IBinder. It expects mBluetoothLeService to
	 * be assigned already, then initializes it and connects to mDeviceAddress.
	 */
	public ServiceConnection mServiceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service)
		{
			Log.e(TAG,"初始化蓝牙，连接蓝牙.......");
			if (!mBluetoothLeService.initialize())
			{
				Log.e(TAG, "Unable to initialize Bluetooth");
				// If initialize fails, the activity closes instead of trying to connect.
				finish();
			}else{
				mBluetoothLeService.connect(mDeviceAddress);
				Log.e(TAG,"初始化蓝牙，连接蓝牙11"+ mDeviceAddress);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName)
		{
			Logger.i(TAG, "\u670d\u52a1\u5df2\u65ad\u5f00\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			// Once this field is null, setCurrentHeart only logs and writes nothing.
			mBluetoothLeService = null;

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The application object holds the shared activity reference used below to reuse an
		// existing service.
		app = (ApplicationInfo) getApplicationContext();
		//蓝牙相关
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			// Devices without the BLE feature close the activity.
			finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.

		if (mBluetoothAdapter == null)
		{
			// Returning here also skips registering the receiver, which is why onDestroy
			// unregisters only when the adapter is non-null.
			finish();
			return;
		}else{
			if (app.mActivity != null)
			{
				if (app.mActivity.mBluetoothLeService != null)
				{
					// Reuses the service already held by app.mActivity, if there is one; otherwise
					// the field stays null until synData assigns it.
					mBluetoothLeService = app.mActivity.mBluetoothLeService;
				}
			}
			// From Android 13 (TIRAMISU), receivers registered at runtime take an export flag.
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				registerReceiver(mBluetoothReceiver, setRegisterReceiver(), Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				registerReceiver(mBluetoothReceiver, setRegisterReceiver());
			}

		}
	}

	/**
	 * Clears the stored preferences first and then asks the service to disconnect;
	 * mBluetoothLeService must be set.
	 */
	protected void disConnectedBlueth(){
		Logger.i(TAG, "解除绑定");
		SharedPreferencesUtils.clearAllPreference(BleParentActivity.this);
		SharedPreferencesUtils.clearPreference(BleParentActivity.this);
		mBluetoothLeService.disconnect();
	}
	/**
	 * Sends the live heart-rate command with payload 11 at once, then payload 22 from a Timer
	 * thread 2000 ms later. The TimerTask cancels itself after its single run.
	 */
	public void synVbat(){

   	    Timer delaytime = new Timer();
		delaytime.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				Log.i(TAG, "bluetooth is delaytime!");
				// This runs on the Timer's background thread, not on the UI thread.
				setCurrentHeart((byte) 22);
				this.cancel();
				Logger.i(TAG, "\u00a0\u5173\u95ed\u5b9e\u65f6\u5fc3\u7387\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			}
		}, 2 * 1000);
		Logger.i(TAG, "\u00a0\u5f00\u542f\u5b9e\u65f6\u5fc3\u7387\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		setCurrentHeart((byte) 11);


	}
	@Override
	protected void onDestroy()
	{
		// Mirrors onCreate, where registration happened only when an adapter was found.
		if (mBluetoothAdapter != null)
		{
			unregisterReceiver(mBluetoothReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Walks every service and characteristic in the given list. Each characteristic whose UUID
	 * equals the literal below is stored in mNotifyCharacteristic and gets notifications enabled,
	 * so if several match, the last one wins.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices)
	{

		// A null list means no services are known yet, so nothing is enabled.
		if (gattServices == null)
			return;
		String uuid = null;

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices)
		{

			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			Log.i(TAG, "service:" + uuid);
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
			// Loops through available Characteristics.
			for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
			{
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				Log.i(TAG, "characteristic:" + uuid);
				// UUID.toString yields lower-case hex, so the literal must also be lower case for
				// the match to succeed.
				if (uuid.equals("14702853-620a-3973-7c78-9cfff0876abd"))
				{
					Log.i(TAG, "==>setNotify:" + uuid);
					mNotifyCharacteristic = gattCharacteristic;
					mBluetoothLeService.setCharacteristicNotification(
							gattCharacteristic, true);
				}
			}
		}
	}

	/**
	 * Reacts to connection-state broadcasts. Only the services-discovered action does work,
	 * running displayGattServices on the service's current service list.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			System.out.println("action = "+action);
			if ("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action))
			{

				Log.i(TAG, "bluetooth is discovered!ACTION_GATT_SERVICES_DISCOVERED");
				displayGattServices(mBluetoothLeService
						.getSupportedGattServices());
			}
			if ("com.ble.activity.ACTION_RSSI_REFRESH".equals(action))
			{
				Log.i(TAG, "bluetooth is ACTION_RSSI_REFRESH!");

			}
			if ("com.ble.activity.ACTION_GATT_CONNECTED".equals(action))
			{
				Log.i(TAG, "bluetooth is ACTION_GATT_CONNECTED!");

			}

		}
	};
	/**
	 * Registered in onCreate with the filter from setRegisterReceiver. It passes each
	 * ACTION_DATA_AVAILABLE payload to DecodeData and ignores the returned code.
	 */
	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			System.out.println("today activity action = "+action);
			if ("com.ble.activity.ACTION_DATA_AVAILABLE".equals(action))
			{

				byte[] data = intent
						.getByteArrayExtra("com.ble.activity.EXTRA_DATA");

				DecodeData(data);

			}

		}
	};

	/**
	 * Covers the actions that mGattUpdateReceiver branches on, plus ACTION_GATT_DISCONNECTED.
	 */
	protected static IntentFilter makeGattUpdateIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.ble.activity.ACTION_RSSI_REFRESH");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.ble.activity.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}

	/**
	 * Only data frames pass this filter; connection-state actions never reach mBluetoothReceiver.
	 */
	private IntentFilter setRegisterReceiver()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.ble.activity.ACTION_DATA_AVAILABLE");
		return filter;
	}

	/////////////////解析数据////////////////
	private short convertNegativeByteToPositiveShort(byte octet)
	{
		// Java bytes are signed. Masking with 0xFF maps -128..-1 to 128..255, so (byte)0xC8 = -56
		// becomes 200, while 0..127 pass through unchanged.
		if (octet < 0)
		{
			return (short) (octet & 0xFF);
		}
		else
		{
			return octet;
		}
	}


	/**
	 * @param data
     * @return 0 未解析数据、1实时刷新数据
     *         2日刷新数据
     *         3版本类型
     *         4睡眠数据
     *         5日历运动数据刷新
     */
	public int DecodeData(byte[] data)
	{
		byte cmd_type = 0;
		int ret = 0;
		// Only an empty array is rejected here. Each branch checks its own minimum length and
		// returns 0 when the frame is too short.
		if (data.length < 1)
			return 0;
		cmd_type = data[0];
		switch (cmd_type)
		{

			case CMD_TYPE_UPDATE_CURRENT:
			{
				int steps = 0;
				int pace = 0;
				int curhr = 0;
				int vbat = 0;
				if (data.length < 15)
				{
					return 0;
				}
				// Two-byte fields are little-endian: data[1]=0x10 and data[2]=0x27 give 16 +
				// 39*256 = 10000 steps. The largest possible value is 255 + 255*256 = 65535.
				steps = convertNegativeByteToPositiveShort(data[1])
						+ ((int) (convertNegativeByteToPositiveShort(data[2])) * 256);
				pace = convertNegativeByteToPositiveShort(data[3])
						+ ((int) (convertNegativeByteToPositiveShort(data[4])) * 256);
				int calroies = convertNegativeByteToPositiveShort(data[5])
						+ ((int) (convertNegativeByteToPositiveShort(data[6])) * 256);//消耗能量

				int distance =  convertNegativeByteToPositiveShort(data[7])
						+ ((int) (convertNegativeByteToPositiveShort(data[8])) * 256);
				vbat = convertNegativeByteToPositiveShort(data[9]);//电量
				int hr_state = convertNegativeByteToPositiveShort(data[10]);//心率状态

				// Bytes 0 and 255 count as no reading and leave curhr at 0; values 1..254 are
				// kept.
				if(convertNegativeByteToPositiveShort(data[11])>0&&convertNegativeByteToPositiveShort(data[11])<255)
				curhr = convertNegativeByteToPositiveShort(data[11]);//实时心率


				// data[12] is skipped; active time sits in bytes 13 and 14.
				int activetime =  convertNegativeByteToPositiveShort(data[13])//活跃时间
						+ ((int) (convertNegativeByteToPositiveShort(data[14])) * 256);

				// pace widens to the callback's float parameter, and curhr is 0 unless a valid
				// reading arrived.
				OnTodayData(steps, pace,calroies,activetime, curhr, vbat);

				ret = 1;
				break;
			}
			case CMD_TYPE_UPDATE_DAY:
			{
				int steps = 0;
				short pace = 0;
				short calroies = 0;
				short activetime = 0;
				if (data.length < 15)
				{
					return 0;
				}
				// The step count covers the full raw range 0..65535.
				steps = convertNegativeByteToPositiveShort(data[1]) + ((int) (convertNegativeByteToPositiveShort(data[2])) * 256);
				// Pace arrives in hundredths: raw 1234 becomes 12.34, and the short cast truncates
				// it to 12.
				float pa = convertNegativeByteToPositiveShort(data[3]) + ((convertNegativeByteToPositiveShort(data[4]) * 256));
				pa = pa / 100;
				pace = (short) pa;
				// A short holds -32768..32767, so raw sums above 32767 come out negative after the
				// cast.
				calroies = (short) (convertNegativeByteToPositiveShort(data[5]) + ((int) (convertNegativeByteToPositiveShort(data[6])) * 256));
				short resetcalorie = (short) (convertNegativeByteToPositiveShort(data[7]) + ((int) (convertNegativeByteToPositiveShort(data[8])) * 256));
				int daty = convertNegativeByteToPositiveShort(data[9])
						+ ((int) (convertNegativeByteToPositiveShort(data[10])) * 256);
				int datm = convertNegativeByteToPositiveShort(data[11]);
				int datd = convertNegativeByteToPositiveShort(data[12]);

				activetime = (short) (convertNegativeByteToPositiveShort(data[13]) + ((int) (convertNegativeByteToPositiveShort(data[14])) * 256));
				// The text is year-month-day with no zero padding, so month 3 gives "-3-" rather
				// than "-03-". SimpleDateFormat's numeric fields still parse it, and parse(String,
				// ParsePosition) returns null instead of throwing when the text does not match.
				String strTime = (String.valueOf(daty)) + "-" + (String.valueOf(datm)) + "-"
						+ (String.valueOf(datd));
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				ParsePosition pos = new ParsePosition(0);
				Date strtodate = formatter.parse(strTime, pos);

				// A zero year marks an empty record: OnDayData is skipped, but the method still
				// returns 2.
				if(daty!=0) {
					// The two calorie fields are added together before the callback.
					OnDayData(strtodate, steps, pace, (int) (calroies + resetcalorie), activetime);
				}

				ret = 2;
				break;
			}

			case CMD_TYPE_SEND_VERSION:
			{
				short ver = 0;
				if (data.length < 3)
				{
					return 0;
				}
				// The version arrives low byte first: data[1]=5 and data[2]=1 give 5 + 256 = 261,
				// so the major is 261/256 = 1 and the minor is 261%256 = 5.
				ver = (short) (convertNegativeByteToPositiveShort(data[1])
						+ ((int) (convertNegativeByteToPositiveShort(data[2])) * 256));

				String Mar = String.valueOf(ver / 256);
				String min = String.valueOf(ver % 256);

				String scan_lastst_tvx = "";
				// A one-digit minor gets a leading zero, so the 261 example formats as "1.05",
				// while a minor of 12 gives "1.12".
				if (min.length() == 1)
				{
					scan_lastst_tvx = Mar + ".0" + min;
				}
				else
				{
					scan_lastst_tvx = Mar + "." + min;
				}
				OnVersion(ver / 256, ver % 256);

				ret = 3;
				break;
			}
			case CMD_TYPE_SEND_SLEEP:
			{
				int starthour =0;
				int startmin =0;
				// The 19 bytes hold the year pair, month, day, six two-byte durations, and then
				// the start hour and minute.
				if (data.length < 19)
				{
					return 0;
				}
				int year = convertNegativeByteToPositiveShort(data[1])
						+ ((int) (convertNegativeByteToPositiveShort(data[2])) * 256);
				int month = convertNegativeByteToPositiveShort(data[3]);
				int day = convertNegativeByteToPositiveShort(data[4]);
				int sleep_enter_time = convertNegativeByteToPositiveShort(data[5])
						+ ((int) (convertNegativeByteToPositiveShort(data[6])) * 256);

				int sleep_spindles_time = convertNegativeByteToPositiveShort(data[7])
						+ ((int) (convertNegativeByteToPositiveShort(data[8])) * 256);

				int sleep_deep_time = convertNegativeByteToPositiveShort(data[9])
						+ ((int) (convertNegativeByteToPositiveShort(data[10])) * 256);

				int sleep_rem_time = convertNegativeByteToPositiveShort(data[11])
						+ ((int) (convertNegativeByteToPositiveShort(data[12])) * 256);

				int sleep_wakeup_time = convertNegativeByteToPositiveShort(data[13])
						+ ((int) (convertNegativeByteToPositiveShort(data[14])) * 256);

				int sleep_getup_time = convertNegativeByteToPositiveShort(data[15])
						+ ((int) (convertNegativeByteToPositiveShort(data[16])) * 256);

				starthour =convertNegativeByteToPositiveShort(data[17]);
				startmin=convertNegativeByteToPositiveShort(data[18]);
				//醒来时间
				int vhours = 0;
				int vsday = 0;
				int vsmin = 0;
				// The total adds sleep_spindles_time, sleep_deep_time, sleep_rem_time and
				// sleep_wakeup_time. It leaves out sleep_enter_time and sleep_getup_time. With
				// durations of 120, 240, 100 and 20, the total is 480.
				int tatal=(sleep_spindles_time + sleep_deep_time + sleep_rem_time + sleep_wakeup_time);
				// tatalmin counts minutes from midnight of the start day: a start of 22:30 is
				// 22*60+30 = 1350, and adding the total of 480 gives 1830.
				int tatalmin =starthour*60+startmin+tatal;
				// The wake hour wraps past midnight, whatever the start hour. Continuing the
				// example, 1830 / 60 = 30, and 30 % 24 gives a wake hour of 6. With vsmin = 30, the
				// wake time is "06:30".
				vhours = (tatalmin/60)%24;

				vsmin = (tatalmin%60) ;
				// vetimes equals tatal; 480 splits into 8 hours and 0 minutes for the duration
				// text.
				int vetimes = sleep_spindles_time + sleep_deep_time + sleep_rem_time + sleep_wakeup_time;
				int vtotalhours= (vetimes/60);
				int vtotalmin= (vetimes%60);
				// Hours and minutes under 10 get a leading zero, so a start of 7:05 prints as
				// "07:05".
				String strstarthour=vhours<10?("0"+vhours):(String.valueOf(vhours));
				String strstartmin =vsmin<10?("0"+vsmin):(String.valueOf(vsmin));
				String strefhour = starthour<10?("0"+starthour):(String.valueOf(starthour));
				String strefmin =startmin<10?("0"+startmin):(String.valueOf(startmin));

				String strTim0 = strefhour + ":" + strefmin;
				String strAwakeTime=strstarthour+":"+strstartmin;
				String strTime = (String.valueOf(year)) + "-" + (String.valueOf(month)) + "-"
						+ (String.valueOf(day));
				Logger.i(TAG, "入睡时间====,sleep_start_hour====" + starthour+",strTime="+strTime );

				String strTime1= vtotalhours+"小时"+vtotalmin+"分钟";
				String strTim2= (sleep_deep_time/60) + "小时" + (sleep_deep_time %60) +"分钟";
				String strTim3= (sleep_rem_time/60) + "小时" + (sleep_rem_time %60)+ "分钟";
				// Records dated after the current year return 4 without calling OnSleepData or
				// writing any preferences.
				if(year>Calendar.getInstance().get(Calendar.YEAR)){
					ret = 4;
					break;
				}

				// The deep, rem and total durations go into the entity as raw numbers; only the
				// go-to-sleep and wake times are formatted as HH:mm.
				SleepEntity sleepEntity =new SleepEntity();
				Logger.i(TAG,"睡眠起床时间===,tatal="+tatal+",sleep_start_hour="+starthour+",strTime="+strTime+",sleep_deep_time="+sleep_deep_time+",sleep_rem_time="+sleep_rem_time);

				sleepEntity.setDeepsleeptime(sleep_deep_time + "");
				sleepEntity.setGetuptime(strAwakeTime);
				sleepEntity.setGosleeptime(strTim0);
				sleepEntity.setShallowsleeptime(sleep_rem_time + "");
				sleepEntity.setStatdate(strTime);
				sleepEntity.setSleeptime(String.valueOf(vetimes));
				OnSleepData(sleepEntity);

				Logger.i(TAG,"历史睡眠数据===="+sleepEntity.toString());
				int cyear = Calendar.getInstance().get(Calendar.YEAR);
				int cmonth= Calendar.getInstance().get(Calendar.MONTH)+1;
				int cday = Calendar.getInstance().get(Calendar.DATE);
				Logger.i(TAG,"昨日当前时间===="+cyear+"--"+cmonth+"--"+cday);
				// The two day checks together require day == cday, so preferences are written only
				// when the record's month and day match today's. The year is tested only for being
				// non-zero.
				if(year!=0&&(cmonth==month)&&(cday<=day)&&(day<=(cday))){

					Logger.i(TAG,"存储昨日睡眠数据===="+cyear+"--"+cmonth+"--"+cday);
					SharedPreferencesUtils.setParam(BleParentActivity.this,"time_total", strTime1, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
					SharedPreferencesUtils.setParam(BleParentActivity.this,"time_go", strTim0, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
					SharedPreferencesUtils.setParam(BleParentActivity.this,"time_getup", strAwakeTime, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
					SharedPreferencesUtils.setParam(BleParentActivity.this,"time_deep", strTim2, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
					SharedPreferencesUtils.setParam(BleParentActivity.this,"time_shallow", strTim3, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
					// The guard avoids integer division by zero. With 120 deep out of 480, the
					// stored value is 120*100/480 = 25, and any fraction is truncated.
					if(vetimes>0) {//百分比
						SharedPreferencesUtils.setParam(BleParentActivity.this, "time_vbat",
								sleep_deep_time * 100 / vetimes, SharedPreferencesUtils.getBluethName(BleParentActivity.this));
						Logger.i(TAG,"睡眠百分比="+sleep_deep_time * 100 / vetimes);
					}
				}
				ret = 4;
				break;
			}

			case CMD_TYPE_IMA_PHONE://手环寻找手机
			{
				// This branch reads the flag but leaves ret at 0, so the method returns 0 for
				// these frames.
				if (data.length < 2)
					break;
				byte master_slave_flg = data[1];
				break;
			}

			case CMD_TYPE_SPORT_RECORD:
			{
				int stepnum=0;
				int distance=0;
				int movecalorie=0;
				int staticcalorie=0;
				int  year=0;
				int month=0;
				int day=0;
				int time=0;
				int heartmin=0;
				int hearthigh=0;
				if (data.length < 19)
				{
					return 0;
				}

				// These use the same little-endian pairs as the other frames. Bytes 15 and 16 are
				// single-byte values stored in heartmin and hearthigh.
				stepnum = convertNegativeByteToPositiveShort(data[1])+ ((int) (convertNegativeByteToPositiveShort(data[2])) * 256);
				distance = convertNegativeByteToPositiveShort(data[3])+ ((int) (convertNegativeByteToPositiveShort(data[4])) * 256);
				movecalorie = convertNegativeByteToPositiveShort(data[5])+ ((int) (convertNegativeByteToPositiveShort(data[6])) * 256);
				staticcalorie = convertNegativeByteToPositiveShort(data[7])+ ((int) (convertNegativeByteToPositiveShort(data[8])) * 256);
				 year=convertNegativeByteToPositiveShort(data[9])+ ((int) (convertNegativeByteToPositiveShort(data[10])) * 256);
				 month= convertNegativeByteToPositiveShort(data[11]);
				 day= convertNegativeByteToPositiveShort(data[12]);
				 time= convertNegativeByteToPositiveShort(data[13])+ ((int) (convertNegativeByteToPositiveShort(data[14])) * 256);
				 heartmin=convertNegativeByteToPositiveShort(data[15]);
				 hearthigh= convertNegativeByteToPositiveShort(data[16]);

				Log.i("MainActivity日历运动数据","total data:"+",step="+ stepnum+ ",distance=" + distance+
						",calroies="+movecalorie+"<<>>"+staticcalorie+",year="+ year+
						",month="+month+",day="+day+",heartmin="+heartmin+",hearthigh="+hearthigh);

				ExiciseEntity bean=new ExiciseEntity();
				String strTime = (String.valueOf(year)) + "-" + (String.valueOf(month)) + "-"
						+ (String.valueOf(day));
				Logger.i(TAG,"\u65e5\u8fd0\u52a8\u65e5\u671f<>>><>><<<<><><><><><><>,.,.,.,.===="+strTime);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				ParsePosition posa = new ParsePosition(0);
				Date strtodata = formatter.parse(strTime, posa);
				int vsystmeyears = Calendar.getInstance().get(Calendar.YEAR);
				// Records whose year is after the current one are dropped, yet ret is still 5. Of
				// the two calorie fields, only movecalorie reaches the entity.
				if(year<=vsystmeyears) {
					bean.setCalorie(String.valueOf(movecalorie));
					bean.setDistance(String.valueOf(distance));
					bean.setStatdate(strTime);
					bean.setStep(String.valueOf(stepnum));
					bean.setTotaltimes(String.valueOf(time));
					// The updateHisData here only logs; an override receives the filled entity.
					updateHisData(bean);
				}
				ret=5;
				break;
			}

			default:
				break;

		}
		return ret;
	}
	//以下回调函数需要重载/////////////////////////////////////
	public void updateEverydayData(List<HisRecordBean> hiList)
	{
		Logger.i(TAG,"当前年份"+ Calendar.getInstance().get(Calendar.YEAR));

	}
	/**
	 * DecodeData calls this for each sport record it accepts; this body only logs the current
	 * year.
	 */
	public  void updateHisData(ExiciseEntity exiciseData){
		Logger.i(TAG,"当前年份"+ Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * Receives the live-data frame. pace is the raw two-byte value widened to float, and curhr is
	 * 0 when no valid reading came in.
	 */
	public void OnTodayData(int steps, float pace,int calroies,int activeTime, int curhr, int vbat)
	{
		Log.i("MainActivity", "实时刷新数据day vbat:"+String.valueOf(steps)+",step="+ steps+",distance=" + pace+",vbat="+vbat+",,hr="+curhr+",calries="+calroies);
	}

	/**
	 * @param strTime 日期
	 * @param step 日步数
	 * @param distance 距离
	 * @param calories
	 * @param activeTime 活跃时间
     */
	public void OnDayData(Date strTime, int step, int distance, int calories, int activeTime)
	{
		Log.i("MainActivity", "day data:" + strTime + ",step=" + step + ",distance=" + distance
				+ ",calroies=" +calories+ ","  + activeTime);
	}

	/**
	 * Receives the version split into major (high byte) and minor (low byte); the body is empty.
	 */
	public void OnVersion(int Mar, int min)
	{
	}

	/**
	 * @param t          入睡激活
	 * @param drop_time
	 * @param deep_time
	 * @param light_time
	 * @param awake_time
	 * @param awake_count
	 * @param total_time
	 * @param start_time  入睡时间
     */
	public void OnSleepData(Date t, int drop_time, int deep_time,
			int light_time, int awake_time, int awake_count, Date total_time,
			Date start_time)
	{
		Logger.i(TAG, "日睡眠数据=,drop_time="+drop_time+",light_time="+light_time+",deep_time="+deep_time+",awake_time="+awake_time+",awake_count="+awake_count
		);
	}

	/**
	 * DecodeData calls this for each sleep record not dated in a future year; the body is empty.
	 */
	public void OnSleepData(SleepEntity sleepEntity)
	{

	}
	/**
	 * Writes a 5-byte frame: id 8, the year's high byte and then its low byte, month, day. The
	 * year goes out high byte first, the reverse of the order DecodeData reads.
	 */
	public void sync_Date()
	{
		Logger.i(TAG, "同步日期...................");
		byte[] dt1;
		dt1 = new byte[5];
		dt1[0] = (byte) CMD_TYPE_DATE;
		Time t = new Time();
		t.setToNow();
		dt1[1] = (byte) (t.year / 256);
		dt1[2] = (byte) (t.year % 256);
		// Time.month counts from 0, so January is sent as 1.
		dt1[3] = (byte) (t.month + 1);
		dt1[4] = (byte) (t.monthDay);
		mBluetoothLeService.writeData(dt1);
	}
	/**
	 * Adopts the given service, then issues in order: heart rate on (with its delayed off), the
	 * sleep request, the day sport request, the date and the time. The writes follow each other
	 * with no wait for replies, which come back through mBluetoothReceiver.
	 */
	public void synData( BluetoothLeService bluetoothLeService){
		mBluetoothLeService=bluetoothLeService;
		Logger.i(TAG,"\u9996\u9875\u5f00\u59cb\u540c\u6b65\u6570\u636e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		synVbat();
		getSleepData();
		getSportsData();
		sync_Date();
		sync_Time();
	}
	/**
	 * Sends the hour, minute and second as one byte each.
	 */
	public void sync_Time()
	{
		Logger.i(TAG, "同步时间.................");
		byte[] dt2;
		dt2 = new byte[4];
		dt2[0] = (byte) CMD_TYPE_TIME;
		Time t = new Time();
		t.setToNow();
		dt2[1] = (byte) (t.hour);
		dt2[2] = (byte) (t.minute);
		dt2[3] = (byte) (t.second);
		mBluetoothLeService.writeData(dt2);
	}

	/**
	 * Sends the stored "wish" int as one byte, or 0 when nothing is stored; the cast keeps only
	 * the low 8 bits of larger values.
	 */
	public void setWish()
	{
		byte[] dt3;
		dt3 = new byte[2];
		SharedPreferences settings = getSharedPreferences(STORE_NAME, 0);
		int value = settings.getInt("wish", 0);

		dt3[0] = (byte) CMD_TYPE_WISH;
		dt3[1] = (byte) value;
		mBluetoothLeService.writeData(dt3);
	}

	/**
	 * Works like setWish, reading the "present" key.
	 */
	public void setPresent()
	{
		byte[] dt3;
		dt3 = new byte[2];
		SharedPreferences settings = getSharedPreferences(STORE_NAME, 0);
		int value = settings.getInt("present", 0);

		dt3[0] = (byte) CMD_TYPE_PRESENT;
		dt3[1] = (byte) value;
		mBluetoothLeService.writeData(dt3);
	}

	/**
	 * Builds the same six-byte frame as longtimeSitNotify, but from int arguments narrowed to
	 * bytes, and logs them first.
	 */
	public void setSitPrompt(int val,int starth,int startm,int endh,int endm)
	{
		byte[] dt4;
		Logger.i(TAG,"久坐时间 设置结果==，val="+val+",starth="+starth+",startm="+startm+",endh="+endh+",endm"+endm);
		dt4 = new byte[6];
		dt4[0] = (byte) CMD_TYPE_PROMPT_SIT;
		dt4[1] = (byte) val;

		dt4[2] = (byte)starth;
		dt4[3] = (byte)startm;
		dt4[4]=(byte)endh;
		dt4[5] =(byte)endm;
		mBluetoothLeService.writeData(dt4);
	}

	/**
	 * Start and end times are stored as single ints and sent high byte first: a stored 520 goes
	 * out as 2 and 8, since 2*256+8 = 520.
	 */
	public void setMediPrompt()
	{
		byte[] dt4;
		dt4 = new byte[6];
		SharedPreferences settings = getSharedPreferences(STORE_NAME, 0);
		dt4[0] = CMD_TYPE_PROMPT_MEAD;
		dt4[1] = (byte) settings.getInt("meadInterval", 0);
		int vs = settings.getInt("meadStartTime", 0);
		dt4[2] = (byte) (vs / 256);
		dt4[3] = (byte) (vs % 256);
		int ve = settings.getInt("meadEndTime", 0);
		dt4[4] = (byte) (ve / 256);
		dt4[5] = (byte) (ve % 256);
		mBluetoothLeService.writeData(dt4);
	}

	public void setWeight(byte value)
	{
		byte[] dt3;
		dt3 = new byte[2];
		dt3[0] = (byte) CMD_TYPE_BODYWEIGHT;
		dt3[1] = value;
		mBluetoothLeService.writeData(dt3);
	}

	public void setHeight(byte value)
	{
		byte[] dt4;
		dt4 = new byte[2];
		dt4[0] = (byte) CMD_TYPE_BODYHEIGHT;
		dt4[1] = value;
		mBluetoothLeService.writeData(dt4);
	}

	public void setDisplayTime(byte value)
	{
		byte[] dt4;
		dt4 = new byte[2];
		dt4[0] = (byte) CMD_TYPE_DISPLAY_TIME;
		dt4[1] = value;
		mBluetoothLeService.writeData(dt4);
	}

	/**
	 * If the hour or minute is missing, both bytes are sent as 0xFF, the same frame
	 * setCloseAlermTime writes. Non-numeric text makes Integer.parseInt throw
	 * NumberFormatException before anything is sent.
	 */
	public void setAlermTime()
	{
		byte[] dt4;
		dt4 = new byte[3];
		dt4[0] = (byte) CMD_TYPE_ALERT_TIME;
		String hour=SharedPreferencesUtils.getAlarmUnit(BleParentActivity.this,"alarm_time_hour");
		String min=SharedPreferencesUtils.getAlarmUnit(BleParentActivity.this, "alarm_time_min");
		Logger.i(TAG, "hour=" + hour + ",min=" + min);
		if(hour.isEmpty()||min.isEmpty()){
			dt4[1] = -1;
			dt4[2] = -1;

		}else{

			dt4[1] = (byte)Integer.parseInt(hour);
			dt4[2] =  (byte)Integer.parseInt(min);
		}
		mBluetoothLeService.writeData(dt4);
	}
	public void setCloseAlermTime(){

		byte[] dt4;
		dt4 = new byte[3];
		dt4[0] = (byte) CMD_TYPE_ALERT_TIME;
		dt4[1] = -1;
		dt4[2] = -1;
		mBluetoothLeService.writeData(dt4);
	}

	/**
	 * The FindMe flag, false by default, selects payload 1 (on) or 2 (off).
	 */
	public void setLost()
	{
		byte[] dt4;
		dt4 = new byte[2];
		SharedPreferences settings = getSharedPreferences(STORE_NAME, 0);
		dt4[0] = (byte) CMD_TYPE_FINDME;
		Boolean val = settings.getBoolean("FindMe", false);
		if (val == true)
			dt4[1] = (byte) CMD_TYPE_FINDME_ON;
		else
			dt4[1] = (byte) CMD_TYPE_FINDME_OFF;

		mBluetoothLeService.writeData(dt4);
	}

	//取睡眠数据
	public void getSleepData()
	{
		Log.i(TAG, "开始同步睡眠数据...........................");
		byte[] dt6;
		dt6 = new byte[1];
		dt6[0] = (byte) CMD_TYPE_GET_SLEEP;
		mBluetoothLeService.writeData(dt6);
	}

	//开启关闭心率
	public void setCurrentHeart(byte value)
	{
		Logger.i(TAG, "value=" + value);
		byte[] dt6;
		dt6 = new byte[2];
		dt6[0] = (byte) CMD_TYPE_CURRENT_HEART;
		dt6[1] = value;

		Logger.i(TAG, "实时心率开启");
		// No other sender checks for a missing service; with a null field this one logs and writes
		// nothing.
		if(mBluetoothLeService!=null) {
			mBluetoothLeService.writeData(dt6);
		}
	}

	//取版本信息
	public void getVersion()
	{
		byte[] dt7;
		dt7 = new byte[1];
		dt7[0] = (byte) CMD_TYPE_GET_VERSION;
		mBluetoothLeService.writeData(dt7);
	}

	//取运动数据
	public void getSportsData()
	{
		Logger.i(TAG, "\u5f00\u59cb\u540c\u6b65\u8fd0\u52a8\u6570\u636e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		byte[] dt5;
		dt5 = new byte[1];
		dt5[0] = (byte) CMD_TYPE_GETDAY_DATA;
		mBluetoothLeService.writeData(dt5);
	}

	/**
	 * Incoming-call alert: id 6 followed by the fixed payload byte 0xAA.
	 */
	public void SendTelIn()
	{
		byte dt[] = new byte[2];
		dt[0] = CMD_TYPE_TELIN;
		dt[1] = (byte) CMD_TYPE_INCOME;

		mBluetoothLeService.writeData(dt);
	}

	/**
	 * The frame is always 13 bytes: id 35, then up to 12 characters. Longer numbers are cut to 12,
	 * and shorter ones leave the remaining bytes at zero; "12345" fills bytes 1-5, and bytes 6-12
	 * stay 0.
	 */
	public void SendIncomingNum(String strNum)
	{
		byte dt[] = new byte[13];
		char[] num = strNum.toCharArray();
		int len = strNum.length();
		len = len > 12 ? 12 : len;
		dt[0] = (byte) CMD_TYPE_TELIN_NUM;
		//把字符强转换成Byte
		for (int i = 0; i < len; i++)
		{
			// The cast keeps a char's low 8 bits, which is exact for ASCII digits and symbols.
			dt[i + 1] = (byte) num[i];
		}
		mBluetoothLeService.writeData(dt);
	}

	public void SendMsgIn()
	{
		// Because the default is true, alerts are sent unless msgIncome was stored as false.
		SharedPreferences settings = getSharedPreferences(STORE_NAME, 0);
		Boolean val = settings.getBoolean("msgIncome", true);
		if (val != true)
			return;
		byte dt[] = new byte[2];
		dt[0] = CMD_TYPE_MSGIN;
		dt[1] = (byte) CMD_TYPE_INCOME;

		mBluetoothLeService.writeData(dt);
	}


	/**
	 * 0x1E
	 * @param bOn
	 * @param starthour
	 * @param startminte
     * @param endHour
     * @param endminte
     */
	public void longtimeSitNotify(byte bOn,byte starthour,byte startminte,byte endHour,byte endminte)
	{
		byte[] dtParam;
		dtParam = new byte[6];
		dtParam[0] = CMD_TYPE_PROMPT_SIT;
		dtParam[1] = bOn;
		dtParam[2] = starthour;
		dtParam[3] = startminte;
		dtParam[4] = endHour;
		dtParam[5] = endminte;

		mBluetoothLeService.writeData(dtParam);
	}
	/**
	 * Sends id 53 with code narrowed to one byte.
	 */
	public void checkHeartRat(int code){
		byte[] dtParam;
		dtParam = new byte[2];
		dtParam[0] = CMD_TYPE_CURRENT_HEART_ALLDAY;//53
		dtParam[1] = (byte)code;
		mBluetoothLeService.writeData(dtParam);
	}

	public void onClick(View arg0)
	{

	}
	public void initTitle()
	{

	}
	public void initView()
	{

	}
}
