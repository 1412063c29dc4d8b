/*
 * Draws a month grid and turns taps into date choices. onSizeChanged splits the view into 7
 * columns and 7 rows: one row of week names plus six rows of dates. dateAt maps a cell index to a
 * date counted from the 1st of mShowDate, and both onDraw and clickAt use that mapping, so what is
 * drawn and what is hit stay aligned. mShowDate is always the 1st of a month, which dateAt relies
 * on. mClickDate keeps the selection across redraws, and showMonth and clickAt call invalidate so
 * the next onDraw shows their change.
 */
package cn.com.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * 一个月的日历：第一行是星期（日到六），下面6行×7列的日期，前后补上月、下月的日期（灰色）。
 * Today is drawn red and the chosen day on a red circle. A new view chooses today and reports it
 * through clickDate, as a tap would; a tap on a day of the shown month chooses that day and
 * reports it the same way.
 */
public class CalendarView extends View {

	/**
	 * Seven columns, Sunday first, matching WEEK and the 0-for-Sunday value from firstWeekday.
	 */
	private static final int TOTAL_COL = 7;
	/**
	 * Six rows fit every month: a 31-day month starting on Saturday needs 6 + 31 = 37 cells,
	 * within the 42 drawn.
	 */
	private static final int TOTAL_ROW = 6;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public interface CallBack {
		/** 点击的日期 */
		void clickDate(CustomDate date);

		/** 单元格高度确定后回调 */
		void onMesureCellHeight(int cellSpace);

		/** 翻页后当前显示的月份（该月1日） */
		void changeDate(CustomDate date);
	}

	/**
	 * May be null; every call through it is guarded.
	 */
	private CallBack mCallBack;
	/**
	 * The 1st of the shown month; dateAt offsets from it, so it must stay on day 1.
	 */
	private CustomDate mShowDate;
	/**
	 * The selected day; it is circled only in a cell that belongs to the shown month.
	 */
	private CustomDate mClickDate;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mCellWidth, mCellHeight;
	/**
	 * Where the finger went down; ACTION_UP compares against it, and clickAt picks the cell from
	 * it rather than from the up position.
	 */
	private float mDownX, mDownY;
	private int mTouchSlop;

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		this.mCallBack = callBack;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mCirclePaint.setColor(Color.parseColor("#D82539"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		CustomDate today = new CustomDate();
		// addMonth(0) gives the 1st of today's month, the form dateAt needs.
		mShowDate = today.addMonth(0);
		mClickDate = today;
		// These reports happen during construction, before the view is attached or sized.
		if (mCallBack != null) {
			mCallBack.clickDate(today);
			mCallBack.changeDate(mShowDate);
		}
	}

	/** 显示monthDate所在的月份；isCurrent为true时通过changeDate通知当前月份 */
	public void showMonth(CustomDate monthDate, boolean isCurrent) {
		// Only year and month are kept; the day is forced to 1.
		mShowDate = new CustomDate(monthDate.getYear(), monthDate.getMonth(), 1);
		invalidate();
		if (isCurrent && mCallBack != null) {
			mCallBack.changeDate(mShowDate);
		}
	}

	public CustomDate getShowDate() {
		return mShowDate;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// E.g. a 700×700 view gives cells 100 wide and 100 high; the extra row holds the week
		// names.
		mCellWidth = w / (float) TOTAL_COL;
		mCellHeight = h / (float) (TOTAL_ROW + 1);
		// For that 100×100 cell the text size is 40; using the smaller side keeps digits inside
		// narrow or flat cells.
		mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 2.5f);
		if (mCallBack != null) {
			mCallBack.onMesureCellHeight((int) mCellHeight);
		}
	}

	/** 该月1日是星期几（0为星期日） */
	private int firstWeekday() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.getYear(), mShowDate.getMonth() - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0–6, the same order as the WEEK
		// columns.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based, hence month - 1; getActualMaximum then gives 28 to 31.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The date shown in a grid cell; index 0 is the top-left cell below the week row.
	 */
	private CustomDate dateAt(int index) {
		// If the 1st is a Wednesday (firstWeekday 3), index 0 is 3 days before the 1st, in the
		// previous month, and index 3 is the 1st; plusDays rolls across month ends.
		return mShowDate.plusDays(index - firstWeekday());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// ascent is negative, so this is the offset from the baseline to the text's vertical
		// centre; drawing at cy - baseline centres the text on cy.
		float baseline = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		// The paint is shared, so its colour is set before every piece of text.
		mTextPaint.setColor(Color.parseColor("#999999"));
		for (int col = 0; col < TOTAL_COL; col++) {
			canvas.drawText(WEEK[col], mCellWidth * (col + 0.5f), mCellHeight / 2 - baseline, mTextPaint);
		}
		CustomDate today = new CustomDate();
		for (int i = 0; i < TOTAL_ROW * TOTAL_COL; i++) {
			CustomDate date = dateAt(i);
			float cx = mCellWidth * (i % TOTAL_COL + 0.5f);
			// The + 1.5 skips the week row and centres within the cell: index 8 is row 1, column
			// 1, with its centre at 2.5 cell heights.
			float cy = mCellHeight * (i / TOTAL_COL + 1.5f);
			boolean inMonth = date.getMonth() == mShowDate.getMonth();
			// The selection is tested first, so a selected today is drawn white on the circle, not
			// red.
			if (inMonth && date.isSameDay(mClickDate)) {
				canvas.drawCircle(cx, cy, Math.min(mCellWidth, mCellHeight) * 0.4f, mCirclePaint);
				mTextPaint.setColor(Color.WHITE);
			} else if (!inMonth) {
				mTextPaint.setColor(Color.parseColor("#CCCCCC"));
			} else if (date.isSameDay(today)) {
				mTextPaint.setColor(Color.parseColor("#D82539"));
			} else {
				mTextPaint.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText(String.valueOf(date.getDay()), cx, cy - baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				// Returning true on DOWN is what makes the view receive the matching UP.
				return true;
			case MotionEvent.ACTION_UP:
				// Both axes must stay under the slop, so a swipe that pages the pager is not taken
				// as a tap.
				if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
					// Runs click listeners and accessibility handling before the date is chosen.
					performClick();
					clickAt(mDownX, mDownY);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/** 点击坐标对应的日期；星期行和非本月的日期不响应 */
	private void clickAt(float x, float y) {
		// Before the first size pass the cells are 0 wide and the division below would be
		// meaningless.
		if (mCellWidth <= 0 || mCellHeight <= 0) {
			return;
		}
		int col = (int) (x / mCellWidth);
		// Subtracting 1 removes the week row; a tap there gives row -1 and is ignored.
		int row = (int) (y / mCellHeight) - 1;
		if (row < 0 || row >= TOTAL_ROW || col < 0 || col >= TOTAL_COL) {
			return;
		}
		CustomDate date = dateAt(row * TOTAL_COL + col);
		// Grey days of the neighbouring months cannot be chosen.
		if (date.getMonth() != mShowDate.getMonth()) {
			return;
		}
		mClickDate = date;
		invalidate();
		if (mCallBack != null) {
			mCallBack.clickDate(date);
		}
	}
}
