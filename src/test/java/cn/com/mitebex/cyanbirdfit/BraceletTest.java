/*
 * Checks the bracelet features end to end: scanning for and binding the K3, syncing its day and
 * night records to the server, writing the alarm, sit reminder and heart-rate settings, and
 * showing the synced data on the home tab's screens. Tests log in with loggedIn, bind with boundK3
 * and wait for the first upload with synced, in that order. They then assert on views, on the
 * frames written to host.bracelet and on the server records found by kept. A second bracelet set
 * through BLEServiceOperate.Bracelet covers the K2 path, and the Probe activity feeds raw frames
 * to BleParentActivity's decoder without any screen.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yc.peddemo.sdk.BLEServiceOperate;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.k3.BleParentActivity;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.SleepEntity;
import cn.com.mitebex.cyanbirdfit.tabhome.BraceDataActvity;
import cn.com.mitebex.cyanbirdfit.tabhome.HeartListActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.HisSleepListActivity;
import cn.com.mitebex.cyanbirdfit.tabhome.StepCountListActivity;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletK3AlConnectActivity;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletK3ConnectActivity;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletK3DlgActivity;
import cn.com.mitebex.cyanbirdfit.tabme.BraceletLIstActivity;
import cn.com.mitebex.cyanbirdfit.tabme.DeviceScanActivity;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.widget.histogramchart.HistogramBean;
import cn.com.mitebex.cyanbirdfit.widget.histogramchart.HistogramChart;

/** The step bracelet, found and bound, connected, and its data. */
@RunWith(RobolectricTestRunner.class)
public class BraceletTest {
	/**
	 * Identifies the second bracelet in the saved history, the library's static bracelet fields
	 * and the shadowed remote device, which must all agree for it to reconnect.
	 */
	private static final String K2 = "C1:22:33:44:55:66";
	/**
	 * Left null until a test builds it, which is why close checks for null.
	 */
	private AppHost host;

	/**
	 * Each test boots its own host here, except the K2 test, which must edit preferences before
	 * launch.
	 */
	private AppHost loggedIn() {
		host = AppHost.boot().launch();
		host.run(2500).type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		return host.run(2500);
	}

	/** Binds the K3 as the user does: me tab, 我的手环, 连接手环, the bracelet in the list. */
	private AppHost boundK3() {
		// While nothing is bound, the me tab's bracelet entry leads to the connect screen, and
		// ll_connect there starts the scan dialog.
		loggedIn().click("main_friends_text").click("consume_bracelet_ll").click("ll_connect");
		host.await(BraceletK3DlgActivity.class, 3000);
		// Row 0 is the first bracelet found; binding it must lead on to the settings screen within
		// 5000 ms.
		host.run(500).item("lv_bracelet_lsit", 0).await(BraceletK3AlConnectActivity.class, 5000);
		return host;
	}

	/** The settings screen syncs a second after it opens and keeps the time of the upload. */
	private AppHost synced() {
		// Polls for up to 10 s until the sync tip switches to its last-sync form, which happens
		// only after the upload finishes.
		assertTrue(host.until(() -> host.text("tv_syn_tip").startsWith("上次同步时间"), 10000));
		return host;
	}

