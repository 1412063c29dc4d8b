package cn.com.calendar;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新各CalendarView显示的月份。The screens open the pager at page START_POSITION, which
 * shows the current month; page p shows the month (p - START_POSITION) months away. The selected
 * page and its two neighbours are kept on their months, and the selected one reports its month
 * through changeDate.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	/** 打开日历时ViewPager所在的页 */
	public static final int START_POSITION = 498;

	private CalendarView[] mViews;
	private CustomDate mStartMonth = new CustomDate().addMonth(0);

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewAdapter) {
		this.mViews = viewAdapter.getAllItems();
		updateNeighbours(START_POSITION);
	}

	@Override
	public void onPageSelected(int position) {
		viewAt(position).showMonth(monthAt(position), true);
		updateNeighbours(position);
	}

	private void updateNeighbours(int position) {
		viewAt(position - 1).showMonth(monthAt(position - 1), false);
		viewAt(position + 1).showMonth(monthAt(position + 1), false);
	}

	private CalendarView viewAt(int position) {
		return mViews[position % mViews.length];
	}

	private CustomDate monthAt(int position) {
		return mStartMonth.addMonth(position - START_POSITION);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
