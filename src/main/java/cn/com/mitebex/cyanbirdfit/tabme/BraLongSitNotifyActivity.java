/*
 * Lets the user turn a prolonged-sitting reminder on or off and see its start time, end time and
 * interval. The switch state and the times are read and written through SharedPreferencesUtils,
 * passing the saved device name. Turning the switch on reads those values, fills in defaults and
 * sends them as integers to app.mainActivity.setSitPrompt. Turning it off sends all zeros. Tapping
 * a row opens a bottom popup whose callback refreshes the labels, and the window stays dimmed
 * while the popup is open.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.AlarmPopwindow;
import cn.com.mitebex.cyanbirdfit.widget.DisplayTimePopwindow;
import cn.com.mitebex.cyanbirdfit.widget.SlideSwitch;

public class BraLongSitNotifyActivity extends SuperActivity implements
		View.OnClickListener {
	private static final String TAG = "BraLongSitNotifyActivity";
	private SlideSwitch slide_swith_two;
	private LinearLayout ll_bottom, ll_time_layout;
	private TitleManager titleManaget;
	private RelativeLayout rl_item_time, rl_start_time, rl_end_time,
			rl_alarm_sw;
	private TextView tv_start_time, tv_end_time, tv_notify_time, tv_notify_tip;
	private AlarmPopwindow alarmPop;
	/**
	 * Holds "1" for the start-time popup and "2" for the end-time popup, and is passed to
	 * showAlarmPop.
	 */
	private String type;
	/**
	 * Cast from the application context in onCreate; close and setDefultTime null-check it before
	 * reaching mainActivity.
	 */
	ApplicationInfo app;
	private DisplayTimePopwindow timePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_notify_layout);
		app = (ApplicationInfo) getApplicationContext();
	}

	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "久坐提醒", this);
	}

	@Override
	public void initView() {
		rl_alarm_sw = (RelativeLayout) findViewById(R.id.rl_alarm_sw);
		slide_swith_two = (SlideSwitch) findViewById(R.id.slide_swith_two);
		ll_time_layout = (LinearLayout) findViewById(R.id.ll_time_layout);
		rl_item_time = (RelativeLayout) findViewById(R.id.rl_item_time);
		rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
		rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_notify_time = (TextView) findViewById(R.id.tv_notify_time);
		tv_notify_tip = (TextView) findViewById(R.id.tv_notify_tip);
		rl_item_time.setOnClickListener(this);
		rl_start_time.setOnClickListener(this);
		rl_end_time.setOnClickListener(this);
		slide_swith_two.setSlideListener(new mySlidelis(1));
		// The stored state is a string, and only exactly "1" counts as on, so null, empty or any
		// other value shows the switch off.
		String state = SharedPreferencesUtils.getSitState(this);
		if (state != null && state.equals("1")) {
			slide_swith_two.setState(true);
		} else {
			slide_swith_two.setState(false);
		}
	}
	/**
	 * open shows the time rows, stores "1" and pushes the stored or default schedule. close hides
	 * the rows with INVISIBLE, so they keep their space, and stores "0".
	 */
	private class mySlidelis implements SlideSwitch.SlideListener {
		private int status;

		private mySlidelis(int status) {
			this.status = status;
		}

		@Override
		public void open() {
			ll_time_layout.setVisibility(View.VISIBLE);
			setSitLongState("1");
			setDefultTime();
			Logger.i(TAG, "<<<<<<<>>>>>>>>>>");
		}

		@Override
		public void close() {
			ll_time_layout.setVisibility(View.INVISIBLE);
			setSitLongState("0");
			if (app != null) {
				// Zeros in every position are what close sends in place of a schedule.
				app.mainActivity.setSitPrompt(0, 0, 0, 0,0);
			}
		}

	}

	/**
	 * Writes "alarm_sit_status" using the saved device name; initView reads the state back through
	 * getSitState.
	 */
	private void setSitLongState(String state) {
		SharedPreferencesUtils.setParam(this, "alarm_sit_status", state,
				SharedPreferencesUtils.getBluethName(this));
	}

	/**
	 * Empty stored values fall back to an 08:00 start, an 18:00 end and 60 minutes.
	 * Integer.valueOf then turns the strings into numbers, so stored "09" and "30" display as
	 * "09:30" and are sent as 9 and 30.
	 */
	private void setDefultTime() {
		String hourStart = SharedPreferencesUtils.getAlarmUnit(this,
				"alarm_time_sit_start_h");
		String minStart = SharedPreferencesUtils.getAlarmUnit(this,
				"alarm_time_sit_start_m");
		String hourEnd = SharedPreferencesUtils.getAlarmUnit(this,
				"alarm_time_sit_end_h");
		String minEnd = SharedPreferencesUtils.getAlarmUnit(this,
				"alarm_time_sit_end_m");
		String sitVal = SharedPreferencesUtils.getAlarmVal(this, "sit_time_val");
		// Hour and minute must both be non-empty; if either is empty, the whole pair is replaced
		// by the default.
		if (!hourStart.isEmpty() && !minStart.isEmpty()) {
			tv_start_time.setText(hourStart + ":" + minStart);
			Log.i(TAG, "hourStart=" + hourStart);
		} else {
			hourStart = "08";
			minStart = "00";
			tv_start_time.setText("08:00");
			Log.i(TAG, "hourStart11=" + hourStart);
		}
		if (!hourEnd.isEmpty() && !minEnd.isEmpty()) {
			tv_end_time.setText(hourEnd + ":" + minEnd);
		} else {
			hourEnd = "18";
			minEnd = "00";
			tv_end_time.setText("18:00");
			Log.i(TAG, "hourEnd=" + hourEnd);
		}
		// The interval is sent as a code, not in minutes: 45 becomes 1, 60 becomes 2 and 120
		// becomes 3. The empty-value default uses 2 to match the 60 minutes it displays.
		String sitval=null;
		if (!sitVal.isEmpty()) {
			tv_notify_time.setText(sitVal + "分钟");
			tv_notify_tip.setText("在选定时间内，超过" + sitVal + "分钟未运动手环将震动提醒");
			if(sitVal.equals("45")){
				sitval="1";
			}else if(sitVal.equals("60")){
				sitval="2";
			}else if(sitVal.equals("120")){
				sitval="3";
			}
		} else {
			sitval="2";
			tv_notify_time.setText("60分钟");
			tv_notify_tip.setText("在选定时间内，超过60分钟未运动手环将震动提醒");
			Log.i(TAG, "sitVal=" + sitVal);
		}
		// Argument order is interval code, start hour, start minute, end hour, end minute.
		if (app != null) {
			app.mainActivity.setSitPrompt(Integer.valueOf(sitval), Integer.valueOf(hourStart), Integer
					.valueOf(minStart), Integer.valueOf(hourEnd), Integer
					.valueOf(minEnd));
		}
		Log.i(TAG, "sitVal=" + sitVal + "hourStart=" + hourStart + "hourEnd="
				+ hourEnd + "minStart=" + minStart + "minEnd=" + minEnd);
	}

	/**
	 * The two time rows share showAlarmPop and differ only in type. The title's left text sets
	 * result code 1001 and closes the page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_item_time:
			showTimePop();
			break;
		case R.id.rl_start_time:
			type = "1";
			showAlarmPop(type);
			break;
		case R.id.rl_end_time:
			type = "2";
			showAlarmPop(type);
			break;
		case R.id.title_left_text:
			Intent data = new Intent();
			setResult(1001);
			finish();
			break;
		}
	}

	/**
	 * Sets the alpha of the whole window and adds FLAG_DIM_BEHIND. Popups call it with 0.5 when
	 * shown, and their dismiss listeners call it with 1 to restore full opacity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds a new popup on every tap, anchored at the bottom centre of ll_bottom.
	 */
	private void showAlarmPop(String type) {
		backgroundAlpha(0.5f);
		alarmPop = new AlarmPopwindow(this, type);
		alarmPop.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		alarmPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		alarmPop.setData(new AlarmPopwindow.GetData() {
			@Override
			public void dataCallBack(String time) {
				// The returned string is only null-checked. The label is redrawn from the hour and
				// minute read back from preferences for start ("1") or end (any other type).
				if (time != null) {
					if (type.equals("1")) {
						String hour = SharedPreferencesUtils.getAlarmUnit(
								BraLongSitNotifyActivity.this,
								"alarm_time_sit_start_h");
						String min = SharedPreferencesUtils.getAlarmUnit(
								BraLongSitNotifyActivity.this,
								"alarm_time_sit_start_m");
						if (hour != null && min != null) {
							tv_start_time.setText(hour + ":" + min);
						} else {
							tv_start_time.setText("8:00");
						}

					} else {
						String hour = SharedPreferencesUtils.getAlarmUnit(
								BraLongSitNotifyActivity.this,
								"alarm_time_sit_end_h");
						String min = SharedPreferencesUtils.getAlarmUnit(
								BraLongSitNotifyActivity.this,
								"alarm_time_sit_end_m");
						if (hour != null && min != null) {
							tv_end_time.setText(hour + ":" + min);
						} else {
							tv_end_time.setText("18:00");
						}
					}

				}
			}
		});

	}

	/**
	 * Its callback only updates the interval label and the tip text; here it neither stores the
	 * value nor calls setSitPrompt.
	 */
	private void showTimePop() {
		backgroundAlpha(0.5f);
		timePop = new DisplayTimePopwindow(this, "5");
		timePop.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		timePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		timePop.setOnData(new DisplayTimePopwindow.OnGetData() {
			@Override
			public void onDataCallBack(int nSectlect, String time) {
				if (time != null) {
					tv_notify_time.setText(time + "分钟");
					tv_notify_tip.setText("在选定时间内，超过" + time + "分钟未运动手环将震动提醒");
				}
			}
		});

	}

	/**
	 * Finishing on every stop means the page does not stay on the back stack once another screen
	 * covers it or the app goes to the background.
	 */
	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

	/**
	 * The back key closes the page without calling setResult, unlike the title button, and reports
	 * the key event as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * onResume and onPause report page visibility to YouMengSTA under the class name.
	 */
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
}
