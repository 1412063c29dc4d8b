/*
 * Drives the app end to end under Robolectric through an AppHost that boots the app with a server
 * whose state the tests read and change (members, versions, vcodes, photos). Each test gets a
 * fresh host from boot() and closes it in close(). The tests cover the splash screen, the version
 * check and download, the no-network dialog, log-in with automatic log-in on the next start,
 * account activation, and password retrieval. Helpers chain the steps: toLogin reaches the login
 * screen, logIn submits it, enterCode copies the code the server stored, and main waits on the
 * main screen.
 */
package cn.com.mitebex.cyanbirdfit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;

/** Start and version check, log in, activate an account, retrieve a password. */
@RunWith(RobolectricTestRunner.class)
public class StartupLoginTest {
	/**
	 * Shared by one test's helpers. It is replaced before every test, so no server or app state
	 * carries from one test to the next.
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

	/**
	 * Returns the server's member record for the phone. Tests read fields the app's requests set
	 * on it, such as reqtoken at log-in and the password, birthday or stature at activation.
	 */
	private JsonObject member(String phone) {
		return host.server.state().find("members", "phone", phone);
	}

	/**
	 * Appends a release to the server's version list; force true makes the dialog offer no "later"
	 * button. The size of 300000 is the apk length the download test checks, and the apk name
	 * becomes "app-1.1.apk" for version 1.1.
	 */
	private void release(String version, boolean force) {
		host.server.state().list("versions").add(JsonParser.parseString("{\"version\":\"" + version + "\",\"force\":"
				+ force + ",\"apk\":\"app-" + version + ".apk\",\"size\":300000}"));
	}

	/**
	 * Fails with the current screen dump as its message if the dialog containing "有新版本" is not
	 * shown within 3000 ms.
	 */
	private void launchToDialog() {
		host.launch();
		assertTrue(host.screen(), host.until(() -> host.screen().contains("有新版本"), 3000));
	}

	/**
	 * The 4000 ms wait covers the splash screen that comes before the login screen.
	 */
	private void toLogin() {
		host.launch().await(LoginActivity.class, 4000);
	}

	private void logIn(String phone, String password) {
		host.type("nameEdit", phone).type("passwordEdit", password).click("loginBtn");
	}

	/** Waits for the main screen and lets its first requests finish, as a user would before leaving. */
	private void main() {
		host.await(MainActivity.class, 6000);
		host.run(1500);
	}

	/** On the screen with phoneEdit/vcodeEdit/sendvCode: asks for a code and types the one the server sent. */
	private void enterCode(String phone) {
		// Takes the code from the server's vcodes record for the phone, so the test types the
		// exact code that was sent.
		host.type("phoneEdit", phone).click("sendvCode");
		host.type("vcodeEdit", host.server.state().find("vcodes", "phone", phone).get("code").getAsString());
	}

	@Test
	public void startWithoutUpdateOpensLoginAfterTwoSeconds() {
		// After 1200 ms the splash activity is still on top; login follows within 3000 ms more.
		host.launch().run(1200);
		assertTrue(host.top() instanceof ADActivity);
		host.await(LoginActivity.class, 3000);
	}

	@Test
	public void optionalUpdateLaterGoesToLogin() {
		release("1.1", false);
		launchToDialog();
		// button1 and button2 are the dialog's positive and negative button ids: "update now" and
		// "later".
		assertEquals("立即更新", host.text("button1"));
		assertEquals("以后再说", host.text("button2"));
		host.click("button2").await(LoginActivity.class, 1000);
	}

	@Test
	public void updateNowDownloadsTheApkWithItsProgressThenInstalls() {
		release("1.1", false);
		launchToDialog();
		ProgressBar bar;
		TextView percent;
		// While the test holds the server state's lock, the download cannot go past 0%, so the
		// progress views are found and checked in that state. Leaving the block lets the download
		// finish.
		synchronized (host.server.state()) { // the server holds the apk back a moment
			host.click("button1");
			bar = (ProgressBar) host.find("update_apk_progress_bar");
			percent = (TextView) host.find("update_apk_progress_text");
			assertEquals("0%", percent.getText().toString());
		}
		// host.external collects the intents the app sends outside itself; the first one here is
		// the install request.
		assertTrue(host.until(() -> !host.external.isEmpty(), 5000));
		Intent install = host.external.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file's length matches the size given in release(), so the whole apk was
		// saved.
		assertEquals(300000, new File(install.getData().getPath()).length());
		assertEquals(100, bar.getProgress());
		assertEquals("100%", percent.getText().toString());
		assertFalse(host.screen().contains("正在下载新版本"));
	}