	/** The server's record of this source and date, or null. */
	private JsonObject kept(String section, String source, String date) {
		// Scans the section's records in order and returns the first whose source and date both
		// match, so a later duplicate is never seen.
		for (com.google.gson.JsonElement e : host.server.state().list(section)) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("source").getAsString().equals(source) && r.get("date").getAsString().equals(date)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Formats today plus offset days as yyyy-MM-dd in the default time zone, the same form as the
	 * server records' date field.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	public void theScanFindsTheK3AndBindsIt() {
		loggedIn().click("main_friends_text").click("consume_bracelet_ll");
		host.await(BraceletK3ConnectActivity.class, 3000);
		host.click("ll_connect").await(BraceletK3DlgActivity.class, 3000);
		host.run(500);
		assertEquals("HPLUS K3", host.text("tv_device_name"));
		assertEquals(K3Bracelet.ADDRESS, host.text("tv_device_address"));
		host.item("lv_bracelet_lsit", 0);
		assertEquals("手环已连接", host.text("tv_k3_name"));
		host.await(BraceletK3AlConnectActivity.class, 3000);
		host.run(1500);
		assertEquals("K3手环已连接", host.text("tv_connect_state"));
		assertEquals("76%", host.text("tv_vbat"));
		// Binding stores the bracelet's address in preferences, and from then on the me tab opens
		// the settings screen.
		assertEquals(K3Bracelet.ADDRESS, SharedPreferencesUtils.getBlueMacAddress(host.app));

		// bound: 我的手环 opens the bracelet's settings; unbinding forgets it
		host.click("title_left_text").click("consume_bracelet_ll").await(BraceletK3AlConnectActivity.class, 3000);
		// button2 confirms the unbind dialog; afterwards the bracelet is disconnected and the me
		// tab's entry goes back to the connect screen.
		host.click("btn_connect").click("button2").await(MainActivity.class, 3000);
		assertFalse(host.bracelet.connected());
		host.click("consume_bracelet_ll").await(BraceletK3ConnectActivity.class, 3000);
	}

	@Test
	public void theConnectedK3SyncsItsDaysAndNights() {
		boundK3();
		synced();
		// The last frame written that starts with 25 is that byte alone.
		assertEquals("[25]", java.util.Arrays.toString(host.bracelet.last(25)));
		JsonObject yesterday = kept("exercise", "k3", day(-1));
		// Yesterday's record comes from the bracelet's day history, and today's below comes from
		// its live values.
		assertEquals(8012, yesterday.get("step").getAsInt());
		assertEquals(5600, yesterday.get("distance").getAsInt());
		assertEquals(320, yesterday.get("calorie").getAsInt());
		assertEquals(75, yesterday.get("totaltimes").getAsInt());
		// today's live values: the distance comes in tens of metres
		JsonObject today = kept("exercise", "k3", day(0));
		assertEquals(5230, today.get("step").getAsInt());
		assertEquals(3660, today.get("distance").getAsInt());
		JsonObject night = kept("sleep", "k3", day(0));
		assertEquals("22:30", night.get("gosleeptime").getAsString());
		assertEquals("06:30", night.get("getuptime").getAsString());
		assertEquals(480, night.get("sleeptime").getAsInt());
		assertEquals(120, night.get("deepsleeptime").getAsInt());
		assertEquals(150, night.get("shallowsleeptime").getAsInt());

		// a new night on the bracelet comes with the next sync
		host.bracelet.nights.add(0, new int[] {2020, 3, 4, 23, 0, 200, 100, 120, 20});
		host.click("rl_syn_data");
		// A manual sync through rl_syn_data uploads the new night; polling allows up to 8 s.
		assertTrue(host.until(() -> kept("sleep", "k3", "2020-03-04") != null, 8000));
		assertEquals("06:20", kept("sleep", "k3", "2020-03-04").get("getuptime").getAsString());
	}

	@Test
	public void aSyncTheServerRefusesIsToldToTheUser() {
		boundK3();
		synced();
		// Removing the member record makes the server reject the next upload, which the screen
		// reports as a failed sync asking for a manual retry.
		host.server.state().list("members").remove(0);
		host.click("rl_syn_data").run(1500);
		assertEquals("数据同步失败，请手动同步数据", host.toast());
	}

