/*
 * Process-wide application object that configures the networking, analytics, push and social-login
 * libraries at startup and then acts as a shared holder. A static instance lets other classes
 * reach it through getInstance once onCreate has run. It keeps a static list of activities that
 * screens register with addActivity, so selectDEL and exit can finish them together. It also
 * carries session data between screens: club lists, the latest step, distance and calorie strings,
 * and the Bluetooth service reference.
 */
package cn.com.mitebex.cyanbirdfit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;

import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletK3AlConnectActivity;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaContextKeeper;
import cn.com.mitebex.cyanbirdfit.utils.SharePreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class ApplicationInfo extends Application {
	private static ApplicationInfo instance;
	private static SharePreferenceUtil preferences;

	public static String pollingPush = "no";
	/**
	 * LoginActivity sets this back to true after each successful login.
	 */
	public static boolean PollingFlag = true;
	private List<clubMode> clublist = new ArrayList<clubMode>();
	private List<clubMode> gostorelist = new ArrayList<clubMode>();
	/**
	 * LoginActivity assigns this only when a login returns a non-empty club list.
	 */
	public static List<clubMode> clubmember;

	private Typeface tf;

	/**
	 * Static, so it outlives any single activity. Entries stay until selectDEL removes them.
	 */
	private static List<Activity> mList = new LinkedList<Activity>();
	public static String status = "0";
	public static String ServicePollingTime = "";
	private String currentStep, currentDistance, currentCal,distance;

	public BraceletK3AlConnectActivity mainActivity = null;

	public MainActivity mActivity = null;

	public BluetoothLeService service;

	public static BluetoothUtils utils;

	public static ApplicationInfo getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, so getInstance returns this object from here on.
		instance = this;
		// Both the connect and read timeouts are 10000 ms, that is 10 seconds, for requests made
		// through OkHttpUtils.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.build();
		OkHttpUtils.initClient(okHttpClient);
		/************ 友盟统计 ***************/
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		/************ 友盟统计结束 ***************/
		CalazovaContextKeeper.setInstance(instance);
		// 初始化xutils
		x.Ext.init(this);
		x.Ext.setDebug(true); // 输出debug
		// 设置调试模式
		JPushInterface.setDebugMode(true);
		// 初始化极光推送
		JPushInterface.init(this);
		instance = this;
		// getPreferences returns null until this line has run.
		preferences = new SharePreferenceUtil(getApplicationContext());
		// 微信
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// 新浪微博
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
		// QQ
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	public static void addActivity(Activity atv) {
		mList.add(atv);
	}

	@SuppressLint("NewApi")
	public static void selectDEL() {

		// Removing an entry shifts later ones down, so i-- revisits the same index. Example with
		// [A, Main, B]: i=0 finishes and removes A, i drops to -1 and back to 0 to keep Main, then
		// i=1 finishes B, and only Main remains.
		for (int i = 0; i < mList.size(); i++) {
			Activity aty = mList.get(i);
			if (aty.getClass() != MainActivity.class) {// 关闭MainActivity以外的界面
				aty.finish();
				mList.remove(aty);
				i--;
			}

		}
	}

	public static void exit() {
		try {
			// Finishes each registered activity but leaves it in mList. Null entries are skipped.
			for (int i = 0; i < mList.size(); i++) {
				Activity activity = mList.get(i);
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDeviceID() {
		final TelephonyManager tm = // 获取唯一识别码
		(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null value into the text "null", so each part always has a
		// hash code.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The Android ID hash fills the high 64 bits. The low 64 bits take the device id hash in
		// their top half, with the serial hash ORed in. An int is sign-extended to long, so a
		// negative serial hash, for example -1, sets all of the top 32 low bits.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	public Typeface gettf() {
		// Loads the font from assets whenever tf is null. tf itself is returned only when it is
		// already set.
		if (tf == null) {
			return Typeface.createFromAsset(getAssets(), "fonts/num.ttf");
		}
		return tf;
	}

	public static SharePreferenceUtil getPreferences() {
		return preferences;
	}

	public List<clubMode> getGoStorelist() {
		return gostorelist;
	}

	public void setGoStoreList(List<clubMode> list) {
		// A null list is ignored, so the previous list stays. An empty list is accepted.
		if (list != null) {
			this.gostorelist = list;
		}
	}

	public static List<Activity> getmList() {
		return mList;
	}

	public static void setmList(List<Activity> mList) {
		ApplicationInfo.mList = mList;
	}

	public static void setInstance(ApplicationInfo instance) {
		ApplicationInfo.instance = instance;
	}

	public static void setPreferences(SharePreferenceUtil preferences) {
		ApplicationInfo.preferences = preferences;
	}

	public List<clubMode> getClublist() {
		return clublist;
	}

	public void setClublist(List<clubMode> data) {
		// Follows the same null rule as setGoStoreList.
		if (data != null) {
			this.clublist = data;
		}
	}

	public BluetoothLeService getService() {
		return service;
	}

	public void setService(BluetoothLeService service) {
		this.service = service;
	}

	public String getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(String currentStep) {
		this.currentStep = currentStep;
	}

	public String getCurrentDistance() {
		return currentDistance;
	}

	public void setCurrentDistance(String currentDistance) {
		this.currentDistance = currentDistance;
	}

	public String getCurrentCal() {
		return currentCal;
	}

	public void setCurrentCal(String currentCal) {
		this.currentCal = currentCal;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
