/*
 * Sizes itself from the page count and draws one dot per page, highlighting the one whose index
 * equals currentPage; an index outside 0 to count - 1 leaves every dot unhighlighted.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页红色，其他页灰色（白底、深色底上都看得见）。
 */
public class Xcircleindicator extends View {

	private int count;
	private int currentPage;
	private float radius;
	private float spacing;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Xcircleindicator(Context context) {
		this(context, null);
	}

	public Xcircleindicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
	}

	/**
	 * @param count   页数
	 * @param current 当前页
	 */
	public void initData(int count, int current) {
		this.count = count;
		this.currentPage = current;
		// A new count changes the measured width, so a layout is requested as well as a redraw;
		// setCurrentPage only redraws.
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int page) {
		this.currentPage = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 1, 3 pages give 3 * 6 + 2 * 8 = 34 px plus horizontal padding; zero pages
		// give just the padding.
		int width = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		float total = count * radius * 2 + (count - 1) * spacing;
		// Dots are centred on the whole view width, with padding not subtracted.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.parseColor("#D82539") : Color.parseColor("#CECECE"));
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + spacing;
		}
	}
}