	@Test
	public void theAlarmAndTheSitReminderAreWrittenToTheBracelet() {
		boundK3().run(1500);
		host.click("rl_alarm").await(cn.com.mitebex.cyanbirdfit.tabme.BraceletK3AlarmActivity.class, 3000);
		// Switching the alarm on and saving its time writes 12 followed by hour 7 and minute 0,
		// which the settings screen then shows as 7:00.
		host.click("slide_swith_two").click("rl_alarm_time").click("tv_save");
		assertArrayEquals(new byte[] {12, 7, 0}, host.bracelet.last(12));
		host.click("title_left_text").await(BraceletK3AlConnectActivity.class, 3000);
		assertEquals("7:00", host.text("tv_alarm"));

		host.click("rl_long_sit").click("slide_swith_two");
		// on from 08:00 to 18:00, every 60 minutes (code 2)
		assertArrayEquals(new byte[] {30, 2, 8, 0, 18, 0}, host.bracelet.last(30));
		host.click("title_left_text").await(BraceletK3AlConnectActivity.class, 3000);
		assertEquals("已开启", host.text("tv_long_sit"));
	}

	@Test
	public void theDataScreensListWhatTheBraceletSynced() {
		boundK3();
		synced().click("slide_swith_two");
		// Switching heart-rate monitoring on writes 53 then 10; switching it off writes 53 then
		// 255.
		assertArrayEquals(new byte[] {53, 10}, host.bracelet.last(53));
		// off again: the heart screen's measurement below switches the heart rate on by itself
		host.click("slide_swith_two");
		// Java bytes are signed, so 255 needs the cast to equal the byte that was written.
		assertArrayEquals(new byte[] {53, (byte) 255}, host.bracelet.last(53));
		host.click("title_left_text").click("main_main_text").click("tv_connect_watch").await(BraceDataActvity.class, 3000);
		// Today's step count arrives through the sync, so the data screen is polled for up to 4 s.
		assertTrue(host.until(() -> host.text("tv_step_num").equals("5230"), 4000));
		// 480 minutes of sleep show as 8 hours 0 minutes.
		assertEquals("睡眠8小时0分钟", host.text("tv_sleep"));
		assertEquals("起床时间06:30", host.text("tv_aweek_time"));
		// The 4200 metres then show as 4.20, divided by 1000 with two decimals.
		host.bracelet.walk(6000, 4200, 250);
		host.run(1500);
		assertEquals("6000", host.text("tv_step_num"));
		assertEquals("4.20", host.text("tv_step_mile"));

		host.click("ll_top").await(StepCountListActivity.class, 3000);
		host.run(500);
		assertEquals("今天", host.text("datetime_tv"));
		assertEquals("6000", host.text("time_long_tv"));
		// screen() lists each view id with its text, so this finds yesterday's row with the 8012
		// steps from the sync.
		assertTrue(host.screen().contains("[datetime_tv] " + day(-1) + "\n  [time_long_tv] 8012"));
		host.back().click("ll_middle").await(HisSleepListActivity.class, 3000);
		host.run(500);
		assertEquals("昨晚  睡眠8小时0分", host.text("tv_sleep"));

		host.back().click("ll_bottom").await(HeartListActivity.class, 3000);
		host.click("btn_measure").run(1500);
		assertEquals("72", host.text("tv_monitor_heart"));
		host.click("btn_monitor_finish");
		// Finishing the measurement writes 50 then 22 and uploads the 72 reading, which the heart
		// list and then the data screen's maximum show.
		assertArrayEquals(new byte[] {50, 22}, host.bracelet.last(50));
		assertTrue(host.until(() -> host.screen().contains("[tv_heart_value] 72次/分"), 3000));
		assertEquals(72, host.server.state().list("heart").get(0).getAsJsonObject().get("heartrate").getAsInt());
		host.back().await(BraceDataActvity.class, 3000);
		host.run(500);
		assertEquals("最大值:72", host.text("tv_heart_rat_max"));
	}

