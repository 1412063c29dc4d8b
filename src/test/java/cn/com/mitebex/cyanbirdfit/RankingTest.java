/*
 * Checks the ranking tab's list of the member's places and one ranking type's detail list. Tests
 * change the server's stored members and exercise records directly, then reload the screen with
 * `revisit` or pull actions and compare the rows. `rows` flattens each data row of the shown list
 * into one line of its texts, so a whole ranking can be compared as a list of strings.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.mitebex.cyanbirdfit.tabranking.RankingDetailActivity;

/** The rankings: the ranking tab (RankingMainFragment) and a type's ranking (RankingDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private AppHost host;

	/** Logs in as u1 (clubs c1 and c2) and opens the ranking tab. */
	private AppHost rankingTab() {
		host = AppHost.boot().launch();
		// The 2500 run lets the launch reach the log-in screen; the 1500 run after the tab click
		// lets the ranking request finish.
		host.run(2500).type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		return host.run(1000).click("main_square_text").run(1500);
	}

	/** A day of exercise today, kept as the bracelet's upload keeps it. */
	private void walk(String userid, int steps, int calorie) {
		// Each call adds a new record instead of changing one, so two calls for the same user on
		// the same day give two records.
		JsonObject r = new JsonObject();
		r.addProperty("userid", userid);
		r.addProperty("source", "bracelet");
		r.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		r.addProperty("step", steps);
		r.addProperty("calorie", calorie);
		host.server.state().list("exercise").add(r);
	}

	/** The texts of each data row of the shown pull-to-refresh list, joined by spaces. */
	private List<String> rows() {
		ListView list = ((PullToRefreshListView) host.find("plistview")).getRefreshableView();
		List<String> rows = new ArrayList<>();
		// Starting after the header views and stopping before the footer views leaves only the
		// data rows.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// `getView` with no recycled view builds a fresh row from the adapter; collapsing the
			// whitespace makes empty or spaced texts compare predictably.
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s+", " "));
		}
		return rows;
	}

	private static String texts(View v) {
		// Collects text depth first, each TextView's text followed by one space, so a row with
		// "1", "张伟" and "3000" gives "1 张伟 3000 ".
		String out = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out += texts(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}

	private String shown(String idName) {
		return ((TextView) host.find(idName)).getText().toString();
	}

	/** Leaves the ranking tab and comes back to it, which reloads it. */
	private void revisit() {
		// Going to the home tab and back makes the ranking tab load again from the server.
		host.click("main_main_text").click("main_square_text").run(1500);
	}

	/** Removes the cards of this club (or all, for null) from the member (or all members, for null). */
	private void dropCards(String userid, String clubid) {
		for (JsonElement m : host.server.state().list("members")) {
			if (userid == null || userid.equals(m.getAsJsonObject().get("userid").getAsString())) {
				// Gson's `asList` is a live view of the array, so `removeIf` removes the cards
				// from the stored member itself.
				m.getAsJsonObject().getAsJsonArray("cards").asList()
						.removeIf(c -> clubid == null || clubid.equals(c.getAsJsonObject().get("clubid").getAsString()));
			}
		}
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void theTabListsTheMembersPlacesAndATypeShowsItsRankingInOrder() {
		rankingTab();
		walk("u6", 8000, 400);
		walk("u5", 5000, 300);
		walk("u1", 3000, 250);
		// The walks are only seen after the tab reloads; with them, u1 is third in the 青鸟健身 step
		// and calorie rankings and first in the others.
		revisit();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// the member's place in each of their clubs' rankings, the best first
		assertEquals(List.of("青鸟健身 运动天数排名 " + month + " 1", "动力工场 步数排名 " + month + " 1",
				"动力工场 卡路里排名 " + month + " 1", "动力工场 运动天数排名 " + month + " 1",
				"青鸟健身 步数排名 " + month + " 3", "青鸟健身 卡路里排名 " + month + " 3"), rows());

		// Row 5 is the last place listed above, the 青鸟健身 step ranking.
		host.item("plistview", 5);
		host.await(RankingDetailActivity.class, 3000);
		host.run(1000);
		assertEquals("青鸟健身 步数排名", shown("title_text"));
		// the club's members by steps; equal steps share a place
		assertEquals(List.of("1 钱程 青鸟健身 人民广场店 8000 步", "2 赵敏 青鸟健身 滨江店 5000 步",
				"3 张伟 青鸟健身 人民广场店 3000 步", "4 李娜 青鸟健身 滨江店 0 步", "4 青鸟健身 人民广场店 0 步"), rows());
	}

	@Test
	public void newStepsMoveTheMembersPlace() {
		rankingTab();
		walk("u6", 8000, 400);
		revisit();
		// With u6 at 400 calories and u1 having none yet, u1's calorie place in that club is 2.
		assertEquals(rows().toString(), "青鸟健身 卡路里排名 " + new SimpleDateFormat("yyyy-MM").format(new Date()) + " 2",
				rows().get(4));
		walk("u1", 9000, 500);
		// Of the two records, 9000 steps and 500 calories count, which beats u6's 8000 and 400 and
		// puts u1 first in every row.
		walk("u1", 7000, 100); // the same day from another source counts once, its largest
		revisit();
		assertTrue(rows().toString(), rows().stream().allMatch(r -> r.endsWith(" 1")));
	}

	@Test
	public void emptyRankings() {
		rankingTab();
		// The list was loaded before the cards are dropped, so row 4 still opens; with no c2 cards
		// left, its detail has no members to rank.
		dropCards(null, "c2");
		host.item("plistview", 4);
		host.await(RankingDetailActivity.class, 3000);
		host.run(1000);
		assertEquals("动力工场 步数排名", shown("title_text"));
		assertEquals("暂时没有排名", shown("text_null"));
		host.back();
		// With no cards at all, u1 has no rankings and the reloaded tab lists no rows.
		dropCards("u1", null);
		revisit();
		assertEquals(List.of(), rows());
	}

	@Test
	public void pagingAppendsPagesAndPullingDownStartsOver() {
		rankingTab();
		JsonObject u6 = host.server.state().find("members", "userid", "u6");
		// Seven copies of u6 with new user ids bring the club to 5 + 7 = 12 members, enough for a
		// page of 10 and a partial second page.
		for (int i = 0; i < 7; i++) {
			JsonObject m = u6.deepCopy();
			m.addProperty("userid", "x" + i);
			host.server.state().list("members").add(m);
		}
		host.item("plistview", 1);
		RankingDetailActivity detail = host.await(RankingDetailActivity.class, 3000);
		host.run(1000);
		assertEquals(10, rows().size());
		PullToRefreshListView list = (PullToRefreshListView) host.find("plistview");
		detail.onPullUpToRefresh(list);
		host.run(1000);
		assertEquals(12, rows().size());
		// A third pull-up finds no more rows and must leave the list at 12.
		detail.onPullUpToRefresh(list);
		host.run(1000);
		assertEquals(12, rows().size());
		// Pulling down reloads from the first page, so the list goes back to 10 rows instead of
		// growing.
		detail.onPullDownToRefresh(list);
		host.run(1000);
		assertEquals(10, rows().size());
	}

	@Test
	public void errors() {
		rankingTab();
		JsonObject u1 = host.server.state().find("members", "userid", "u1");
		// Without its member record, the request for the detail is refused: the screen shows the
		// failure text and a toast carries the server's message.
		host.server.state().list("members").remove(u1);
		host.item("plistview", 1);
		host.await(RankingDetailActivity.class, 3000);
		host.run(1000);
		assertEquals("数据请求失败!", shown("text_null"));
		assertEquals("用户不存在", host.toast());
		host.server.state().list("members").add(u1);
		// After the record is put back, the refresh image reloads the detail with the club's 5
		// members.
		host.click("refresh_image").run(1000);
		assertEquals(5, rows().size());

		host.back();
		// A stopped server must give the same failure text on the ranking tab as a refusal does.
		host.server.stop();
		revisit();
		assertEquals("数据请求失败!", shown("text_null"));
	}
}
