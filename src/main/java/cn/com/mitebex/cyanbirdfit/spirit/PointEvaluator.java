/*
 * Linear Point interpolation for animators; each call returns a new Point and leaves both inputs
 * untouched.
 */
package cn.com.mitebex.cyanbirdfit.spirit;

import android.animation.TypeEvaluator;

/**
 * 两点之间按动画进度线性插值。
 */
public class PointEvaluator implements TypeEvaluator<Point> {

	@Override
	public Point evaluate(float fraction, Point startValue, Point endValue) {
		// Start (0,10), end (100,20), fraction 0.25: x = 0 + 0.25·100 = 25, y = 10 + 0.25·10 =
		// 12.5.
		float x = startValue.getX() + fraction * (endValue.getX() - startValue.getX());
		float y = startValue.getY() + fraction * (endValue.getY() - startValue.getY());
		return new Point(x, y);
	}
}
