package cn.com.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历中的一天：年、月(1-12)、日。
 */
public class CustomDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private int year;
	private int month;
	private int day;

	/** 今天 */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/**
	 * The first day of the month that lies n months after this one (n may be negative), e.g.
	 * 2016-12 plus 1 gives 2017-01-01.
	 */
	public CustomDate addMonth(int n) {
		int index = year * 12 + (month - 1) + n;
		return new CustomDate(index / 12, index % 12 + 1, 1);
	}

	/** The day n days after this one (n may be negative). */
	public CustomDate plusDays(int n) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		c.add(Calendar.DAY_OF_MONTH, n);
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	public boolean isSameDay(CustomDate other) {
		return other != null && year == other.year && month == other.month && day == other.day;
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day;
	}
}