	@Test
	public void aK2BoundBeforeReconnectsAndIsFoundAgainBySearching() {
		host = AppHost.boot();
		// Saved before launch, so the app finds this bracelet in its history and as the last
		// connected one when the user logs in.
		host.app.getSharedPreferences("SettingSP", 0).edit()
				.putString("history_list", "[{\"name\":\"AT-K2\",\"address\":\"" + K2 + "\"}]")
				.putString("last_connect_device_address", K2).commit();
		// The library's static bracelet fields report this device in range with 4321 steps, a
		// distance of 3.1 and 150 calories.
		BLEServiceOperate.Bracelet.address = K2;
		BLEServiceOperate.Bracelet.inRange = true;
		BLEServiceOperate.Bracelet.steps = 4321;
		BLEServiceOperate.Bracelet.distance = 3.1f;
		BLEServiceOperate.Bracelet.calories = 150;
		// The shadowed remote device carries the same name as the saved history entry, and the
		// list shows that name.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(K2)).setName("AT-K2");
		host.launch().run(2500).type("nameEdit", "13800000001").type("passwordEdit", "12345678").click("loginBtn");
		host.await(MainActivity.class, 5000);
		host.run(2500);

		// the bracelet in the list connects by itself; its steps go up as "bracelet"
		host.click("main_friends_text").click("consume_bracelet_ll").await(BraceletLIstActivity.class, 3000);
		assertEquals("AT-K2", host.text("device_name"));
		// The list screen returns to the main screen by itself, after which today's steps are
		// uploaded under the source "bracelet".
		host.await(MainActivity.class, 4000);
		assertTrue(host.until(() -> kept("exercise", "bracelet", day(0)) != null, 3000));
		JsonObject steps = kept("exercise", "bracelet", day(0));
		assertEquals(4321, steps.get("step").getAsInt());
		// The distance of 3.1 goes up as 3100, multiplied by 1000.
		assertEquals(3100, steps.get("distance").getAsInt());

		host.click("consume_bracelet_ll").await(BraceletLIstActivity.class, 3000);
		assertEquals("已连接", host.text("device_status"));
		// button1 confirms a new search; the scan screen shows the device as not connected until
		// it is clicked.
		host.click("search_tv").click("button1").await(DeviceScanActivity.class, 3000);
		host.run(500);
		assertEquals("正在搜索蓝牙手环...", host.text("search_tv"));
		assertEquals("未连接", host.text("device_status"));
		host.click("device_name").await(MainActivity.class, 4000);

		// its live steps reach the data screen
		host.click("main_main_text").click("tv_connect_watch").await(BraceDataActvity.class, 3000);
		host.run(1200);
		// setSteps pushes new live values, and the distance of 3.5 shows as 3.50.
		BLEServiceOperate.Bracelet.setSteps(5000, 3.5f, 170);
		host.run(500);
		assertEquals("5000", host.text("tv_step_num"));
		assertEquals("3.50", host.text("tv_step_mile"));
	}

	@Test
	public void withBluetoothOffTheScreensAskToTurnItOn() {
		loggedIn();
		// Bluetooth is switched off only after login, so only the bracelet screens see it off.
		BluetoothAdapter.getDefaultAdapter().disable();
		host.click("main_main_text").click("tv_connect_watch").await(BraceDataActvity.class, 3000);
		host.run(500);
		assertEquals("蓝牙未开启", host.text("tv_state"));
		// The first tv_open click turns Bluetooth on, after which the same button leads to binding
		// because nothing is bound.
		host.click("tv_open").run(500);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("手环未绑定", host.text("tv_state"));
		host.click("tv_open").await(BraceletK3ConnectActivity.class, 3000);

		BluetoothAdapter.getDefaultAdapter().disable();
		host.click("ll_connect");
		// With Bluetooth off, the connect button asks the system to enable it instead of scanning,
		// and its label stays unchanged.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.external.get(host.external.size() - 1).getAction());
		assertEquals("连接手环", host.text("tv_connect"));
	}

	@Test
	public void withNoBraceletInReachTheScanEndsEmpty() {
		// With host.bracelet out of range, the scan finds nothing.
		loggedIn().bracelet.inRange = false;
		host.click("main_friends_text").click("consume_bracelet_ll").click("ll_connect").await(BraceletK3DlgActivity.class, 3000);
		// Moving the main looper's clock on by 60 s lets the scan time out, which closes the
		// dialog and brings back the connect screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		host.await(BraceletK3ConnectActivity.class, 1000);
		host.run(300);
		assertEquals("未发现手环，请重新连接", host.toast());
		assertEquals("重新连接", host.text("tv_connect"));
		assertTrue(host.screen(), host.screen().contains("未搜索到手环"));
	}