	@Test
	public void aFailedDownloadOfAnOptionalUpdateGoesOnToLogin() {
		release("1.1", false);
		launchToDialog();
		// The apk is changed after the dialog is shown, so the version check succeeds but the
		// download asks for a file the server does not have.
		host.server.state().find("versions", "version", "1.1").addProperty("apk", "gone.apk");
		host.click("button1").await(LoginActivity.class, 3000);
		assertEquals("下载失败", host.toast());
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void forcedUpdateOffersOnlyNowAndAsksAgainWhenTheDownloadIsCancelled() {
		release("1.1", true);
		launchToDialog();
		assertFalse(host.screen().contains("以后再说"));
		synchronized (host.server.state()) { // the server holds the apk back until the user has cancelled
			host.click("button1");
			host.find("update_apk_progress_bar");
			// button2 on the download dialog cancels the download while the server is still
			// holding the apk back.
			host.click("button2");
		}
		host.run(1000);
		assertTrue(host.external.isEmpty());
		// After the cancel, a forced update shows its dialog again, still without "later", and the
		// app stays on the splash activity.
		assertTrue(host.screen(), host.screen().contains("立即更新"));
		assertFalse(host.screen().contains("以后再说"));
		assertTrue(host.top() instanceof ADActivity);
	}

	@Test
	public void noNetworkShowsSettingsDialogAndGoesOnOnceItIsBack() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored later in the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is how the app sees that it is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.launch();
		assertTrue(host.screen(), host.screen().contains("网络异常，请检查网络！"));
		assertEquals("设置", host.text("button1"));
		assertEquals("取消", host.text("button2"));
		host.click("button1");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, host.external.get(0).getAction());
		// With the network still off, the app checks again and shows the same dialog.
		host.answer(null); // back from the settings, still without a network
		assertTrue(host.screen().contains("网络异常，请检查网络！"));
		host.click("button1");
		// The network is restored before the return from settings, so this time the check passes
		// and login follows.
		shadowOf(cm).setActiveNetworkInfo(network);
		host.answer(null).await(LoginActivity.class, 3000);
	}

	@Test
	public void noNetworkCancelEndsTheApp() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		host.launch().click("button2");
		// Cancel closes the app, so no activity is left on top.
		assertNull(host.top());
	}

	@Test
	public void logInKeepsTheUserAndTheNextStartLogsInByItself() {
		toLogin();
		// the Enter key logs in once, when it comes up
		host.type("nameEdit", "13800000001").type("passwordEdit", "12345678").find("passwordEdit").requestFocus();
		// A key-down alone sends no log-in request: after 1000 ms the member still has no
		// reqtoken.
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		host.run(1000);
		assertFalse(member("13800000001").has("reqtoken"));
		// The matching key-up is what triggers the log-in.
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		main();
		for (String tab : new String[] {"main_main_text", "main_course_text", "main_square_text", "main_friends_text"}) {
			host.find(tab);
		}
		// "u1" is the id the server holds for this phone, stored by the app in UserConfig.
		assertEquals("u1", UserConfig.getInstance().getUserID());
		assertTrue(UserConfig.getInstance().getUserinfo().isLogin());
		String token = member("13800000001").get("reqtoken").getAsString();

		// The restart needs no typing. A new reqtoken shows that the stored user was logged in
		// again by a fresh request.
		host.restart();
		main();
		assertNotEquals(token, member("13800000001").get("reqtoken").getAsString());
	}

	@Test
	public void logInChecksPhoneAndPasswordBeforeAsking() {
		toLogin();
		// A 10-digit number starting with 2 is refused locally. The 7-character password after it
		// is refused too. No reqtoken on the member shows neither reached the server.
		logIn("2380000000", "12345678");
		assertEquals("请输入正确的手机号", host.toast());
		logIn("13800000001", "1234567");
		assertEquals("请输入正确密码", host.toast());
		assertFalse(member("13800000001").has("reqtoken"));
	}

	@Test
	public void refusedLogInShowsTheServersMessage() {
		toLogin();
		// Log-in with a wrong password: the toast shows the text the server returns, and the user
		// stays logged out on the login screen.
		logIn("13800000001", "87654321");
		host.run(1000);
		assertEquals("手机号或密码错误", host.toast());
		assertTrue(host.top() instanceof LoginActivity);
		assertFalse(UserConfig.getInstance().getUserinfo().isLogin());
	}

	@Test
	public void activateWithProfileBirthdayPickerAndPhotoThenLogIn() {
		toLogin();
		host.click("activateNumber").await(VerificationCodeActivity.class, 1000);
		enterCode("13800000002");
		// After the code is sent, the send button shows a countdown such as "60s".
		assertTrue(host.text("sendvCode").matches("\\d+s"));
		host.click("sendvCodeBtn").await(VerificationUserInfoActivity.class, 3000);
		// The profile form is filled in advance from the member record the server holds for this
		// phone.
		assertEquals("李娜", host.text("nameEdit"));
		assertEquals("女", host.text("sexEdit"));

		host.click("birthdayEdit").click("button1");
		// The expected birthday shows the picker opens on 2012 with today's month and day, and
		// confirm keeps that date.
		String birthday = "2012" + new SimpleDateFormat("-MM-dd").format(new Date());
		assertEquals(birthday, host.text("birthdayEdit"));
		host.type("statureEdit", "165").type("weightEdit", "52");
		host.click("imageview");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// The first answer returns a gallery image Uri. The second returns a 64x64 bitmap in the
		// "data" extra, which the app uploads as the photo.
		host.run(300).answer(new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		host.answer(new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		host.click("switchoverBtn").await(RegisterActivity.class, 3000);
		// The card number comes from the member record and is shown on the password screen.
		assertEquals("QN2024002", host.text("mine_different_cart_numb"));

		host.click("switchoverBtn").type("pwaEdit", "abcd1234").type("pwbEdit", "abcd1234").click("RegisterBtn");
		host.await(LoginActivity.class, 3000);
		JsonObject m = member("13800000002");
		assertTrue(m.get("activated").getAsBoolean());
		assertEquals(birthday, m.get("birthday").getAsString());
		assertEquals(165, m.get("stature").getAsInt());
		// The photo is stored as u2.jpg on the server, and the member's headurl points at it.
		assertTrue(m.get("headurl").getAsString().endsWith("/photo/u2.jpg"));
		assertNotNull(host.server.state().find("photos", "name", "u2.jpg"));
		logIn("13800000002", "abcd1234");
		main();
	}

	@Test
	public void activatingAFullProfileGoesStraightToThePassword() {
		toLogin();
		host.click("activateNumber");
		enterCode("13800000003");
		// A member whose profile is already complete skips the profile form and goes to the
		// password screen.
		host.click("sendvCodeBtn").await(RegisterActivity.class, 3000);
		assertEquals("设定密码", host.text("title_text"));
		host.type("pwaEdit", "abcd1234").type("pwbEdit", "abcd9999").click("RegisterBtn");
		// Mismatched passwords are refused locally; the second attempt with matching values
		// completes the activation.
		assertEquals("密码不一致", host.toast());
		host.type("pwbEdit", "abcd1234").click("RegisterBtn").await(LoginActivity.class, 3000);
		assertEquals("abcd1234", member("13800000003").get("password").getAsString());
	}

	@Test
	public void activationShowsTheServersMessageForAnUnknownPhoneAndAWrongCode() {
		toLogin();
		host.click("activateNumber");
		enterCode("13800000004");
		// Picks a code that is sure to differ from the one sent: 111111 if the real code happens
		// to be 000000, otherwise 000000.
		host.type("vcodeEdit", "000000".equals(host.text("vcodeEdit")) ? "111111" : "000000").click("sendvCodeBtn");
		assertEquals("验证码错误", host.toast());
		// A wrong code resets the send button from its countdown to its first label.
		assertEquals("发送短信验证码", host.text("sendvCode"));
		host.type("phoneEdit", "13900000000").click("sendvCode");
		// A phone the server does not know is refused as soon as a code is requested.
		assertEquals("该手机号未在会所登记", host.toast());
		assertTrue(host.top() instanceof VerificationCodeActivity);
	}

	@Test
	public void profileRulesRefuseMissingFieldsAndOutOfRangeHeight() {
		toLogin();
		host.click("activateNumber");
		enterCode("13800000004");
		host.click("sendvCodeBtn").await(VerificationUserInfoActivity.class, 3000);
		// A height of 260 is rejected while it is typed: the field is cleared and a toast asks for
		// a reasonable height.
		host.type("statureEdit", "260");
		assertEquals("", host.text("statureEdit"));
		assertEquals("请输入适当的身高", host.toast());
		host.type("nameEdit", "赵敏").click("sexRelative").click("women_choose_rl").click("switchoverBtn");
		// Name and sex are filled, so the first missing field reported is the birthday.
		assertEquals("用户生日不能为空", host.toast());
		assertTrue(host.top() instanceof VerificationUserInfoActivity);
	}

	@Test
	public void retrievePasswordThenLogInWithTheNewOne() {
		toLogin();
		host.click("forgetPassword").await(RetrievePasswordActivity.class, 1000);
		enterCode("13800000001");
		host.type("newestpassword", "newpass99");
		// the eye shows the password and hides it again, also after a touch on the field
		EditText field = (EditText) host.find("newestpassword");
		host.click("pwHideview");
		assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		// The touch on the field comes between the two clicks, so the test checks that the eye
		// still hides the password after focus moves.
		host.tap("newestpassword", 5, 5).click("pwHideview");
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		host.click("sendvCodeBtn").await(LoginActivity.class, 3000);
		// After the reset, the app returns to login with a toast, and the new password works.
		assertEquals("密码已重置，请重新登录", host.toast());
		logIn("13800000001", "newpass99");
		main();
	}

	@Test
	public void retrievePasswordWithAWrongCodeKeepsTheOldPassword() {
		toLogin();
		host.click("forgetPassword");
		enterCode("13800000001");
		host.type("vcodeEdit", "000000".equals(host.text("vcodeEdit")) ? "111111" : "000000");
		host.type("newestpassword", "newpass99").click("sendvCodeBtn").run(500);
		assertEquals("验证码错误", host.toast());
		assertTrue(host.top() instanceof RetrievePasswordActivity);
		// The server record still holds the old password, so a wrong code changes nothing.
		assertEquals("12345678", member("13800000001").get("password").getAsString());
	}
}
