/*
 * Drives the app through Robolectric to check the body-measurement screens reached from the me
 * tab: the list, the two detail screens, comparison of two picked rows, and sharing. Each test
 * starts from bodyList, which logs in and opens the list, then opens rows by their list index
 * through open or pick and reads views back with the column, pair and text helpers. The member's
 * stored measurements are reached through host.server.state(), so a test can change them with keep
 * or by adding records, either before the list loads or before a later request.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.mitebex.cyanbirdfit.entity.MeasureListEntity;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyActivity;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyActivityK3;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyContrastActivity;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyInBodyContrastActivity;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyListActivity;

/** The member's body measurements, their details, contrasts and sharing, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class BodyDataTest {
	/**
	 * Booted anew before each test and closed after it, so no server or screen state carries from
	 * one test to the next.
	 */
	private AppHost host;

	@Before
	public void boot() {
		host = AppHost.boot();
	}

	@After
	public void close() {
		host.close();
	}

	/** Logs in and opens 我的 → 人体成分检测; rows: 1 InBody 07-05, 2 t1, 3 InBody 04-18, 4 t2, 5 t3 (header is 0). */
	private AppHost bodyList() {
		// The app gets 2500 ms after launch before the login fields are typed into, and the main
		// screen must then appear within 5000 ms or await fails.
		host.launch().run(2500).type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		host.run(1000).click("main_friends_text").run(500).click("databody_mine_text");
		host.await(DataOnHumanBodyListActivity.class, 3000);
		return host.run(1000);
	}

	/**
	 * Clicks list row row, waits up to 3000 ms for screen, then advances 1500 ms so the detail
	 * request can answer before the caller reads views; row counts the header, so 1 is the first
	 * measurement.
	 */
	private <T extends android.app.Activity> T open(int row, Class<T> screen) {
		host.item("measure_listview", row);
		T shown = host.await(screen, 3000);
		host.run(1500);
		return shown;
	}

	/** Taps a row's check box in compare mode. */
	private void pick(int row) {
		// Uses the same index as the list's children, which hold the header at 0, so this only
		// reaches rows that are already laid out.
		list().getChildAt(row).findViewById(R.id.check_iv).performClick();
		host.run(300);
	}

	private ListView list() {
		return ((PullToRefreshListView) host.find("measure_listview")).getRefreshableView();
	}

	/** The list's own rows, without the pull-to-refresh header and footer. */
	private android.widget.ListAdapter loaded() {
		// The list adapter is wrapped to add the header and footer, so counts and items are read
		// from the wrapped adapter; the outer one would also count those extra views.
		return ((android.widget.HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of view {@code id} in each row of a list or layout. */
	private List<String> column(String rowsId, int id) {
		View rows = host.find(rowsId);
		// Accepts both the pull-to-refresh list, whose rows live in its inner ListView, and a
		// plain layout of rows.
		ViewGroup group = rows instanceof PullToRefreshListView ? ((PullToRefreshListView) rows).getRefreshableView() : (ViewGroup) rows;
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Children lacking the view, such as the list header, are skipped, so the result holds
			// one text per data row currently laid out.
			if (group.getChildAt(i).findViewById(id) != null) {
				texts.add(text(group.getChildAt(i), id));
			}
		}
		return texts;
	}

	/** A contrast row as "left unit / right unit", or null when it is not shown. */
	private String pair(String rowsId, String name) {
		ViewGroup rows = (ViewGroup) host.find(rowsId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Rows are matched by their name text and the first match wins; each side's value and
			// unit texts are joined, so the score row with empty units reads "82.6 / 76.3".
			if (row.findViewById(R.id.body_attr_name_tv) != null && text(row, R.id.body_attr_name_tv).equals(name)) {
				return text(row, R.id.body_left_arrt_value_tv) + text(row, R.id.body_left_attr_value_unit_tv) + " / "
						+ text(row, R.id.body_right_arrt_value_tv) + text(row, R.id.body_right_attr_value_unit_tv);
			}
		}
		return null;
	}

	/** Keeps only these of the member's measurements on the server. */
	private void keep(String... bodyids) {
		// Removes every record whose bodyid is not among the arguments, so keep() with no
		// arguments empties the member's list.
		for (Iterator<?> it = host.server.state().list("bodytests").iterator(); it.hasNext(); ) {
			if (!Arrays.asList(bodyids).contains(((JsonObject) it.next()).get("bodyid").getAsString())) {
				it.remove();
			}
		}
	}

	@Test
	public void theListShowsTheMembersMeasurementsNewestFirst() {
		bodyList();
		assertEquals(Arrays.asList("2024-07-05 08:15", "2024-06-20 09:30", "2024-04-18 19:40", "2024-03-10 10:00",
				"2023-12-02 18:45"), column("measure_listview", R.id.bodytime_tv));
		assertEquals(Arrays.asList("78.5", "82.6", "74.0", "76.3", "71.0"), column("measure_listview", R.id.score_tv));
		// The title's right text reads 对比 once the list holds measurements; it is the button the
		// comparison tests click to enter compare mode.
		assertEquals("对比", host.text("title_right_text"));
	}

	@Test
	public void aTsinghuaMeasurementOpensWithItsValuesPlacedInTheirRanges() {
		bodyList();
		open(2, DataOnHumanBodyActivity.class);
		assertEquals("82.6", host.text("gradeText"));
		// 13.2 / 70.5 ≈ 0.1872, which shows as 18.7% with one decimal after the " kg" unit.
		assertEquals(" kg [18.7%]", host.text("unitaText")); // 13.2 kg of 70.5 kg
		assertEquals("1590.40", text(host.find("jichudaixie_include"), R.id.databody_age_item_tv));
		assertEquals(Arrays.asList("29.00", "68.20", "-2.30", "-1.50", "0.00"), column("BasicInformation_lv", R.id.databody_age_item_tv));
		assertEquals(Arrays.asList("正常", "正常", "正常"), column("TiZzhongDJ_lv", R.id.databody_age_item_tv));
		assertEquals("0.34", column("ShuiFen_lv", R.id.databody_age_item_tv).get(2));
		View bone = ((ListView) host.find("GuZhi_lv")).getChildAt(0);
		assertEquals("正常", text(bone, R.id.databody_lx_lx_tv));
		assertEquals(" 3.10", text(bone, R.id.databody_age_lx_tv));
		// (3.1 − 2.8) / (3.4 − 2.8) = 0.3 / 0.6, which gives the progress of 50.
		assertEquals(50, ((ProgressBar) bone.findViewById(R.id.databody_item_progressbar)).getProgress()); // 3.1 in 2.8..3.4
	}

	@Test
	public void anInBodyMeasurementOpensItsOwnScreen() {
		bodyList();
		open(1, DataOnHumanBodyActivityK3.class);
		assertEquals("78.5", host.text("gradeText"));
		assertEquals("2024-07-05 08:15", host.text("tv_time"));
		assertEquals("1602.00", text(host.find("jichudaixie_include"), R.id.databody_age_item_tv));
		View weight = ((ListView) host.find("GuZhi_lv")).getChildAt(0);
		assertEquals("正常", text(weight, R.id.tv_type));
		assertEquals("71.2kg", text(weight, R.id.tv_percent));
		// 71.2 kg in 58..78.5 kg
		assertEquals(55, ((LinearLayout.LayoutParams) weight.findViewById(R.id.iv_bg_green).getLayoutParams()).weight, 0.01);
		// The lists checked below only hold these values after btn_check switches the screen's
		// sections.
		host.click("btn_check");
		assertEquals(Arrays.asList("68.50", "-2.70", "-3.10", "0.40"), column("BasicInformation_lv", R.id.databody_age_item_tv));
		assertEquals(Arrays.asList("3.10", "3.20", "24.90", "8.60", "8.70"), column("ShuiFen_lv", R.id.databody_age_item_tv));
		assertEquals("本次测量所用器械为InBody", host.text("tv_mearsure_name"));
	}

	@Test
	public void twoPickedMeasurementsAreComparedAndTheirDifferencesShown() {
		bodyList().click("title_right_text");
		pick(2);
		pick(4);
		host.click("begin_contrast");
		host.await(DataOnHumanBodyContrastActivity.class, 3000);
		host.run(1000);
		// The left column's header carries the first picked row's date and time on two lines.
		assertEquals("2024-06-20\n09:30", host.text("body_left_arrt_value_tv"));
		assertEquals("82.6 / 76.3", pair("data_ln", "体测评分"));
		assertEquals("54.1kg / 48.9kg", pair("data_ln", "肌肉"));
		assertEquals("68.2kg / 68.2kg", pair("data_ln", "标准体重"));
		host.click("check_image");
		// Clicking check_image removes the row whose two values are equal, here 68.2 kg on both
		// sides, while the differing score row stays.
		assertNull(pair("data_ln", "标准体重"));
		assertEquals("82.6 / 76.3", pair("data_ln", "体测评分"));
	}

	@Test
	public void twoPickedInBodyMeasurementsAreCompared() {
		bodyList().click("title_right_text");
		pick(1);
		pick(3);
		host.click("begin_contrast");
		host.await(DataOnHumanBodyInBodyContrastActivity.class, 3000);
		host.run(1000);
		assertEquals("2024-07-05\n08:15", host.text("body_left_arrt_value_tv"));
		assertEquals("78.5 / 74.0", pair("lv_percent", "体测评分"));
		assertEquals("31.5kg / 31.5kg", pair("lv_percent", "骨骼肌"));
		assertEquals("1602.0kcal / 1575.0kcal", pair("lv_percent", "基础代谢"));
		assertEquals("24.9kg / 24.9kg", pair("lv_muscle", "躯干"));
		host.click("check_image");
		// The equal rows disappear only after some time, so the test polls for up to 2000 ms
		// before checking the second list.
		assertTrue(host.until(() -> pair("lv_percent", "骨骼肌") == null, 2000));
		assertNull(pair("lv_muscle", "躯干"));
		assertEquals("71.2kg / 74.6kg", pair("lv_percent", "体重"));
	}

	@Test
	public void shareHandsTheMeasurementToAnInstalledClient() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering this package with the shadow package manager makes the share pane treat that
		// client as installed; nothing is registered for the second icon, which therefore shows
		// its uninstalled drawable.
		shadowOf(host.app.getPackageManager()).installPackage(wechat);
		bodyList();
		open(2, DataOnHumanBodyActivity.class);
		host.click("right_image");
		ImageView weixin = (ImageView) host.find("weixin_iv");
		assertEquals(R.drawable.icon_wechat_share, shadowOf(weixin.getDrawable()).getCreatedFromResId());
		// no QQ client on the device
		assertEquals(R.drawable.icon_qq_share_uninstall,
				shadowOf(((ImageView) host.find("qq_iv")).getDrawable()).getCreatedFromResId());
		host.click("weixin_iv");
		// host.external records intents that leave the app, so its last entry is the one sent by
		// the share click.
		Intent sent = host.external.get(host.external.size() - 1);
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("我的人体成分检测", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text joins the measurement's date, its score with 分, its body type and a
		// share link built from the row's ids and the user id.
		assertEquals("2024-06-20 82.6分 健康匀称型 http://api.service.example/share/2/t1?userid=u1",
				sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(" 分享成功啦", host.toast());
	}

	@Test
	public void levelsFollowTheNormalRanges() {
		bodyList();
		open(4, DataOnHumanBodyActivity.class);
		ListView rows = (ListView) host.find("GuZhi_lv");
		assertLevel(rows.getChildAt(1), "偏低", 0xFFF5A623, 32); // 肌肉 48.9 kg under 49.5..60.5
		assertLevel(rows.getChildAt(3), "超标", 0xFFF24556, 75); // 体脂百分比 22.5 % over 10..20
		assertLevel(rows.getChildAt(4), "正常", 0xFF98DD59, 67); // 体质指数 24.0 on its upper bound
	}

	private static void assertLevel(View row, String level, int color, int progress) {
		assertEquals(level, text(row, R.id.databody_lx_lx_tv));
		assertEquals(color, ((TextView) row.findViewById(R.id.databody_age_lx_tv)).getCurrentTextColor());
		assertEquals(progress, ((ProgressBar) row.findViewById(R.id.databody_item_progressbar)).getProgress());
	}

	@Test
	public void aMeasurementWithMissingValuesShowsWhatItHas() {
		bodyList();
		open(5, DataOnHumanBodyActivity.class);
		assertEquals("15.9", host.text("fatText"));
		assertEquals(Arrays.asList("", "68.20", "-3.80", "-4.00", "2.10"), column("BasicInformation_lv", R.id.databody_age_item_tv));
		for (String section : new String[] {"TiZzhongDJ_lv", "ZhiFang_lv", "ShuiFen_lv", "DanBaiZhi_lv", "GuZhi_lv"}) {
			// Sections with no values at all get no adapter rather than an empty one, so the check
			// is for null.
			assertNull(section, ((ListView) host.find(section)).getAdapter());
		}
	}

	@Test
	public void aMeasurementGoneFromTheServerShowsNoData() {
		bodyList();
		// The list is already loaded, so row 2 still shows t1, but the detail request made by open
		// no longer finds it on the server.
		keep("i1", "i2", "t2", "t3");
		open(2, DataOnHumanBodyActivity.class);
		assertEquals("暂时没有人体成分检测", host.text("text_null"));
	}

	@Test
	public void onlyTwoMeasurementsOfOneSourceArePicked() {
		bodyList().click("title_right_text");
		pick(2);
		pick(1);
		// Row 2 and row 1 come from different device sources, so the second pick is refused with
		// this toast and the start button stays disabled.
		assertEquals("数据来源不相同", host.toast());
		assertFalse(host.find("begin_contrast").isEnabled());
		pick(4);
		// Row 4 has the same source as row 2, so the two make a valid pair.
		assertTrue(host.find("begin_contrast").isEnabled());
		pick(5);
		// A third pick is refused and the two earlier picks stay, so the button remains enabled.
		assertEquals("最多支持两条数据进行对比", host.toast());
		assertTrue(host.find("begin_contrast").isEnabled());
	}

	@Test
	public void withFewerThanTwoMeasurementsThereIsNothingToCompare() {
		// Runs before login, so the list first loads empty, showing its no-data layout with the
		// compare title hidden.
		keep();
		DataOnHumanBodyListActivity screen = (DataOnHumanBodyListActivity) bodyList().top();
		assertTrue(host.find("no_data_ln").isShown());
		assertFalse(host.top().findViewById(R.id.title_right_text).isShown());
		JsonObject only = new JsonObject();
		for (String[] kv : new String[][] {{"bodyid", "n1"}, {"userid", "u1"}, {"devicesource", "tsinghua"},
				{"bodytime", "2024-08-01 07:00"}, {"grade", "80.0"}, {"bodytype", "健康匀称型"}}) {
			only.addProperty(kv[0], kv[1]);
		}
		// The new record is added after the empty load, so only the refresh below fetches it.
		host.server.state().list("bodytests").add(only);
		screen.onPullDownToRefresh(null); // the list pulled down
		host.run(1000);
		assertEquals(Arrays.asList("2024-08-01 07:00"), column("measure_listview", R.id.bodytime_tv));
		host.click("title_right_text");
		// With a single row the compare click shows a message asking for at least two records
		// instead of entering compare mode.
		assertTrue(host.screen().contains("需要至少有两条体测记录才能使用对比功能"));
	}

	@Test
	public void theListLoadsPageByPage() {
		JsonArray tests = host.server.state().list("bodytests");
		// Sixteen copies of the first record, i = 10..25, give 21 records in all; starting at 10
		// keeps each day two digits, so the built time strings sort correctly.
		for (int i = 10; i < 26; i++) {
			JsonObject older = tests.get(0).getAsJsonObject().deepCopy();
			older.addProperty("bodyid", "old" + i);
			older.addProperty("bodytime", "2023-01-" + i + " 08:00");
			tests.add(older);
		}
		DataOnHumanBodyListActivity screen = (DataOnHumanBodyListActivity) bodyList().top();
		PullToRefreshListView rows = (PullToRefreshListView) host.find("measure_listview");
		// The first load returns 15 rows; pulling up fetches the remaining 6 for 21, and the copy
		// made with i = 10 has the earliest time, so it sits last at index 20.
		assertEquals(15, loaded().getCount());
		screen.onPullUpToRefresh(null); // the list pulled up at its end
		host.run(1000);
		assertEquals(21, loaded().getCount());
		assertEquals("2023-01-10 08:00", ((MeasureListEntity.Measure) loaded().getItem(20)).getBodytime());
		screen.onPullUpToRefresh(null);
		host.run(1000);
		assertEquals(21, loaded().getCount());
		// A pull-up that brings nothing leaves the count at 21 and limits the list to pulling from
		// the start.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, rows.getMode());
	}
}
