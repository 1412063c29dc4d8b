/*
 * Drives the club tab of the running app through AppHost as member u1 and checks both what each
 * screen shows and what the server keeps in host.server.state(). Every test starts with clubTab(),
 * which logs in and waits for the club page. Several tests change the server state before a screen
 * fetches it, so the change shows up only on the next request. The helpers count the rows of the
 * shown list, look up one of u1's cards in the server state, and search the intents the app sent
 * out for a phone call. close() shuts the host after each test.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.com.mitebex.cyanbirdfit.tabclub.MineClubActivity;
import cn.com.mitebex.cyanbirdfit.tabclub.MineClubDetailActivity;
import cn.com.mitebex.cyanbirdfit.tabclub.MyMemberDetailActivity;
import cn.com.mitebex.cyanbirdfit.tabclub.MyMemberListActivity;
import cn.com.mitebex.cyanbirdfit.tabclub.StoreRecordListActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.LeaveActivity;
import cn.com.mitebex.cyanbirdfit.utils.WebHost;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The club tab, its membership cards, store records, services, leave and the club's web page. */
@RunWith(RobolectricTestRunner.class)
public class ClubTabTest {
	/**
	 * Set by clubTab(); it stays null when a test fails before launching, which close() checks
	 * for.
	 */
	private AppHost host;

