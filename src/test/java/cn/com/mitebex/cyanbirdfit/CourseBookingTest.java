/*
 * Books courses as member u1 from the home tab and checks both the screens and the server state in
 * host.server.state(). A private booking goes from the course list to the course detail, then to
 * the coach's week plan and an hour picker, and back to the detail to be sent. Group bookings pick
 * a day in the date strip or the month calendar and are refused once the session is full or
 * already booked. tapTomorrow() and tapDay() turn a time or a day into tap coordinates on those
 * views. orders() filters the server's orders by user, and field() reads an activity's private
 * field by reflection.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import cn.com.mitebex.cyanbirdfit.tabhome.CaochCourseActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.CaochCourseTypeActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.CoachDetailActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.CoachListActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.CoachScheduleActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.CommentActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.CompletePrivateOppintmentCourseActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.CourseCalendarActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.CourseDetailsActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.OppintmentCourseNewActivity;
import cn.com.mitebex.cyanbirdfit.tabme.ConsumeRecodeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking courses from the home tab: coaches and their plans, private and group courses, records, the calendar, ratings. */
@RunWith(RobolectricTestRunner.class)
public class CourseBookingTest {
	/**
	 * The ISO yyyy-MM-dd text of the day after today, taken once when the class loads; booked
	 * times are compared as this date followed by the hour.
	 */
	private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
	/**
	 * Created by home(); close() checks it for null because a test may fail before the launch.
	 */
	private AppHost host;

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	/** Logs in as member u1 and taps one of the home tab's ways into booking. */
	private void home(String entry) {
		host = AppHost.boot().launch();
		host.await(LoginActivity.class, 5000);
		host.type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 8000);
		// entry is the id clicked on the main screen after a short settle, such as the private or
		// group course entry or another tab.
		host.run(1000).click(entry);
	}

	private void see(String text) {
		// Polls the screen text against a 6000 ms limit and reports the whole screen as the
		// failure message.
		assertTrue(host.screen(), host.until(() -> host.screen().contains(text), 6000));
	}

	/** From the private course list: the first course and its coach's plan of the coming days. */
	private void schedule() {
		host.await(CaochCourseActvity.class, 5000);
		see("私教增肌课");
		// Position 1 is the list's first course; its date row then opens the coach's plan.
		host.item("listview", 1).await(CourseDetailsActivity.class, 3000);
		host.click("rl_date");
		CoachScheduleActivity schedule = host.await(CoachScheduleActivity.class, 3000);
		LocalDate day = LocalDate.now().plusDays(1);
		// Asks the activity for the events of tomorrow's month until some come back, so the taps
		// below land on a loaded plan.
		assertTrue(host.until(() -> !schedule.onMonthChange(day.getYear(), day.getMonthValue()).isEmpty(), 6000));
	}

	/** Taps tomorrow's column at y (five days from today, 08:00 at the top under a 25 px header, 50 px an hour); the hours the picker then offers, "" when none opens. */
	private String tapTomorrow(float y) {
		// Tapping at 3/8 of the width lands in tomorrow's column, and y follows the doc comment's
		// scale: y=100 is (100-25)/50 = 1.5 hours below 08:00, that is 09:30, in the 9 o'clock
		// slot.
		host.tap("weekView", host.find("weekView").getWidth() * 0.375f, y);
		View picker = host.shown(v -> v instanceof NumberPicker);
		// Spaces are stripped from the joined values, so any padding in the shown hours does not
		// affect the comparisons.
		return picker == null ? "" : String.join(",", ((NumberPicker) picker).getDisplayedValues()).replace(" ", "");
	}

	/**
	 * Keeps the order objects in server order, so get(i) is that user's i-th order.
	 */
	private List<JsonObject> orders(String userid) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : host.server.state().list("orders")) {
			if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
				mine.add(e.getAsJsonObject());
			}
		}
		return mine;
	}

	/** Taps a day in the shown month pages (a week a row under the row of weekday names, Sunday first). */
	private void tapDay(LocalDate day) {
		// A day outside the current month pages the calendar forward once with the right arrow.
		if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
			host.click("ll_right");
		}
		// The grid index is Sunday first: getValue() runs from Monday 1 to Sunday 7, and % 7 turns
		// Sunday into 0. If the 1st is a Wednesday (3), the 10th is cell 3 + 9 = 12, column 5 of
		// week row 1.
		int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
		View pager = host.find("viewpager");
		// The pager is split into 7 rows, the first holding the weekday names, so week row r is
		// centred at r + 1.5 row heights; cell 12 is tapped at 5.5/7 of the width and 2.5/7 of the
		// height.
		host.tap("viewpager", pager.getWidth() / 7f * (cell % 7 + 0.5f), pager.getHeight() / 7f * (cell / 7 + 1.5f));
	}

	@Test
	public void privateCourseIsBookedAtAFreeHourOfTheCoachsPlan() {
		home("tv_appoint_pri_course");
		schedule();
		// Tomorrow at 09:30 offers that free morning block's hours, 9 to 11.
		assertEquals("9,10,11", tapTomorrow(100));
		// button1 keeps the first offered hour, so the detail shows 09:00.
		host.click("button1").await(CourseDetailsActivity.class, 3000);
		assertEquals(TOMORROW + " 09:00:00", host.text("tv_date"));
		host.click("rl_course_type").await(CaochCourseTypeActvity.class, 3000);
		see("使用赠送课");
		// Position 2 of the course type list is the gift course, so the booking is taken from
		// cb2's count and not cb1's.
		host.item("listview", 2).await(CourseDetailsActivity.class, 3000);
		assertEquals("使用赠送课", host.text("tv_course_type_value"));
		host.click("tv_opp_btn").await(CaochCourseActvity.class, 5000);
		assertEquals("预约成功", host.toast());
		// u1 already holds one order (the refusal test finds exactly one), so the new booking sits
		// at index 1.
		JsonObject order = orders("u1").get(1);
		assertEquals(TOMORROW + " 09:00:00", order.get("starttime").getAsString());
		assertEquals(1, host.server.state().find("coachbuys", "id", "cb2").get("surplusNum").getAsInt());
		// the booked hour has left the coach's plan; the rest of the morning stays
		schedule();
		// y=100 is 09:30 and y=150 is 10:30 on the week view's scale.
		assertEquals("", tapTomorrow(100));
		assertEquals("10,11", tapTomorrow(150));
		host.back().back().back().await(CaochCourseActvity.class, 3000);
		// The title's right link opens the booked private courses, which now list tomorrow.
		host.click("title_right_text").await(CompletePrivateOppintmentCourseActivity.class, 3000);
		see(TOMORROW);
	}

	@Test
	public void slotTappedAfterACancelledOneOffersOnlyItsOwnHoursAndMinutes() {
		home("tv_appoint_pri_course");
		schedule();
		assertEquals("9,10,11", tapTomorrow(100));
		// button2 cancels the first picker, and y=350 is 6.5 hours below 08:00, that is 14:30, in
		// the afternoon block of 14 to 18.
		host.click("button2");
		assertEquals("14,15,16,17,18", tapTomorrow(350));
		NumberPicker hours = (NumberPicker) host.shown(v -> v instanceof NumberPicker);
		// The minute wheel is the hour wheel's sibling at index 1 in the same parent, and it holds
		// 12 entries.
		NumberPicker minutes = (NumberPicker) ((ViewGroup) hours.getParent()).getChildAt(1);
		assertEquals(12, minutes.getDisplayedValues().length);
		host.click("button1").await(CourseDetailsActivity.class, 3000);
		assertEquals(TOMORROW + " 14:00:00", host.text("tv_date"));
	}

	@Test
	public void slotTakenMeanwhileIsRefusedWithTheServersMessage() {
		home("tv_appoint_pri_course");
		schedule();
		// Another user's order for the same coach and hour is put straight into the server state
		// after the phone chose 09:00, so the phone still offers that hour.
		tapTomorrow(100);
		host.click("button1").await(CourseDetailsActivity.class, 3000);
		host.server.state().list("orders").add(JsonParser.parseString("{\"orderid\":\"x1\",\"userid\":\"u6\",\"courseid\":\"p1\","
				+ "\"coachid\":\"k1\",\"storeid\":\"s1\",\"starttime\":\"" + TOMORROW + " 09:00:00\",\"endtime\":\"" + TOMORROW + " 10:00:00\"}"));
		host.click("tv_opp_btn").run(1500);
		assertEquals("该时段已被预约，请重新选择时间", host.toast());
		assertTrue(host.top() instanceof CourseDetailsActivity);
		// Nothing was booked: u1 keeps its one earlier order and cb1's count is unchanged.
		assertEquals(1, orders("u1").size());
		assertEquals(10, host.server.state().find("coachbuys", "id", "cb1").get("surplusNum").getAsInt());
	}

	@Test
	public void groupSessionOfADayPickedInTheCalendarIsBookedUntilFull() {
		home("tv_appoint_team_course");
		host.await(OppintmentCourseNewActivity.class, 5000);
		see("动感单车");
		// Two days ahead is picked in the month calendar; substring(5) drops the year and dash, so
		// the first date label reads MM-dd.
		LocalDate day = LocalDate.now().plusDays(2);
		host.click("ll_date_canlender");
		tapDay(day);
		see(day.toString());
		assertEquals(day.toString().substring(5), host.text("tv_date_first"));
		// Position 2 on that day is 燃脂搏击, which this one booking fills, so the list then marks it
		// 约满.
		host.item("listview", 2).await(CourseDetailsActivity.class, 3000);
		assertEquals("燃脂搏击", host.text("title_text"));
		host.click("tv_opp_btn").await(OppintmentCourseNewActivity.class, 5000);
		assertEquals("预约成功", host.toast());
		see("约满");
		// A group order names its session as the course id, @ and the date, here g3 on the chosen
		// day.
		assertEquals("g3@" + day, orders("u1").get(1).get("groupCourseId").getAsString());
	}

	@Test
	public void groupSessionBookedTwiceIsRefused() {
		home("tv_appoint_team_course");
		host.await(OppintmentCourseNewActivity.class, 5000);
		// ll_date_second picks tomorrow from the date strip.
		host.click("ll_date_second");
		see(TOMORROW);
		// The same session is opened and booked twice, and only the first attempt succeeds.
		for (int i = 0; i < 2; i++) {
			host.item("listview", 1).await(CourseDetailsActivity.class, 3000);
			host.click("tv_opp_btn").run(1500);
		}
		assertEquals("您已预约过该课程", host.toast());
		assertTrue(host.top() instanceof CourseDetailsActivity);
		// Two orders: the earlier one plus the first booking of this loop.
		assertEquals(2, orders("u1").size());
	}

	@Test
	public void coachFromTheListShowsRatingAndHisPublishedCourses() {
		home("tv_appoint_pri_course");
		host.await(CaochCourseActvity.class, 5000);
		host.click("ll_coach_list_btn").await(CoachListActvity.class, 3000);
		see("赵教练");
		// The coach's detail shows the average score with the number of ratings in brackets, and a
		// count of 2 published courses.
		host.item("listview", 1).await(CoachDetailActivity.class, 3000);
		see("刘教练");
		assertEquals("4.0星(1)", host.text("tv_room"));
		assertEquals("2", host.text("tv_course_number"));
		// The published courses open in the group booking screen under their own title and list
		// only this coach's courses.
		host.click("rl_release").await(OppintmentCourseNewActivity.class, 3000);
		see("燃脂搏击");
		assertEquals("教练发布课程", host.text("title_text"));
		assertTrue(host.screen(), host.screen().contains("动感单车") && !host.screen().contains("流瑜伽"));
	}

	@Test
	public void recordOpensItsDetailAndTheCalendarReturnsADay() {
		home("tv_appoint_pri_course");
		host.await(CaochCourseActvity.class, 5000);
		host.click("title_right_text").await(CompletePrivateOppintmentCourseActivity.class, 3000);
		see("2024-06-10");
		host.item("listview", 1).await(CourseDetailsActivity.class, 3000);
		see("已完成");
		assertEquals("2024-06-10 10:00:00", host.text("tv_date"));
		host.back().await(CompletePrivateOppintmentCourseActivity.class, 3000);
		// The right image opens the calendar of booked courses; tapping tomorrow returns to the
		// records with their private time field set to that day.
		host.click("right_image").await(CourseCalendarActivity.class, 3000);
		assertEquals("已约课程", host.text("title_text"));
		tapDay(LocalDate.now().plusDays(1));
		assertEquals(TOMORROW, field(host.await(CompletePrivateOppintmentCourseActivity.class, 3000), "time"));
	}

	/**
	 * Reads a field declared on the object's own class, not an inherited one, and turns it into
	 * text with String.valueOf, so null gives "null"; a missing field fails the test.
	 */
	private static String field(Object target, String name) {
		try {
			java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return String.valueOf(f.get(target));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void courseIsRatedFromItsConsumptionRecord() {
		home("main_friends_text");
		host.click("consume_recode_tv").await(ConsumeRecodeActivity.class, 3000);
		see("私教增肌课");
		// Position 1 of the consumption records is the completed private course, and its rating
		// screen shows the date with the hour range.
		host.item("consume_listview", 1).await(CommentActvity.class, 3000);
		see("刘教练");
		assertEquals("2024-06-10  10:00:00~11:00:00", host.text("tv_time"));
		// Submitting with no stars is stopped by a toast; the stars are then set on the bar
		// directly, and the text and score sent on submit are stored on order h1.
		host.click("tv_submit").run(1000);
		assertEquals("请为课程打分", host.toast());
		((RatingBar) host.find("room_ratingbar")).setRating(5);
		host.type("et_context", "讲得清楚").click("tv_submit");
		host.await(ConsumeRecodeActivity.class, 3000);
		assertEquals("评价成功", host.toast());
		JsonObject h1 = host.server.state().find("orders", "orderid", "h1");
		assertEquals(5, h1.get("score").getAsInt());
		assertEquals("讲得清楚", h1.get("comment").getAsString());
	}
}
