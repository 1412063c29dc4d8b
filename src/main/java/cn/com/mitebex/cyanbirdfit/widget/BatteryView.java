/*
 * Draws a horizontal battery icon sized from the view's width and height. setPower clamps the
 * level and triggers a redraw, and onDraw draws the outline, the terminal and a fill whose width
 * is proportional to the level.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向电池图标：外框、右侧电极和按电量(0-100)比例填充的电芯。Low power (20 or less) fills red,
 * otherwise green.
 */
public class BatteryView extends View {

	/**
	 * A new view shows a full battery until setPower is called.
	 */
	private int mPower = 100;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param power 电量百分比，超出0-100的值按边界处理
	 */
	public void setPower(int power) {
		// Clamping sends 150 to 100 and -5 to 0; invalidate schedules onDraw with the new level.
		mPower = Math.max(0, Math.min(100, power));
		invalidate();
	}

	public int getPower() {
		return mPower;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 30 × 15 dp; resolveSize lets an exact or smaller size from the
		// parent take precedence.
		setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
				resolveSize((int) (15 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The outline scales with the height but is never thinner than 2 px.
		float stroke = Math.max(2f, h / 10f);
		float headWidth = w / 12f;
		float bodyRight = w - headWidth;

		// 电池外框
		paint.setColor(Color.parseColor("#888888"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		// The rectangle is inset by half the stroke, so the whole stroke lies inside the view's
		// bounds.
		rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
		canvas.drawRect(rect, paint);

		// 电池头
		paint.setStyle(Paint.Style.FILL);
		// The terminal is a filled block over the middle third of the height, in the rightmost
		// twelfth of the width.
		rect.set(bodyRight, h / 3f, w, h * 2 / 3f);
		canvas.drawRect(rect, paint);

		// 电量
		float inner = stroke * 1.5f;
		float fullWidth = bodyRight - inner * 2;
		paint.setColor(mPower <= 20 ? Color.parseColor("#E53935") : Color.parseColor("#4CD964"));
		// For w = 90, h = 45: stroke 4.5, bodyRight 82.5, inner 6.75, fullWidth 69; at power 50
		// the fill runs from 6.75 to 41.25.
		rect.set(inner, inner, inner + fullWidth * mPower / 100f, h - inner);
		canvas.drawRect(rect, paint);
	}
}