	/** Logs in as member u1 and opens the club tab; the first club's page (青鸟健身) is shown. */
	private void clubTab() {
		host = AppHost.boot().launch();
		host.await(LoginActivity.class, 5000);
		host.type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 8000);
		// Success is judged by the second club's name appearing, so seeing the first club's page
		// alone does not end the wait.
		host.run(1000).click("main_course_text");
		assertTrue(host.screen(), host.until(() -> host.screen().contains("动力工场"), 8000));
	}

	/** Turns the open picker's first wheel to this row and confirms. */
	private void pick(int row) {
		((NumberPicker) shown(v -> v instanceof NumberPicker)).setValue(row);
		// button1 is the framework's id for an alert dialog's positive button, so this confirms
		// the chosen row.
		host.click("button1");
	}

	/**
	 * Fails with the whole screen text as message when no shown view matches, so callers cast the
	 * result without a null check.
	 */
	private View shown(Predicate<View> test) {
		View found = host.shown(test);
		assertTrue(host.screen(), found != null);
		return found;
	}

	/**
	 * Counts data rows only: the pull-to-refresh list wraps its adapter in a
	 * HeaderViewListAdapter, whose own count would also include the header and footer views.
	 */
	private int rows() {
		ListView list = ((PullToRefreshListView) host.find("plistview")).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Returns the JSON object held in u1's cards in the server state, so addProperty on it changes
	 * what the server answers next; an unknown id fails the test with that id as message.
	 */
	private JsonObject card(String membershipbuyid) {
		for (Object c : host.server.state().find("members", "userid", "u1").getAsJsonArray("cards")) {
			if (((JsonObject) c).get("membershipbuyid").getAsString().equals(membershipbuyid)) {
				return (JsonObject) c;
			}
		}
		throw new AssertionError(membershipbuyid);
	}

	/**
	 * True only when some outgoing intent is a direct call whose data is exactly tel: followed by
	 * the number; a dial intent or a differently written number does not count.
	 */
	private boolean dialed(String phone) {
		for (Intent i : host.external) {
			if (Intent.ACTION_CALL.equals(i.getAction()) && ("tel:" + phone).equals(i.getDataString())) {
				return true;
			}
		}
		return false;
	}

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	public void clubTabShowsAPagePerClub() {
		// The first club's page shows one membership type and its adviser, and it has no in-store
		// training record row.
		clubTab();
		assertEquals("1个", host.text("my_member_type_tv"));
		assertEquals("陈顾问", host.text("tel_by_name_tv"));
		assertEquals("QN2024001", host.text("mine_different_cart_numb"));
		assertTrue(host.screen(), !host.screen().contains("店内训练记录"));
		// The adviser row asks for confirmation before calling, hence the click on the dialog's
		// positive button.
		host.click("tel_by_rl").click("button1");
		assertTrue(dialed("13900000001"));
		// Switching to the second club replaces the card number rather than adding to it, and
		// brings in the activity counts and the training record row.
		host.tapText("动力工场").run(700);
		assertTrue(host.screen(), host.screen().contains("DL2024007") && !host.screen().contains("QN2024001"));
		assertEquals("2个", host.text("new_activity_num_tv"));
		assertEquals("1个", host.text("my_activity_num_tv"));
		assertTrue(host.screen(), host.screen().contains("店内训练记录"));
	}

	@Test
	public void membershipCardOpensWithItsStores() {
		clubTab();
		host.click("my_member_type_rl");
		host.await(MyMemberListActivity.class, 3000);
		host.run(1000);
		// The remaining days count both ends: on the end date itself between() gives 0, so 1 day
		// is shown, and one day earlier gives 2.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2030-12-31")) + 1;
		assertEquals(days + "天", host.text("surplus_tv"));
		assertEquals("2030-12-31", host.text("endtime_tv"));
		host.item("plistview", 1);
		host.await(MyMemberDetailActivity.class, 3000);
		assertEquals("青鸟年卡", host.text("type_tv"));
		assertEquals("全时卡", host.text("category_tv"));
		assertTrue(host.screen(), host.screen().contains("滨江大道 16 号"));
	}

	@Test
	public void usedUpAndInactiveCardsShowTheirNotice() {
		clubTab();
		// The card is changed on the server before the second club is opened, so the list fetched
		// then already sees no uses left.
		card("b2").addProperty("surplus", "0");
		host.tapText("动力工场").run(700);
		host.tapText("我的会籍类型");
		MyMemberListActivity cards = host.await(MyMemberListActivity.class, 3000);
		host.run(1000);
		assertEquals("该会籍类型的可用次数已用完", host.text("surplus_info_tv"));
		// A start date far in the future makes the card inactive; the pull-down handler is called
		// directly to refetch instead of simulating a drag.
		card("b2").addProperty("startdate", "2099-01-01");
		cards.onPullDownToRefresh(null);
		host.run(1000);
		assertEquals("该会籍类型尚未激活", host.text("no_list_tx"));
	}

	@Test
	public void storeRecordsLoadPageByPage() {
		clubTab();
		host.tapText("动力工场").run(700);
		host.click("store_record_rl");
		StoreRecordListActivity records = host.await(StoreRecordListActivity.class, 3000);
		host.run(1000);
		// The first page holds 10 records, and the shown date and time are those of the top row.
		assertEquals(10, rows());
		assertEquals("2024年05月24日", host.text("datetime_tv"));
		assertEquals("00:25:10", host.text("time_tv"));
		// A pull-up loads the next page, which adds 2 rows, for 12 in all.
		records.onPullUpToRefresh(null);
		host.run(1000);
		assertEquals(12, rows());
		// A pull-up with nothing left switches the list to pull-down only, so no further page can
		// be asked for.
		records.onPullUpToRefresh(null);
		host.run(1000);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshListView) host.find("plistview")).getMode());
		// Pull-down reloads from the start and drops back to the first page's 10 rows.
		records.onPullDownToRefresh(null);
		host.run(1000);
		assertEquals(10, rows());
	}

	@Test
	public void clubServicesShowPicturesAndDetail() {
		clubTab();
		host.tapText("青鸟健身 青鸟健身 人民广场店").run(700);
		host.await(MineClubActivity.class, 3000);
		host.run(1000);
		// The banner's ViewPager is the first child of flash_main; two pictures give an adapter
		// count of 2.
		ViewPager pictures = (ViewPager) ((ViewGroup) host.find("flash_main")).getChildAt(0);
		assertEquals(2, pictures.getAdapter().getCount());
		assertEquals("会籍卡名称: 青鸟年卡", host.text("club_huiji_name"));
		// Position 2 of the services list opens a service whose validity span and covered stores
		// are shown, the stores joined with 、.
		host.item("club_listview", 2);
		host.await(MineClubDetailActivity.class, 3000);
		host.run(1000);
		assertEquals("2024-01-01~2030-12-31", host.text("timeText"));
		assertEquals("青鸟健身 人民广场店、青鸟健身 滨江店", host.text("rangeText"));
		// The detail's button calls the club at once; no confirmation dialog is clicked before the
		// check.
		host.click("BtnText");
		assertTrue(dialed("13900000001"));
	}

	@Test
	public void leaveIsKeptByTheServer() {
		clubTab();
		host.click("tel_by_qj");
		host.await(LeaveActivity.class, 3000);
		// Card row 0, the date dialog's default of today, then day row 2, which the label reads as
		// 3 days because the rows start at one day.
		host.click("rl_card");
		pick(0);
		host.click("rl_time").click("button1");
		host.click("rl_day_number");
		pick(2);
		assertEquals("3 天", host.text("tv_days"));
		// The server stores a leave starting today for 3 days, takes the days off the card's 30
		// leave days (30 - 3 = 27) and moves the card's end date three days later.
		host.click("tv_leave_btn").run(1000);
		assertEquals("请假成功", host.text("tv_one"));
		// get(0) is this test's leave, since the leave list starts empty; the refusal test ends
		// with exactly one entry after one accepted leave.
		JsonObject leave = host.server.state().list("leaves").get(0).getAsJsonObject();
		assertEquals(LocalDate.now().toString(), leave.get("startdate").getAsString());
		assertEquals(3, leave.get("days").getAsInt());
		assertEquals("27", card("b1").get("leaveddate").getAsString());
		assertEquals("2031-01-03", card("b1").get("enddate").getAsString());
	}

	@Test
	public void clubPageScriptReachesTheActivity() throws Exception {
		clubTab();
		host.tapText("动力工场").run(700);
		host.click("new_activity_rl");
		WebViewActivity page = host.await(WebViewActivity.class, 3000);
		WebView web = (WebView) host.find("webView");
		// The page URL carries the club id in its path and the member's user id as query; the
		// shadow keeps the last URL given to loadUrl.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://api.service.example/club/activity/c2?userid=m2001", url);
		// A progress below 100 makes the page's progress bar visible; the chrome client is taken
		// from the shadow and called by hand.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertTrue(host.find("progressbar").isShown());
		// The HTML is fetched from the same URL, so the bridge gets exactly the arguments that the
		// served script contains.
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("夏日燃脂挑战赛"));
		// the page's script hands these JSON texts to the bridge named "android"
		WebHost bridge = (WebHost) shadowOf(web).getJavascriptInterface("android");
		// startFunction shows the title bar's right image and sets the page title; the wait lets
		// the change reach the views.
		bridge.startFunction(argument(html, "startFunction"));
		host.run(500);
		assertTrue(host.find("right_image").isShown());
		assertEquals("动力工场 最新活动", page.entity.getTitle());
		// callPhone asks for confirmation first, and the number it dials comes from the page and
		// differs from the first club's.
		bridge.callPhone(argument(html, "callPhone"));
		host.run(500).click("button1");
		assertTrue(dialed("13900000002"));
	}

	/**
	 * Pulls the object literal out of a call written as android.fn(JSON.stringify({...})): for
	 * android.callPhone(JSON.stringify({a:1})) it returns {a:1}. The match is lazy and . stops at
	 * line ends, so the literal must sit on one line, and it ends at the first } that is followed
	 * by two closing parentheses.
	 */
	private static String argument(String html, String function) {
		Matcher m = Pattern.compile("android\\." + function + "\\(JSON\\.stringify\\((\\{.*?\\})\\)\\)").matcher(html);
		assertTrue(html, m.find());
		return m.group(1);
	}

	@Test
	public void emptyRecordsAndServerErrorShowTheirNotice() {
		clubTab();
		// Removing the whole trainrecords entry makes the server answer with no records, which
		// shows the empty notice.
		host.server.state().root().remove("trainrecords");
		host.tapText("动力工场").run(700);
		host.click("store_record_rl");
		host.await(StoreRecordListActivity.class, 3000);
		host.run(1000);
		assertEquals("暂无训练记录", host.text("text_null"));
		// Back returns to the club page so that the same row can be tapped again.
		host.back();
		// With the server stopped the same request fails, and the same text view shows the failure
		// message instead.
		host.server.stop();
		host.click("store_record_rl");
		host.await(StoreRecordListActivity.class, 3000);
		host.run(1000);
		assertEquals("数据请求失败!", host.text("text_null"));
	}

	@Test
	public void leaveFormChecksAndServerRefusal() {
		clubTab();
		host.click("tel_by_qj");
		host.await(LeaveActivity.class, 3000);
		// Submitting with no card chosen is stopped on the phone by a toast.
		host.click("tv_leave_btn");
		assertEquals("请选择会籍卡", host.toast());
		host.click("rl_card");
		pick(0);
		host.click("rl_time").click("button1");
		host.click("rl_day_number");
		// Row 29 is 30 days, the whole allowance, and tv_confirm closes the result screen back to
		// the club page.
		pick(29);
		host.click("tv_leave_btn").run(1000).click("tv_confirm");
		// the screen still offers the 30 days it was given, which the server no longer has
		host.click("tel_by_qj");
		// A second leave of one day (row 0) is refused by the server, and no second leave is
		// stored.
		host.await(LeaveActivity.class, 3000);
		host.click("rl_card");
		pick(0);
		host.click("rl_time").click("button1");
		host.click("rl_day_number");
		pick(0);
		host.click("tv_leave_btn").run(1000);
		assertEquals("请假天数不能超过0天", host.toast());
		assertEquals(1, host.server.state().list("leaves").size());
	}
}
