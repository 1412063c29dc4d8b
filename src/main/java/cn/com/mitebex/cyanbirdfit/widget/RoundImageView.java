/*
 * Clips everything the ImageView draws, background included, to a shape rebuilt on each draw from
 * the current size and the type field.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形/圆角图片。TYPE_CIRCLE clips the view (background and image) to the largest centred circle,
 * TYPE_ROUND (the default) to a rectangle with rounded corners.
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_ROUND = 0;
	public static final int TYPE_CIRCLE = 1;

	private int type = TYPE_ROUND;
	private float cornerRadius;
	private Path clipPath = new Path();
	private RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner radius is 10 dp, e.g. 30 px at density 3.
		cornerRadius = 10 * getResources().getDisplayMetrics().density;
	}

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	public int getType() {
		return type;
	}

	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			// The circle uses the shorter side: a 200 x 100 view gets a circle at (100, 50) with
			// radius 50, cutting away the sides.
			clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, w, h);
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Saving first lets restoreToCount drop the clip, so it does not carry over into whatever
		// the parent draws next.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