	@Test
	public void theHeartChartIsScaledToItsLargestRate() {
		loggedIn().click("main_main_text").click("tv_connect_watch").await(BraceDataActvity.class, 3000);
		host.run(500);
		HistogramChart chart = (HistogramChart) host.find("hc_heart_rat");
		// With no heart records, the chart's scale maximum is 50 and the maximum label shows
		// dashes.
		assertEquals(50, chart.getScaleMax());
		assertEquals("最大值:--", host.text("tv_heart_rat_max"));
		assertEquals("暂无数据", host.toast());
		// nothing bound yet: the screen says so at its top
		assertTrue(host.until(() -> host.screen().contains("您还没有绑定手环，请先绑定手环"), 2000));

		// Records are added out of hour order, 9, 8, 10, to show that the bars follow the hour.
		for (int[] rate : new int[][] {{9, 130}, {8, 60}, {10, 72}}) {
			JsonObject h = new JsonObject();
			h.addProperty("userid", "u1");
			h.addProperty("source", "k3");
			h.addProperty("date", day(0));
			h.addProperty("statdate", String.format("%s %02d:00:00", day(0), rate[0]));
			h.addProperty("heartrate", rate[1]);
			host.server.state().list("heart").add(h);
		}
		// Leaving and reopening the data screen fetches the newly added records.
		host.back().click("tv_connect_watch").await(BraceDataActvity.class, 3000);
		host.run(500);
		chart = (HistogramChart) host.find("hc_heart_rat");
		List<Integer> bars = new ArrayList<>();
		for (HistogramBean bean : chart.getBeanList()) {
			bars.add(bean.getNum());
		}
		// The bars read 60, 130, 72 in hour order 8, 9, 10, and the scale grows from 50 to 150 for
		// the largest rate of 130.
		assertEquals("[60, 130, 72]", bars.toString());
		assertEquals(150, chart.getScaleMax());
		assertEquals("最大值:130", host.text("tv_heart_rat_max"));
		assertEquals("最小值:60", host.text("tv_heart_rat_min"));
	}

	/** Keeps what BleParentActivity decodes from the bracelet's frames. */
	public static class Probe extends BleParentActivity {
		/**
		 * Filled in call order by the three callbacks, each result kept as one string.
		 */
		final List<String> got = new ArrayList<>();

		@Override
		public void OnTodayData(int steps, float pace, int calories, int activeTime, int heart, int battery) {
			// Pace is cast to int, so the text is a whole number.
			got.add(steps + " " + (int) pace + " " + calories + " " + activeTime + " " + heart + " " + battery);
		}

		@Override
		public void updateHisData(ExiciseEntity e) {
			// Each decoded record is kept as Gson JSON, so tests can compare it as a string or
			// parse it back into an entity.
			got.add(new Gson().toJson(e));
		}

		@Override
		public void OnSleepData(SleepEntity s) {
			got.add(new Gson().toJson(s));
		}
	}

