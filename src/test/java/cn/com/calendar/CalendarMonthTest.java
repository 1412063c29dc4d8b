/*
 * Drives CalendarView through real measure, layout and touch calls under Robolectric, and reads
 * its answers through a callback that records each reported date as text. The first test checks
 * which cells of a month grid map to which days. The second checks the dates reported when pages
 * are built and when the pager moves.
 */
package cn.com.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month pages that the course calendars (CourseCalendarActivity, CanlenderPopwindow) pick days from. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {
	private final List<String> clicked = new ArrayList<>();
	private final List<String> shown = new ArrayList<>();
	private final CalendarView.CallBack callBack = new CalendarView.CallBack() {
		@Override
		public void clickDate(CustomDate date) {
			clicked.add(date.toString());
		}

		@Override
		public void onMesureCellHeight(int cellSpace) {
		}

		@Override
		public void changeDate(CustomDate date) {
			shown.add(date.toString());
		}
	};

	/** A 700 x 700 page of the month: the weekday names, then six weeks of 100 x 100 days, Sunday first. */
	private CalendarView page(int year, int month) {
		CalendarView view = new CalendarView(RuntimeEnvironment.getApplication(), callBack);
		view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 700, 700);
		view.showMonth(new CustomDate(year, month, 1), false);
		return view;
	}

	/** The day reported for a tap on that week's weekday (0 Sunday), or null. */
	private String tap(CalendarView view, int week, int weekday) {
		clicked.clear();
		float x = weekday * 100 + 50;
		// Row 0 holds the weekday names, so week 0 is the second 100 px row; each tap hits a
		// cell's centre.
		float y = (week + 1) * 100 + 50;
		// Down, then up at the same point 10 ms later, sent straight to onTouchEvent.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		return clicked.isEmpty() ? null : clicked.get(0);
	}

	private static String day(LocalDate date) {
		return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
	}

	@Test
	public void weeksRunSundayToSaturdayAndOnlyTheMonthsDaysAnswer() {
		CalendarView february = page(2024, 2);
		// 1 February 2024 falls on a Thursday and 29 February in the fifth row; the Wednesday
		// before and the Friday after belong to other months and report nothing, as does a tap on
		// the weekday-name row.
		assertEquals("2024-2-1", tap(february, 0, 4));
		assertEquals("2024-2-29", tap(february, 4, 4));
		assertNull(tap(february, 0, 3));
		assertNull(tap(february, 4, 5));
		assertNull(tap(february, -1, 2));
		assertEquals("2024-9-1", tap(page(2024, 9), 0, 0));
		// A month starting on Sunday fills column 0 of the first row, and 31 March 2024 needs the
		// sixth row.
		assertEquals("2024-3-31", tap(page(2024, 3), 5, 0));
	}

	@Test
	public void newPagesReportTodayAndPagingMovesAMonthAPage() {
		CalendarView[] views = new CalendarViewBuilder().createMassCalendarViews(RuntimeEnvironment.getApplication(), 5, callBack);
		String today = day(LocalDate.now());
		// Each newly built page reports today once through clickDate.
		assertEquals(List.of(today, today, today, today, today), clicked);
		CalendarViewPagerLisenter pager = new CalendarViewPagerLisenter(new CustomViewPagerAdapter<CalendarView>(views));
		// Cleared so that only the two page changes are compared.
		shown.clear();
		pager.onPageSelected(CalendarViewPagerLisenter.START_POSITION + 1);
		pager.onPageSelected(CalendarViewPagerLisenter.START_POSITION - 12);
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		// One page forward shows next month and twelve back shows the same month a year earlier,
		// each reported as its first day.
		assertEquals(List.of(day(month.plusMonths(1)), day(month.minusMonths(12))), shown);
		// addMonth rolls over the year and resets the day to 1.
		assertEquals("2025-1-1", new CustomDate(2024, 12, 31).addMonth(1).toString());
		assertEquals("2023-12-1", new CustomDate(2024, 1, 15).addMonth(-1).toString());
	}
}
