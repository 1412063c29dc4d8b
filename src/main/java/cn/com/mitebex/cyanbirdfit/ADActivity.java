/*
 * Runs the entry screen. It checks connectivity, asks the server whether a newer version exists,
 * and then either shows an update prompt or moves on to the login screen. With no network, a
 * dialog offers the Wi-Fi settings, and coming back from there repeats the connectivity check in
 * onActivityResult. The server reply is kept in result, which showUpdateDialog and the download
 * callback both read to tell an optional update from a forced one. The delayed move to login goes
 * through NetWorkisAvailable, which waits two seconds on a Timer before calling ADhandlers.
 */
package cn.com.mitebex.cyanbirdfit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.updataVersionResponse;
import cn.com.mitebex.cyanbirdfit.updateapk.CancelInterface;
import cn.com.mitebex.cyanbirdfit.updateapk.UpdateManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.jpush.android.api.JPushInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;

public class ADActivity extends Activity implements View.OnClickListener {
	private Button loginBtn;
	private Button RegisterBtn;
	private Timer timer;
	private TextView tv_check_update;
	/**
	 * Holds the last version reply with status 0. It must be set before showUpdateDialog runs,
	 * because that method reads it without a null check.
	 */
	updataVersionResponse result;
	private String version;
	private String apkUrl;// apk的路径
	private UpdateManager mUpdateManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		setupViews();
		// 检查网络连接
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// Created here, before checkIsUpdateApk uses it, even though the field is declared further
		// down.
		dataService = new DataService();

		// A missing NetworkInfo means there is no active network at all, so both cases count as
		// offline.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// 网络异常
			NetWorkInvalid();
		} else {
			checkIsUpdateApk();
		}
		JPushInterface.clearNotificationById(this, 1);
	}

	private void checkIsUpdateApk() {
		version = ToolBox.GetVersion(ADActivity.this);
		dataService.updataVersion_GP(ADActivity.this,
				new Callback.CommonCallback<updataVersionResponse>() {

					@Override
					public void onSuccess(updataVersionResponse res) {
						// Status 0 means a usable version reply. Any other status, or an error,
						// skips the update check and goes to login after the delay.
						if (res.getStatus() == 0) {
							result = res;
							showUpdateDialog();
						} else {
							NetWorkisAvailable();
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						NetWorkisAvailable();
					}

					@Override
					public void onCancelled(Callback.CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				}, version);
	}

	/**
	 * Cancels any earlier timer before scheduling, so repeated calls leave one pending navigation,
	 * 2000 ms (two seconds) later.
	 */
	private void NetWorkisAvailable() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new initPopupWindow(), 2000);
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread. It opens the login screen and then stops
	 * the timer.
	 */
	private class initPopupWindow extends TimerTask {

		@Override
		public void run() {

			ADhandlers();
			timer.cancel();
		}

	}

	/**
	 * Finishing removes the entry screen, so Back from login does not return here.
	 */
	private void ADhandlers() {
		startActivity(new Intent(ADActivity.this, LoginActivity.class));
		finish();
	}

	private void NetWorkInvalid() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ADActivity.this);
		builder.setTitle("网络异常，请检查网络！");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_WIFI_SETTINGS);
				// Request code 1 brings control back to onActivityResult, which rechecks the
				// network.
				startActivityForResult(intent, 1);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel closes the entry screen without moving on.
				finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private CancelInterface cancelInterface = new CancelInterface() {

		@Override
		public void cancelDownApk(boolean isCancelDown) {
			showUpdateDialog();
		}
	};
	private DataService dataService;

	/**
	 * 弹出对话框通知用户更新程序 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性,
	 * 对话框的内容,样式,按钮 3.通过builder 创建一个对话框 4.对话框show()出来
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ADActivity.this);
		// Not cancelable, so Back cannot dismiss the prompt. In the forced case the update button
		// is the only way out.
		builder.setCancelable(false);
		// The URL is stored before branching so startUpdateApk can use it when the user accepts.
		apkUrl = result.updateurl;
		// update 0 means no update and proceeds to login after the delay, 1 offers either update
		// or later, and 2 offers update only.
		if (result.update == 0) {
			// 不需要更新
			NetWorkisAvailable();
		} else if (result.update == 1) {// 需要更新：非强制
			builder.setTitle("有新版本");
			builder.setMessage("发现了新版本可以更新");
			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ADhandlers();
							return;
						}
					});
			builder.setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startUpdateApk();
						}
					});
			builder.show();
		} else if (result.update == 2) {// 需要更新：强制
			builder.setTitle("有新版本");
			builder.setMessage("发现了新版本可以更新");
			builder.setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startUpdateApk();
						}
					});
			builder.show();
		}
	}

	/**
	 * 开始下载安装apk
	 */
	private void startUpdateApk() {
		// A new manager is made for each attempt, and its callback reports whether the user
		// cancelled the download.
		mUpdateManager = new UpdateManager(ADActivity.this, apkUrl);
		mUpdateManager.setData(new UpdateManager.GetData() {
			@Override
			public void dataCallBack(boolean isCancel) {
				// On cancel, an optional update continues to login, while a forced one shows the
				// prompt again, so it cannot be skipped.
				if (isCancel) {
					if (result.update == 1) {
						ADhandlers();
					} else if (result.update == 2) {
						showUpdateDialog();
					}
				}

			}
		});
		mUpdateManager.checkUpdateInfo();
	}

	/**
	 * 从网络设置返回后重新检查网络
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 检查网络连接
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// 当前网络不可用
			NetWorkInvalid();
		} else {
			// Goes straight to the delayed login without repeating the version check done in
			// onCreate.
			NetWorkisAvailable();
		}

	}

	private void setupViews() {
		tv_check_update = (TextView) findViewById(R.id.tv_check_update);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		RegisterBtn = (Button) findViewById(R.id.RegisterBtn);
		RegisterBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Login leads to user verification and register leads to the main screen, and both finish
		// this screen.
		switch (v.getId()) {
		case R.id.loginBtn:
			startActivity(new Intent(this, VerificationUserInfoActivity.class));
			finish();
			break;
		case R.id.RegisterBtn:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
