/*
 * Bottom popup with hour (00–23) and minute (00–59) wheels and a Save button. The constructor
 * inflates and fills the wheels, then configures the window; the wheel listeners keep the latest
 * choice in hour and munite. Save notifies the optional OnItemClickListener and writes the choice
 * to preferences under keys picked by timeTag. It then reports "hour:minute" through GetData and
 * dismisses. A touch released above the content area also dismisses.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * 弹出选择闹钟时间的popwindow
 * 
 */
public class AlarmPopwindow extends PopupWindow implements OnClickListener {

	private static final String TAG = "AlarmPopwindow";
	private View mView;

	private Context context;

	private OnItemClickListener mListener;

	private TextView tv_save;
	private WheelView hourWheelView, minuteWheelView;
	private String hour,munite,time;
	/**
	 * Picks which keys saveAlarmTime writes: "0", "1" or "2". Any other value stores nothing but
	 * still reports the time.
	 */
	private	String timeTag="0";
	public AlarmPopwindow(Context context, String timeTag) {
		super(context);
		// Must be assigned before init, because initWheel builds its adapters from this field
		// rather than from the parameter.
		this.context = context;
		this.timeTag = timeTag;
		// init runs first because setPopupWindow installs mView as content and its touch listener
		// reads a child of mView.
		init(context);
		setPopupWindow();
	}

	private void init(Context context) {
		mView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_alarm_set, null);
		tv_save = (TextView) mView.findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		// 初始化数据
		initWheel();
	}

	private void initWheel() {
		hourWheelView = (WheelView) mView.findViewById(R.id.hour_wheelview);
		hourWheelView
				.setWheelAdapter(new ArrayWheelAdapter(context));
		hourWheelView.setSkin(WheelView.Skin.Holo);
		hourWheelView.setWheelData(createHours());

		// A single style object is shared by both wheels.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.holoBorderColor = Color.parseColor("#E2E2E2");
		style.selectedTextColor = Color.parseColor("#0288ce");
		style.textColor = Color.GRAY;
		style.selectedTextSize = 20;
		hourWheelView.setStyle(style);

		hourWheelView.setExtraText("", Color.parseColor("#0288ce"), 40, 70);

		// Initial positions show "07" on the hour wheel and "00" on the minute wheel.
		hourWheelView.setSelection(7);

		minuteWheelView = (WheelView) mView
				.findViewById(R.id.minute_wheelview);
		minuteWheelView
				.setWheelAdapter(new ArrayWheelAdapter(context));
		minuteWheelView.setSkin(WheelView.Skin.Holo);
		minuteWheelView.setWheelData(createMinutes());

		minuteWheelView.setStyle(style);

		minuteWheelView.setExtraText("", Color.parseColor("#0288ce"), 40, 70);

		minuteWheelView.setSelection(0);

		hourWheelView
				.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, Object o) {
						Logger.i(TAG, "hour=" + o.toString());
						// The list index equals the hour, but it is stored unpadded: position 7
						// gives "7", so the saved time reads like "7:05".
						hour = String.valueOf(position);
					}
				});
		minuteWheelView
				.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, Object o) {
						Logger.i(TAG, "munite=" + o.toString());
						// The minute keeps the padded item text, e.g. "05".
						munite = (String) o;
					}
				});
	}

	private void setPopupWindow() {
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 点击弹窗内容区域以上的部分时关闭
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A touch released at y = 120 above a content top of 300 dismisses; touches inside
				// the content area do not.
				int height = mView.findViewById(R.id.id_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so mView consumes all touches it receives.
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public interface OnItemClickListener {
		public void setOnItemClick(View v);
	}

	@Override
	public void onClick(View v) {
		// The external listener is told about every click before the Save handling runs.
		if (mListener != null) {
			mListener.setOnItemClick(v);
		}
		switch (v.getId()) {
		case R.id.tv_save:
			// 回调时间
			saveAlarmTime();
			dismiss();
			break;

		}
	}

	private void saveAlarmTime() {
		// The name read here is passed as the last argument of every setParam call below.
		String bluethName = (String) SharedPreferencesUtils.getParam(context,
				"blueth_name", "", "blueth_file_name");
		if (timeTag.equals("0")) {
			// 保存第一组闹钟的时间
			SharedPreferencesUtils.setParam(context, "alarm_time", hour + ":"
					+ munite, bluethName);
			SharedPreferencesUtils.setParam(context, "alarm_time_hour",
					hour, bluethName);
			SharedPreferencesUtils.setParam(context, "alarm_time_min",
					munite, bluethName);
		} else if (timeTag.equals("1")) {
			// 久坐的开始时间
			SharedPreferencesUtils.setParam(context,
					"alarm_time_sit_start_h", hour, bluethName);
			SharedPreferencesUtils.setParam(context,
					"alarm_time_sit_start_m", munite, bluethName);
		} else if (timeTag.equals("2")) {
			// 久坐的结束时间
			SharedPreferencesUtils.setParam(context,
					"alarm_time_sit_end_h", hour, bluethName);
			SharedPreferencesUtils.setParam(context,
					"alarm_time_sit_end_m", munite, bluethName);
		}
		// Runs for every timeTag, so setData must have registered a GetData before Save is tapped.
		mOnGetData.dataCallBack(hour+":"+munite);
	}



	GetData mOnGetData;
	public interface GetData{
		public void dataCallBack(String time);
	}
	public void setData(GetData sd){
		this.mOnGetData=sd;
		// Registering immediately calls the callback with the current time field.
		if(mOnGetData!=null){
		mOnGetData.dataCallBack(time);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};
	Runnable refreshRnnable = new Runnable() {
		public void run() {

		};
	};

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private ArrayList<String> createHours() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			// Values below 10 are zero-padded, so both lists hold two-character strings.
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;

	}

	private ArrayList<String> createMinutes() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}

}
