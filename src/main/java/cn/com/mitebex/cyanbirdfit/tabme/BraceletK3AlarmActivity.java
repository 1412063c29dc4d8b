/*
 * Lets the user switch the band alarm on or off and pick its time. The on/off flag and the alarm
 * time are stored through SharedPreferencesUtils under the saved device name, and initView reads
 * the flag to set the switch and show or hide the time row. The switch callbacks update
 * switchstate and the stored flag, and closing also tells app.mainActivity to drop the alarm. A
 * time chosen in the reused popup is displayed and sent through setAlermTime. Leaving through the
 * title button returns the stored time and switchstate with result code 1000.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Intent;
import android.os.Bundle;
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
import cn.com.mitebex.cyanbirdfit.widget.SlideSwitch;

public class BraceletK3AlarmActivity extends SuperActivity implements
		View.OnClickListener {
	private SlideSwitch slide_swith_two;
	private LinearLayout ll_bottom;
	private TitleManager titleManaget;
	private RelativeLayout rl_alarm_time, rl_alarm_sw;
	private TextView tv_alarm_time;
	private AlarmPopwindow alarmPop;
	/**
	 * 1 when the switch was last turned on, 0 otherwise. It changes only in open and close and is
	 * returned to the caller as an extra.
	 */
	private int switchstate;
	private static final String TAG = "BraceletK3AlarmActivity";
	ApplicationInfo app;
	private String alramTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_set_layout);
		app = (ApplicationInfo) getApplicationContext();
		// initView runs right after setContentView because it looks up views in that layout.
		initView();
	}

	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "闹钟提醒", this);
	}

	@Override
	public void initView() {
		rl_alarm_sw = (RelativeLayout) findViewById(R.id.rl_alarm_sw);
		rl_alarm_time = (RelativeLayout) findViewById(R.id.rl_alarm_time);
		slide_swith_two = (SlideSwitch) findViewById(R.id.slide_swith_two);
		slide_swith_two.setSlideListener(new mySlidelis(1));
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_alarm_time = (TextView) findViewById(R.id.tv_alarm_time);
		// A single popup of type "0" is created here and reused by every showAlarmPop call, so its
		// dismiss and data listeners are set only once.
		alarmPop = new AlarmPopwindow(this, "0");
		alarmPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		rl_alarm_time.setOnClickListener(this);
		alarmPop.setData(new AlarmPopwindow.GetData() {

			@Override
			public void dataCallBack(String time) {
				// A chosen time is shown as-is and then pushed through mainActivity; a null result
				// only resets the label to 7:00.
				if (time != null) {
					tv_alarm_time.setText(time);
					app.mainActivity.setAlermTime();
				} else {
					tv_alarm_time.setText("7:00");
				}
			}
		});

		// getAlarmStatus defaults to "", so a device with no saved flag starts switched off with
		// the time row hidden.
		if (getAlarmStatus().equals("1")) {
			slide_swith_two.setState(true);
			rl_alarm_time.setVisibility(View.VISIBLE);
		} else {
			slide_swith_two.setState(false);
			rl_alarm_time.setVisibility(View.INVISIBLE);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	private String getAlarmStatus() {

		String status = (String) SharedPreferencesUtils.getParam(this,
				"alarm_status", "", getBluethName());
		return status;
	}

	/**
	 * Stores switchstate as "0" or "1" so getAlarmStatus can later compare it with "1".
	 */
	private void saveAlarmState() {
		SharedPreferencesUtils.setParam(this, "alarm_status", switchstate + "",
				getBluethName());
	}

	private class mySlidelis implements SlideSwitch.SlideListener {
		private int status;

		private mySlidelis(int status) {
			this.status = status;
			Logger.i(TAG, "status=" + status);
		}

		@Override
		public void open() {
			switchstate = 1;
			rl_alarm_time.setVisibility(View.VISIBLE);

			// The device name comes from the fixed "blueth_file_name" store, the same lookup
			// getBluethName makes.
			String bluethName = (String) SharedPreferencesUtils.getParam(
					BraceletK3AlarmActivity.this, "blueth_name", "",
					"blueth_file_name");
			alramTime = (String) SharedPreferencesUtils.getParam(
					BraceletK3AlarmActivity.this, "alarm_time", "", bluethName);
			// With no saved time, 7:00 is used, and the write below persists it so later reads
			// find it.
			if (!alramTime.isEmpty()) {
				tv_alarm_time.setText(alramTime);
			} else {
				alramTime = "7:00";
				tv_alarm_time.setText("7:00");
			}
			saveAlarmState();

			SharedPreferencesUtils.setParam(BraceletK3AlarmActivity.this,
					"alarm_time", alramTime, getBluethName());
		}

		@Override
		public void close() {
			switchstate = 0;
			rl_alarm_time.setVisibility(View.INVISIBLE);
			if (app != null) {
				// close tells mainActivity to drop the alarm before saving state 0. open sends
				// nothing through mainActivity and leaves that to the time popup callback.
				app.mainActivity.setCloseAlermTime();
			}
			saveAlarmState();
		}
	}

	private String getBluethName() {
		return (String) SharedPreferencesUtils.getParam(this, "blueth_name",
				"", "blueth_file_name");
	}

	private void showAlarmPop() {
		backgroundAlpha(0.5f);
		alarmPop.showAtLocation(ll_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The title button returns the saved alarm time and switchstate with code 1000; the back key
	 * below finishes without a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_alarm_time:
			showAlarmPop();
			break;
		case R.id.title_left_text:
			Intent data = new Intent();
			data.putExtra("alramTime",
					SharedPreferencesUtils.getAlarmTime(BraceletK3AlarmActivity.this));
			data.putExtra("switchstate", switchstate);
			setResult(1000, data);
			finish();
			break;
		}
	}

	/**
	 * Finishing on every stop keeps this page off the back stack once it is hidden.
	 */
	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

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
