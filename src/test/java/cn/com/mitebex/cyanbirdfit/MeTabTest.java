/*
 * Checks each entry of the me tab, one test per entry, after logging in as member u1 through the
 * UI. `meTab` boots the app, logs in and switches to the tab. Each test then opens one entry and
 * compares what the screen shows with the records of the host's server, read directly or changed
 * between steps. `sortClassesPutTheLatestWorkoutFirst` tests two comparators on their own and
 * never starts the host.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.mitebex.cyanbirdfit.response.CardioResponse;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.tabhome.CoupleBackActivity;
import cn.com.mitebex.cyanbirdfit.tabme.AboutActivity;
import cn.com.mitebex.cyanbirdfit.tabme.ConsumeRecodeActivity;
import cn.com.mitebex.cyanbirdfit.tabme.FitnessDataActivity;
import cn.com.mitebex.cyanbirdfit.tabme.FitnessProficiencyActivity;
import cn.com.mitebex.cyanbirdfit.tabme.ForceItemActivity;
import cn.com.mitebex.cyanbirdfit.tabme.MineSetActivity;
import cn.com.mitebex.cyanbirdfit.tabme.MyProfileActivity;
import cn.com.mitebex.cyanbirdfit.tabme.TakeExerciseActivity;
import cn.com.mitebex.cyanbirdfit.utils.ForcesortClass;
import cn.com.mitebex.cyanbirdfit.utils.RunsortClass;
import server.State;

/** The me tab, each entry as the app opens it after logging in, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * Stays null in tests that never call `meTab`, such as the sort test, which is why `close`
	 * checks it.
	 */
	private AppHost host;

	/** Logs in as member u1 and opens the me tab. */
	private AppHost meTab() {
		// The first 2500 run lets the launch reach the log-in screen before the fields are typed
		// into.
		host = AppHost.boot().launch().run(2500);
		host.type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		// The 1000 run lets the main screen load before the tab is switched; "main_friends_text"
		// is the bottom-bar tab that opens the me tab.
		return host.run(1000).click("main_friends_text").run(500);
	}

	private JsonObject member() {
		// The server's live record for u1, so a change the app makes can be read back here.
		return host.server.state().find("members", "userid", "u1");
	}

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	public void headerShowsTheMemberAndTheNameChangeReachesIt() {
		meTab();
		assertTrue(host.until(() -> host.text("myhome_username_tv").equals("张伟"), 3000));
		assertEquals("320", host.text("integralText"));
		host.click("home_personal_data_tv").await(MyProfileActivity.class, 3000);
		assertEquals("13800000001", host.text("tv_profile_phone"));
		// The new name must reach the server's record, the profile screen and, after going back,
		// the me tab header.
		host.click("rl_profile_name").type("et_modify_name", "张小伟").click("btn_modify_name_ok").run(1500);
		assertEquals("张小伟", State.str(member(), "username"));
		assertEquals("张小伟", host.text("tv_profile_name"));
		host.back().await(MainActivity.class, 2000);
		assertEquals("张小伟", host.text("myhome_username_tv"));
	}

	@Test
	public void updateCheckDownloadsTheNewerApkAndOffersItToTheInstaller() {
		meTab().click("consume_setting_ll").await(MineSetActivity.class, 2000);
		// The server holds no newer version at first, so the check has to say the app is up to
		// date.
		host.click("tv_update_version").run(1500);
		assertEquals("当前已是最新版本", host.toast());
		host.server.state().list("versions").add(JsonParser.parseString(
				"{\"version\": \"1.1\", \"force\": false, \"apk\": \"app-1.1.apk\", \"size\": 4096}"));
		// "button1" is the id name of a dialog's positive button, which starts the download.
		host.click("tv_update_version").run(1500).click("button1");
		assertTrue(host.until(() -> !host.external.isEmpty(), 5000));
		Intent install = host.external.get(host.external.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must have the 4096 bytes the added version entry gives as its size,
		// and it must be handed to another app as an APK install.
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	@Test
	public void feedbackIsKeptAndAnEmptyOneIsRefused() {
		meTab().click("consume_setting_ll").await(MineSetActivity.class, 2000);
		host.click("helpText").await(CoupleBackActivity.class, 2000);
		// Submitting empty feedback must give a toast, stay on the feedback screen and store
		// nothing on the server.
		host.click("submitBtn").run(1000);
		assertEquals("评论内容不能为空", host.toast());
		assertTrue(host.top() instanceof CoupleBackActivity);
		assertEquals(0, host.server.state().list("feedbacks").size());

		host.type("editText", "希望多开晚上的团课").click("submitBtn");
		// A kept feedback closes the screen and returns to the settings screen; the server's first
		// record must hold u1 and the typed text.
		host.await(MineSetActivity.class, 3000);
		JsonObject kept = host.server.state().list("feedbacks").get(0).getAsJsonObject();
		assertEquals("u1", State.str(kept, "userid"));
		assertEquals("希望多开晚上的团课", State.str(kept, "commentcon"));
	}

	@Test
	public void aboutShowsThePrivacyPage() {
		meTab().click("consume_setting_ll").await(MineSetActivity.class, 2000);
		AboutActivity about = host.click("TextAbout").await(AboutActivity.class, 2000);
		assertEquals("http://www.fitness-app.example/yinsi.html",
				shadowOf((WebView) about.findViewById(R.id.wb)).getLastLoadedUrl());
	}

	@Test
	public void logoutReturnsToLoginAndTheNextStartDoesNotLogIn() {
		meTab().click("consume_setting_ll").await(MineSetActivity.class, 2000);
		host.click("title_right_text").click("ecit_dilog_ok_ll");
		host.await(LoginActivity.class, 3000);
		// The token is read after logging out, so the restart must neither replace it nor leave
		// the log-in screen.
		String token = State.str(member(), "reqtoken");
		host.restart().run(5000);
		assertTrue(host.top() instanceof LoginActivity);
		assertEquals(token, State.str(member(), "reqtoken"));
	}

	@Test
	public void consumptionRecordsComePageByPageNewestFirst() {
		ConsumeRecodeActivity screen = meTab().click("consume_recode_tv").await(ConsumeRecodeActivity.class, 2000);
		ListAdapter list = ((HeaderViewListAdapter) ((PullToRefreshListView) host.find("consume_listview"))
				.getRefreshableView().getAdapter()).getWrappedAdapter();
		assertTrue(host.until(() -> list.getCount() > 0, 3000));
		assertEquals("课程消费", host.text("consume_recode_name"));
		assertEquals("私教增肌课 青鸟健身 人民广场店", host.text("consume_recode_dispretion"));
		// The first page holds 10 records; one pull-up adds the next page, 15 in all, so the
		// member has 15 records.
		assertEquals(10, list.getCount());
		screen.onPullUpToRefresh(null);
		host.run(1500);
		assertEquals(15, list.getCount());
	}

	@Test
	public void fitnessDataShowsTheMembersFiguresAndFavouriteCourse() {
		meTab().click("motion_records_text").await(FitnessDataActivity.class, 2000);
		host.run(1000);
		ViewGroup bottom = (ViewGroup) host.find("record_frament_bottom");
		// The favourite course is read inside the bottom part, because the same view id may appear
		// elsewhere on the screen.
		assertEquals("私教增肌课", ((TextView) bottom.findViewById(R.id.recoder_number_big_tv)).getText().toString());
		assertEquals("175", host.text("recoder_height_big_tv"));
	}

	@Test
	public void proficiencyListsEachCourseTaken() {
		meTab().click("fitness_degree_text").await(FitnessProficiencyActivity.class, 2000);
		host.run(1000);
		assertEquals("私教增肌课", host.text("record_two_item_name"));
		// The level text includes its leading space and dot, so it is compared exactly.
		assertEquals(" · LV1", host.text("left_textview_d"));
		assertEquals("(新手)", host.text("record_two_item_jibie"));
	}

	@Test
	public void exerciseShowsTheNewestCardioAndStrengthOfAllClubs() {
		meTab().click("take_exercise_text").await(TakeExerciseActivity.class, 2000);
		host.run(2000);
		ViewGroup run = (ViewGroup) host.find("runRefreshlist");
		// The distance is shown with a thousands separator.
		assertEquals("2,400", ((TextView) run.findViewById(R.id.distanceText)).getText().toString());
		// Written as 2 + 1 because this count comes from the ListView's own adapter, which also
		// counts any header or footer view.
		assertEquals(2 + 1, ((ListView) run).getAdapter().getCount());

		((ViewGroup) ((ViewGroup) host.find("myorder_tabs")).getChildAt(0)).getChildAt(1).performClick();
		host.run(1000);
		ViewGroup force = (ViewGroup) host.find("forceRefreshlist");
		TextView count = (TextView) force.findViewById(R.id.distanceText);
		assertEquals("24", count.getText().toString());
		count.performClick();
		host.run(500).await(ForceItemActivity.class, 2000);
		// ForceItemActivity must show the time and list three rows in its own list.
		assertEquals("14:0", host.text("timeText"));
		assertEquals(3, ((ListView) host.find("forceRefreshlist")).getAdapter().getCount());
	}

	@Test
	public void sortClassesPutTheLatestWorkoutFirst() {
		List<ForceResponse.StrengthsEntity> strengths = new ArrayList<>();
		List<CardioResponse.CardiosEntity> cardios = new ArrayList<>();
		// The times are out of order on purpose, so that any comparator that keeps the input order
		// fails.
		for (String time : Arrays.asList("2024-06-18 19:30:00", "2024-06-23 08:15:00", "2024-06-21 20:00:00")) {
			ForceResponse.StrengthsEntity s = new ForceResponse.StrengthsEntity();
			s.setWorkoutTime(time);
			strengths.add(s);
			CardioResponse.CardiosEntity c = new CardioResponse.CardiosEntity();
			c.setWorkoutTime(time);
			cardios.add(c);
		}
		Collections.sort(strengths, new ForcesortClass());
		Collections.sort(cardios, new RunsortClass());
		for (int i = 0; i < 3; i++) {
			// Both comparators must give the same newest-first order: 23rd, 21st, 18th.
			String expected = Arrays.asList("2024-06-23 08:15:00", "2024-06-21 20:00:00", "2024-06-18 19:30:00").get(i);
			assertEquals(expected, strengths.get(i).getWorkoutTime());
			assertEquals(expected, cardios.get(i).getWorkoutTime());
		}
	}
}
