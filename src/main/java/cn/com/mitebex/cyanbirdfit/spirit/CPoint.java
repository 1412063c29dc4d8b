/*
 * Mutable curve point whose constructor sets only x and y; dx and dy stay 0 until assigned.
 */
package cn.com.mitebex.cyanbirdfit.spirit;

/**
 * 曲线上的点：坐标x、y，以及画三次贝塞尔曲线时用的切线增量dx、dy。
 */
public class CPoint {
	public float x;
	public float y;
	public float dx;
	public float dy;

	public CPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
