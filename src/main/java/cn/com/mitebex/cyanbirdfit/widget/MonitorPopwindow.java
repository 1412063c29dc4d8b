/*
 * Popup that shows live heart-rate readings. The constructor registers it with ListenerManager;
 * each notification tagged "15" is posted to the main thread, which shows the value and calls the
 * Moniter callback with true. resetMonitor unregisters it, restores the placeholder texts and
 * calls the callback with false. The finish button only dismisses the popup, so callers must call
 * resetMonitor to stop it listening.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.utils.Lisener.IListener;
import cn.com.mitebex.cyanbirdfit.utils.Lisener.ListenerManager;

/**
 * 实时心率测量弹框。While it exists it listens to ListenerManager: each "15" message carries a live
 * heart rate, which is shown and reported to Moniter as monitoring. "完成" closes it; resetMonitor
 * stops listening and reports monitoring off.
 */
public class MonitorPopwindow extends PopupWindow implements IListener, View.OnClickListener {

	/** ListenerManager tag of a live heart-rate sample. */
	private static final String TAG_HEART_RATE = "15";

	private View mView;
	private TextView tv_monitor_heart, tv_monitor_tip;
	private Moniter mMoniter;
	/**
	 * Bound to the main looper, so updates to the views run on the UI thread whichever thread
	 * delivers the notification.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface Moniter {
		void monitorCallBack(boolean isMonitor);
	}

	public MonitorPopwindow(Context context) {
		super(context);
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_heart_monitor, null);
		tv_monitor_heart = (TextView) mView.findViewById(R.id.tv_monitor_heart);
		tv_monitor_tip = (TextView) mView.findViewById(R.id.tv_monitor_tip);
		mView.findViewById(R.id.btn_monitor_finish).setOnClickListener(this);
		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events such as back.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Registration begins as soon as the popup is constructed, before it is shown.
		ListenerManager.getInstance().registerListener(this);
	}

	public void setMonitor(Moniter moniter) {
		this.mMoniter = moniter;
	}

	@Override
	public void notifyAllActivity(String tag, boolean connected, final int tip) {
		// Messages with any other tag are ignored; the connected flag is never read.
		if (!TAG_HEART_RATE.equals(tag)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// For this tag, tip holds the heart-rate value.
				tv_monitor_heart.setText(String.valueOf(tip));
				tv_monitor_tip.setText("测量中，请保持手环佩戴");
				if (mMoniter != null) {
					// Reported once for every sample received, not only for the first.
					mMoniter.monitorCallBack(true);
				}
			}
		});
	}

	/**
	 * 停止监听并恢复初始显示
	 */
	public void resetMonitor() {
		// Unregistering first keeps later samples from overwriting the placeholder texts set next.
		ListenerManager.getInstance().unRegisterListener(this);
		tv_monitor_heart.setText("--");
		tv_monitor_tip.setText("等待手环心率数据…");
		if (mMoniter != null) {
			mMoniter.monitorCallBack(false);
		}
	}

	/**
	 * 设置页面背景透明度 0.0-1.0
	 */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Changes the whole activity window's alpha; callers restore it by passing 1.0.
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_monitor_finish) {
			dismiss();
		}
	}
}
