/*
 * Coordinate pair fixed at construction: there are no setters, so getX and getY always return the
 * constructor's values.
 */
package cn.com.mitebex.cyanbirdfit.spirit;

/**
 * 路径上的一个坐标点，供PointEvaluator在两点之间插值。
 */
public class Point {
	private float x;
	private float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
