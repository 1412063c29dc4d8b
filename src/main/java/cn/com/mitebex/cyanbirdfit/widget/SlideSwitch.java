/*
 * Draws a pill-shaped switch from a single boolean, repainting whenever it changes. A completed
 * touch reaches performClick, which toggles the state, repaints and then notifies the listener.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关控件。A tap flips the state and reports it through SlideListener (open/close). setState only
 * changes what is drawn and does not call the listener, so callers restoring a saved state do
 * their own work beside it.
 */
public class SlideSwitch extends View {

	private static final int COLOR_ON = Color.parseColor("#4CD964");
	private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private boolean isOpen;
	private SlideListener listener;

	public interface SlideListener {
		void open();

		void close();
	}

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		invalidate();
	}

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52 x 30 dp, e.g. 156 x 90 px at density 3; an exact size from the parent
		// wins through resolveSize.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so it neither toggles nor keeps the gesture.
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for ACTION_DOWN is what lets the view receive the matching ACTION_UP.
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so isOpen() called from open() or close()
		// already returns the new value.
		isOpen = !isOpen;
		invalidate();
		if (listener != null) {
			if (isOpen) {
				listener.open();
			} else {
				listener.close();
			}
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float radius = h / 2f;
		// 底色：开为绿色，关为灰色
		paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 白色滑块：开在右，关在左
		float inset = h / 15f;
		// The knob centre sits one radius in from either end; e.g. h 90 gives radius 45, inset 6
		// and a knob radius of 39.
		float cx = isOpen ? w - radius : radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, radius - inset, paint);
	}
}
