/*
 * Keeps its own copy of the bars and derives the scale top from their values on every draw. It
 * paints horizontal grid lines with labels, then one bar per entry with its title above and its
 * intro below.
 */
package cn.com.mitebex.cyanbirdfit.widget.histogramchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：每个HistogramBean一根柱子，左侧刻度。The scale top is the largest num rounded up to a
 * multiple of 50 (at least 50), split into four steps; e.g. a largest value of 72 gives 0, 25, 50,
 * 75, 100.
 */
public class HistogramChart extends View {

	private static final int STEPS = 4;

	private List<HistogramBean> beanList = new ArrayList<HistogramBean>();
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public HistogramChart(Context context) {
		this(context, null);
	}

	public HistogramChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.parseColor("#FF5A5F"));
		linePaint.setColor(Color.parseColor("#999999"));
		linePaint.setStrokeWidth(1);
		textPaint.setColor(Color.parseColor("#999999"));
		textPaint.setTextSize(10 * density);
	}

	/**
	 * 设置数据并重绘。The list is copied, so later changes to the caller's list are not drawn.
	 */
	public void setBeanList(List<HistogramBean> list) {
		beanList = new ArrayList<HistogramBean>();
		if (list != null) {
			beanList.addAll(list);
		}
		invalidate();
	}

	public List<HistogramBean> getBeanList() {
		return beanList;
	}

	/** 刻度最大值 */
	public int getScaleMax() {
		int max = 0;
		for (HistogramBean bean : beanList) {
			max = Math.max(max, bean.getNum());
		}
		// Values at or below 0 leave max at 0, which gives 50; 150 stays 150, and 151 becomes 200.
		return Math.max(50, (max + 49) / 50 * 50);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int scaleMax = getScaleMax();
		float textHeight = textPaint.getTextSize();
		// The left margin fits the widest label, which is the scale top, plus a 6 dp gap.
		float left = textPaint.measureText(String.valueOf(scaleMax)) + 6 * density;
		float top = textHeight * 2;
		float bottom = getHeight() - textHeight * 1.5f;
		float right = getWidth() - 4 * density;
		// A view too small for the plot area draws nothing, not even the grid.
		if (bottom <= top || right <= left) {
			return;
		}

		// 刻度线和刻度值
		for (int i = 0; i <= STEPS; i++) {
			float y = bottom - (bottom - top) * i / STEPS;
			canvas.drawLine(left, y, right, y, linePaint);
			String label = String.valueOf(scaleMax * i / STEPS);
			// Each label is right-aligned 4 dp left of the axis, its baseline a third of the text
			// size below the line.
			canvas.drawText(label, left - 4 * density - textPaint.measureText(label), y + textHeight / 3, textPaint);
		}
		if (beanList.isEmpty()) {
			return;
		}

		// 柱子：每根占一格的一半宽度，居中
		float cell = (right - left) / beanList.size();
		float barWidth = cell / 2;
		for (int i = 0; i < beanList.size(); i++) {
			HistogramBean bean = beanList.get(i);
			float cx = left + cell * i + cell / 2;
			// The height is proportional to num over the scale top, with negatives drawn as 0;
			// e.g. num 72, scale 100 and a 200 px plot put barTop 144 px above bottom.
			float barTop = bottom - (bottom - top) * Math.max(0, bean.getNum()) / scaleMax;
			canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom, barPaint);
			if (!TextUtils.isEmpty(bean.getTitle())) {
				canvas.drawText(bean.getTitle(), cx - textPaint.measureText(bean.getTitle()) / 2, barTop - textHeight / 3, textPaint);
			}
			if (!TextUtils.isEmpty(bean.getIntro())) {
				canvas.drawText(bean.getIntro(), cx - textPaint.measureText(bean.getIntro()) / 2, bottom + textHeight * 1.2f, textPaint);
			}
		}
	}
}