	/**
	 * Takes ints so that values above 127 can be written plainly; the cast keeps the low eight
	 * bits.
	 */
	private static byte[] frame(int... bytes) {
		byte[] f = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			f[i] = (byte) bytes[i];
		}
		return f;
	}

	@Test
	public void theBraceletsFramesAreDecoded() {
		Probe p = Robolectric.buildActivity(Probe.class).create().get();
		// live values, two bytes low first; a heart rate of 255 is no reading
		assertEquals(1, p.DecodeData(frame(51, 0x10, 0x02, 44, 1, 200, 0, 0, 0, 80, 1, 72, 0, 30, 0)));
		// The heart byte of 255 is reported as 0, giving "1 0 0 0 0 80".
		assertEquals(1, p.DecodeData(frame(51, 1, 0, 0, 0, 0, 0, 0, 0, 80, 1, 255, 0, 0, 0)));
		// A four-byte frame is too short, so it returns 0 and no callback runs.
		assertEquals(0, p.DecodeData(frame(51, 1, 0, 0)));
		assertEquals("[528 300 200 30 72 80, 1 0 0 0 0 80]", p.got.toString());
		p.got.clear();

		// a day record, dated as the bracelet writes it; one from a later year is not passed on
		assertEquals(5, p.DecodeData(frame(54, 0x4c, 0x1f, 0xe0, 0x15, 64, 1, 9, 0, 0xe4, 0x07, 3, 4, 75, 0, 58, 131, 0, 0)));
		int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The year after the current one is written low byte first; this frame still returns 5 but
		// reaches no callback, so only one record is listed.
		assertEquals(5, p.DecodeData(frame(54, 1, 0, 1, 0, 1, 0, 0, 0, next & 0xff, next >> 8, 1, 1, 0, 0, 0, 0, 0, 0)));
		assertEquals("[{\"calorie\":\"320\",\"distance\":\"5600\",\"statdate\":\"2020-3-4\",\"step\":\"8012\",\"totaltimes\":\"75\"}]", p.got.toString());
		p.got.clear();

		// a night from 23:00: asleep 200 + 100 + 120 + 20 minutes, awake at 06:20 the next day
		int y = Calendar.getInstance().get(Calendar.YEAR), m = Calendar.getInstance().get(Calendar.MONTH) + 1, d = Calendar.getInstance().get(Calendar.DATE);
		// The four durations 200 + 100 + 120 + 20 make 440 minutes, or 7 hours 20 minutes, and
		// 23:00 plus that is 06:20.
		assertEquals(4, p.DecodeData(frame(26, y & 0xff, y >> 8, m, d, 0x64, 0x05, 200, 0, 100, 0, 120, 0, 20, 0, 0, 0, 23, 0)));
		SleepEntity night = new Gson().fromJson(p.got.get(0), SleepEntity.class);
		assertEquals("23:00", night.getGosleeptime());
		assertEquals("06:20", night.getGetuptime());
		assertEquals("440", night.getSleeptime());
		assertEquals("100", night.getDeepsleeptime());
		assertEquals("120", night.getShallowsleeptime());
		// last night's is kept for the data screen, deep sleep as a share of the whole
		assertEquals("7小时20分钟", SharedPreferencesUtils.getSleepData(p, "time_total"));
		// Deep sleep of 100 out of 440 minutes is 22.7%, kept as 22.
		assertEquals(22, (int) SharedPreferencesUtils.getSleepVbat(p, "time_vbat"));
		// a night before 10:00 keeps its hour with a leading zero; another day's night is not kept
		assertEquals(4, p.DecodeData(frame(26, 0xe4, 0x07, m % 12 + 1, 4, 0x41, 0, 60, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 5)));
		assertEquals("01:05", new Gson().fromJson(p.got.get(1), SleepEntity.class).getGosleeptime());
		assertEquals("06:21", new Gson().fromJson(p.got.get(1), SleepEntity.class).getGetuptime());
		// a two-hour sleep from 21:00 ends the same evening
		assertEquals(4, p.DecodeData(frame(26, 0xe4, 0x07, m % 12 + 1, 5, 0xec, 0x04, 60, 0, 60, 0, 0, 0, 0, 0, 0, 0, 21, 0)));
		assertEquals("21:00", new Gson().fromJson(p.got.get(2), SleepEntity.class).getGosleeptime());
		assertEquals("23:00", new Gson().fromJson(p.got.get(2), SleepEntity.class).getGetuptime());
		assertEquals("7小时20分钟", SharedPreferencesUtils.getSleepData(p, "time_total"));

		// An unknown leading byte and an empty array both return 0.
		assertEquals(0, p.DecodeData(frame(99, 1, 2)));
		assertEquals(0, p.DecodeData(new byte[0]));
	}
}
