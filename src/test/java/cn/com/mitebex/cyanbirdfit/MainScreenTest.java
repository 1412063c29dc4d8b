/*
 * Drives the logged-in app through its main screen and checks both the screens and the replaced
 * back end's stored state. Each test starts the app and logs in with `start` and `logIn`, then
 * acts through the shared `host`, which `close` shuts after every test. The helpers read values
 * back from the host's screen and server. `serverSteps` sums today's phone step records.
 * `experience` parses the home tab's counter. `poll` cuts the polling service's wait short so that
 * notifications can be counted without waiting.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.tabhome.BraceDataActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.CaochCourseActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.GoStoreDialogActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.LeaveActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.OppintmentCourseNewActivity;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The main screen, its home tab and the phone's step counting, from the log-in on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set by `start` and shared by the helpers and by `close`, so `start` has to run before any
	 * other helper in a test.
	 */
	private AppHost host;

	/** Starts the app and waits for the log-in screen. */
	private AppHost start() {
		host = AppHost.boot().launch();
		host.await(LoginActivity.class, 5000);
		return host;
	}

	/** Logs in and waits for the home tab to show the server's experience. */
	private MainActivity logIn(String phone) {
		// Every member logs in with the same password, and only the phone number picks the member;
		// the tests use 13800000001 (u1, two clubs) and 13800000009 (no club).
		host.type("nameEdit", phone).type("passwordEdit", "12345678").click("loginBtn");
		MainActivity main = host.await(MainActivity.class, 5000);
		// Checking for the "EXP" suffix, and not only the screen, makes `experience` safe to call
		// afterwards; `host.screen()` is the message shown if the wait fails.
		assertTrue(host.screen(), host.until(() -> host.text("tv_fit_step").endsWith("EXP"), 5000));
		return main;
	}

	/**
	 * Strips the suffix and parses the rest, so "120EXP" gives 120; text without a number throws
	 * NumberFormatException.
	 */
	private int experience() {
		return Integer.parseInt(host.text("tv_fit_step").replace("EXP", ""));
	}

	/** The steps of the phone's records of today that the server keeps for u1, -1 when there is none. */
	private int serverSteps() {
		// -1 tells "no record yet" apart from a record of zero steps;
		// `theStepAndBraceletServicesAreBoundWithoutABracelet` depends on that difference.
		int steps = -1;
		for (JsonElement e : host.server.state().list("exercise")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("userid").getAsString().equals("u1") && r.get("source").getAsString().equals("phone")
					&& r.get("date").getAsString().equals(DateUtils.getStringToday("yyyy-MM-dd"))) {
				// The first match lifts -1 to 0 before adding, and later matches add to the total,
				// so records of 30 and 10 give -1 → 30 → 40.
				steps = Math.max(steps, 0) + r.get("step").getAsInt();
			}
		}
		return steps;
	}

	/** Lets the polling service's 10 s pass: its thread wakes from its sleep and asks the server. */
	private void poll() {
		// The service's thread is found by class name because the test has no reference to it; the
		// suffix keeps the class name's spelling as it stands.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("PolingService$MyThread")) {
				t.interrupt();
			}
		}
		// Gives the woken thread time to ask the server and post any notification before the test
		// counts them.
		host.run(1500);
	}

	private NotificationManager notifications() {
		return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<String> names(List<clubMode> clubs) {
		List<String> names = new ArrayList<>();
		for (clubMode c : clubs) {
			names.add(c.getClubname());
		}
		return names;
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void theBottomBarSwitchesTheFourTabs() {
		start();
		logIn("13800000001");
		// The tab text ids and the expected pager pages are paired by index; the home tab comes
		// last, so the loop also checks the return to page 0.
		String[] tabs = {"main_course_text", "main_square_text", "main_friends_text", "main_main_text"};
		int[] pages = {1, 2, 3, 0};
		for (int t = 0; t < tabs.length; t++) {
			host.click(tabs[t]).run(500);
			assertEquals(pages[t], ((ViewPager) host.find("viewpager")).getCurrentItem());
			for (String other : tabs) {
				// The colours are full ARGB ints, as `getCurrentTextColor` returns them: only the
				// tapped tab has the red, and each of the other three has the grey.
				assertEquals(other.equals(tabs[t]) ? 0xffd82539 : 0xffcecece, ((TextView) host.find(other)).getCurrentTextColor());
			}
		}
	}

	@Test
	public void backWarnsOnceThenUploadsTheStepsAndLeavesTheApp() {
		start();
		logIn("13800000001");
		// The first back must only warn: the toast appears and MainActivity stays on top.
		host.back();
		assertEquals("再次点击退出程序", host.toast());
		assertTrue(host.top() instanceof MainActivity);
		// Steps taken between the two backs must still reach the server when the app ends.
		host.walk(40);
		SecurityManager before = System.getSecurityManager();
		// A manager that allows every permission but turns `System.exit` into a SecurityException
		// lets the test see the exit status without the JVM ending.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			host.back();
			fail("the app did not end its process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in `finally` so that the replaced manager never stays in force, whether or
			// not the exit happened.
			System.setSecurityManager(before);
		}
		// After the exit, the 40 steps must have been uploaded, and an intent to the home screen
		// must have been sent out.
		assertTrue(host.until(() -> serverSteps() == 40, 5000));
		assertTrue(host.external.stream().anyMatch(i -> i.hasCategory(Intent.CATEGORY_HOME)));
	}

	@Test
	public void theMembershipCheckAndTheLogInKeepTheMembersClubs() {
		start();
		logIn("13800000001");
		// The club list fills in after the home tab shows, so the test waits for both clubs before
		// comparing names; both lists must hold the same clubs in the same order.
		assertTrue(host.until(() -> ApplicationInfo.getInstance().getClublist().size() == 2, 5000));
		assertEquals(List.of("青鸟健身", "动力工场"), names(ApplicationInfo.getInstance().getClublist()));
		assertEquals(List.of("青鸟健身", "动力工场"), names(ApplicationInfo.getInstance().getGoStorelist()));
	}

	@Test
	public void pollingTellsOfEachNewMeasurementOnce() {
		start();
		logIn("13800000001");
		// The first poll must announce u1's measurement with exactly one notification.
		poll();
		assertEquals(1, shadowOf(notifications()).size());
		assertEquals("你有一条新的体测数据,点击查看",
				shadowOf(notifications()).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notifications().cancelAll();
		// After the notification is cleared, a second poll of the same data must post nothing, so
		// each measurement is told of only once.
		poll();
		assertEquals(0, shadowOf(notifications()).size());
		// A new measurement for u1 added on the server must bring back exactly one notification on
		// the next poll.
		host.server.state().list("bodytests").add(JsonParser.parseString(
				"{\"bodyid\":\"t9\",\"userid\":\"u1\",\"devicesource\":\"tsinghua\",\"bodytime\":\"2030-01-02 08:00\"}"));
		poll();
		assertEquals(1, shadowOf(notifications()).size());
	}

	@Test
	public void theStepAndBraceletServicesAreBoundWithoutABracelet() {
		start();
		logIn("13800000001");
		// Waiting for 0, not -1, checks that a phone record with no steps was uploaded right after
		// log-in without any walking.
		assertTrue(host.until(() -> serverSteps() == 0, 5000));
		host.click("ll_connect_watch");
		BraceDataActvity bracelet = host.await(BraceDataActvity.class, 3000);
		assertTrue(bracelet.getIntent().getBooleanExtra("isOn", false));
	}

	@Test
	public void theHomeTabShowsTheMemberAndOpensTheStoreEntryAndBookings() {
		start();
		logIn("13800000001");
		// The expected visit count comes from the server's train records for u1, so the test
		// follows whatever data the server was seeded with.
		int visits = 0;
		for (JsonElement e : host.server.state().list("trainrecords")) {
			visits += e.getAsJsonObject().get("userid").getAsString().equals("u1") ? 1 : 0;
		}
		assertEquals("张伟", host.text("tv_user_name"));
		assertEquals(visits + "次", host.text("tv_sign"));
		assertFalse(host.text("tv_fit_rank").isEmpty());

		host.click("tv_scan");
		// Row 1 of the club list is club c2, so the entry code the server stored must name c2 and
		// u1; the QR image has to load before the code is read.
		host.item("club_listview", 1);
		GoStoreDialogActivity entry = host.await(GoStoreDialogActivity.class, 3000);
		assertTrue(host.until(() -> ((ImageView) entry.findViewById(R.id.imageview)).getDrawable() instanceof BitmapDrawable, 3000));
		JsonObject code = host.server.state().list("entrycodes").get(0).getAsJsonObject();
		assertEquals("c2", code.get("clubid").getAsString());
		assertEquals("u1", code.get("userid").getAsString());
		host.click("text_cancle_button");
		host.await(MainActivity.class, 3000);
		// The second cancel is clicked after the return to MainActivity, on the view of that id
		// name shown there.
		host.click("text_cancle_button");

		host.click("tv_appoint_pri_course");
		host.await(CaochCourseActvity.class, 3000);
		host.back();
		host.await(MainActivity.class, 3000);
		host.click("tv_appoint_team_course");
		// The team-course entry opens the booking screen with the extra "type" set to "1".
		assertEquals("1", host.await(OppintmentCourseNewActivity.class, 3000).getIntent().getStringExtra("type"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the arc's points are measured as on a device
	public void theSecondHomePageRunsTheBirdAndChangesTheStore() {
		start();
		logIn("13800000001");
		// Only u1's visits to store s3 are counted, because choosing row 2 of the store list below
		// switches the counter to that store.
		int experience = experience(), visits = 0;
		for (JsonElement e : host.server.state().list("trainrecords")) {
			JsonObject r = e.getAsJsonObject();
			visits += r.get("userid").getAsString().equals("u1") && r.get("storeid").getAsString().equals("s3") ? 1 : 0;
		}
		host.page("main_vp", 1);
		// the bird walks the arc and the counter counts up to the member's experience
		assertTrue(host.screen(), host.until(() -> host.text("text_number").equals(String.valueOf(experience)), 5000));
		View bird = host.find("gifview");
		assertTrue(bird.isShown() && bird.getX() > 0 && bird.getY() > 0);

		host.click("title_click_view");
		assertEquals(3, ((ListView) host.find("pop_listview")).getAdapter().getCount());
		host.item("pop_listview", 2);
		assertEquals("动力工场 科技园店", host.text("title_text"));
		assertEquals(String.valueOf(visits), host.text("text_number"));
		assertEquals("共有0堂免费课", host.text("text_free_course_number"));

		host.click("layout_go_store").item("club_listview", 0);
		host.await(GoStoreDialogActivity.class, 3000);
		// The wait guards against reading the server's entry codes before the new screen's request
		// has been stored; row 0 of the club list is club c1.
		assertTrue(host.until(() -> host.server.state().list("entrycodes").size() == 1, 3000));
		assertEquals("c1", host.server.state().list("entrycodes").get(0).getAsJsonObject().get("clubid").getAsString());
		host.click("text_cancle_button").await(MainActivity.class, 3000);
		host.click("tv_more").await(LeaveActivity.class, 3000);
	}

	@Test
	public void theSecondHomePageOffersAMemberWithNoClubNoStore() {
		start();
		logIn("13800000009");
		// The no-club member gets a toast and no store dialog, and the store picker afterwards has
		// no rows and an empty title.
		host.page("main_vp", 1).click("layout_go_store");
		assertEquals("您还没有俱乐部", host.toast());
		host.click("title_click_view");
		assertEquals(0, ((ListView) host.find("pop_listview")).getAdapter().getCount());
		assertEquals("", host.text("title_text"));
	}

	@Test
	public void walkingRaisesTheStepsOnTheServerAndTheHomeTab() {
		// The 250 steps are walked before log-in, and they must still reach the server once the
		// member is logged in.
		start().walk(250);
		logIn("13800000001");
		assertTrue(host.until(() -> serverSteps() == 250, 5000));
		host.click("main_main_text");
		int before = experience();
		// The 100 new steps are uploaded when the app leaves and comes back to the main screen
		// through the private-course screen, after which the server total is 250 + 100 = 350.
		host.walk(100);
		host.click("tv_appoint_pri_course").await(CaochCourseActvity.class, 3000);
		host.back().await(MainActivity.class, 3000);
		assertTrue(host.until(() -> serverSteps() == 350, 5000));
		host.click("main_main_text");
		// On the home tab, 100 more steps must raise the experience by exactly 10.
		assertTrue(host.screen(), host.until(() -> experience() == before + 10, 3000));
	}

	@Test
	public void aMemberWithNoClubNorMeasurementIsToldSoAndNotNotified() {
		start();
		logIn("13800000009");
		assertEquals("0EXP", host.text("tv_fit_step"));
		host.click("tv_scan");
		assertEquals("您还没有俱乐部", host.toast());
		poll();
		// A member with no measurement gets no notification from polling.
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void serverRefusalsAndFailuresShowAsTheCodeSays() {
		start();
		logIn("13800000001");
		// the member left 动力工场 since logging in
		host.server.state().find("members", "userid", "u1").getAsJsonArray("cards").remove(1);
		host.click("tv_scan");
		host.item("club_listview", 1);
		host.await(MainActivity.class, 3000);
		assertEquals("您不是该俱乐部的会员", host.toast());
		host.click("text_cancle_button");
		// Once the server is stopped, the next home-tab reload must fail with the connection
		// toast.
		host.server.stop();
		host.click("main_main_text").run(1000);
		assertEquals("服务器连接失败，请重试", host.toast());
	}
}
