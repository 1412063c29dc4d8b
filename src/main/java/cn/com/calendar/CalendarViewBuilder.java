/*
 * Creates count CalendarViews that share one callback; each constructor reports today through
 * clickDate and changeDate, so the callback gets count pairs of calls.
 */
package cn.com.calendar;

import android.content.Context;

/**
 * 创建ViewPager循环使用的一组CalendarView。
 */
public class CalendarViewBuilder {

	/**
	 * @param count 个数，至少3个（当前页和左右两页各用一个不同的View）
	 */
	public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
		CalendarView[] views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
		}
		return views;
	}
}
