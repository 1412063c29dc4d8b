/*
 * Builds a full-width popup whose only content is a fixed "bracelet not bound" message; the caller
 * shows it. A tap on the message or anywhere outside it closes the popup.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 手环未绑定时在页面顶部弹出的提示条，点击提示条或外部即关闭。
 */
public class BraceletPopwindow extends PopupWindow {

	public BraceletPopwindow(Context context) {
		super(context);
		// 12 dp converted to pixels for the padding on all four sides.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		TextView tip = new TextView(context);
		tip.setText("您还没有绑定手环，请先绑定手环");
		tip.setTextColor(Color.WHITE);
		tip.setTextSize(14);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(padding, padding, padding, padding);
		tip.setBackgroundColor(Color.parseColor("#CC333333"));
		// The listener consumes the whole gesture by returning true, and dismisses only on
		// ACTION_UP so that a tap finishes before the popup closes.
		tip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		setContentView(tip);
		// Matches the anchor window's width, while the height wraps the text and its padding.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// 需要背景，点击外部才能关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
