/*
 * Settings screen with links to the about and feedback screens, the installed version, an update
 * check and log-out. Clicks reach a single onClick switch, which handles the title bar's left and
 * right texts and three text views. The update check sends the current version through DataService
 * and keeps a status-0 response in result. showUpdateDialog then branches on its update code, and
 * startUpdateApk passes the download URL to UpdateManager. Log-out clears stored data, stops
 * MainActivity's services, then opens the login screen after a one-second delay.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.LoginActivity;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.updataVersionResponse;
import cn.com.mitebex.cyanbirdfit.tabhome.CoupleBackActivity;
import cn.com.mitebex.cyanbirdfit.updateapk.UpdateManager;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.MyDialogStyle;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.versionupdate.UpdateService;
import cn.com.mitebex.cyanbirdfit.widget.SlideSwitch;

/**
 * 我的---设置
 * 
 */
public class MineSetActivity extends SuperActivity{
	// checkbox
	private SlideSwitch slide_swith_one;

	// 关于我们
	private TextView TextAbout;

	// 版本升级
	private TextView tv_update_version;
	private DataService dataService;
	private String version;

	// 退出
	private TextView exitApp;
	private String versionName;
	private TextView helpText;
	private RelativeLayout mine_version_update;
	private int versioncode;
	private TextView mine_version_update_tv;
	private UpdateManager mUpdateManager;
	private String apkUrl;
	private SlideSwitch slide_swith_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_seting);
		initViews();
	}

	// 初始化变量
	private void initViews() {
		dataService = new DataService();
		helpText = (TextView) findViewById(R.id.helpText);
		helpText.setOnClickListener(this);
		TextAbout = (TextView) findViewById(R.id.TextAbout);
		TextAbout.setOnClickListener(this);
		tv_update_version = (TextView) findViewById(R.id.tv_update_version);
		tv_update_version.setOnClickListener(this);
		mine_version_update_tv = (TextView) findViewById(R.id.mine_version_update_tv);
		try {
			PackageManager pm = getPackageManager();
			// Reads this app's own package info. On any failure the trace is printed and the
			// version label keeps its layout text.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			versioncode = pi.versionCode;
			mine_version_update_tv.setText("v" + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class mySlidelis implements SlideSwitch.SlideListener {
		private int status;

		private mySlidelis(int status) {
			this.status = status;
		}

		@Override
		public void open() {
		}
		@Override
		public void close() {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		// The title bar's left text closes the screen and its right text starts log-out.
		case R.id.title_left_text:
			finish();
			break;
		case R.id.title_right_text:
			exitLogin();
			break;
		case R.id.TextAbout:// 关于我们
			startActivity(new Intent(MineSetActivity.this,AboutActivity.class));
			break;

		case R.id.tv_update_version:// 版本更新
			checkIsUpdateApk();
			break;
		case R.id.helpText:
			startActivity(new Intent(MineSetActivity.this,CoupleBackActivity.class));
			break;
		default:
			break;
		}
	} 
	
	private void exitLogin(){
		MyDialogStyle style =new MyDialogStyle(this,"退出当前账号","是否继续退出","确认","取消");
		style.SetMyDialogListener(new MyDialogStyle.myDialogStyleinter() {
			@Override
			public void Confirm() {
				// Cancels the notification posted under id 1. The steps below clear both
				// preference stores, stop polling, persist the user as logged out and drop history
				// before MainActivity is shut down.
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(1);  
				//SharedPreferencesUtils clearAllPreference 清除用户数据丢失数据
				SharedPreferencesUtils.clearAllPreference(MineSetActivity.this);
				SharedPreferencesUtils.clearPreference(MineSetActivity.this);
				ApplicationInfo.PollingFlag = false;
				UserDataInfo info = UserConfig.getInstance().getUserinfo();
				info.setLogin(false);
				UserConfig.getInstance().saveUserInfo(info);
				UserConfig.getInstance().clearHistory();
				// Relies on the static MainActivity.activity being set; it is stopped and finished
				// before the disconnect.
				MainActivity.activity.stopServices();
				MainActivity.activity.finish();
				ApplicationInfo.utils.disconnect();
				// The login screen opens 1000 ms later, and this screen finishes only after
				// starting it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(MineSetActivity.this,LoginActivity.class));
						finish();
					}
				}, 1000);
			}
			@Override
			public void Cancel() {
				
			}
		});
	}

	private void getData() {
		dataService = new DataService();
		getResources().getString(R.string.version);

	}

	@Override
	public void initTitle() {
		// Adds a right-side "退出登录" (log out) text; onClick sends title_right_text clicks to
		// exitLogin.
		new TitleManager(this,"关于我们", this).showTextView(1,"退出登录");
	}

	@Override
	public void initView() {
		
	}

	// 检测升级版本
	private void checkIsUpdateApk() {
		// The installed version is sent as the request's last argument. Only a status-0 response
		// leads to a dialog; errors, cancels and other statuses end with no feedback.
		version = ToolBox.GetVersion(this);
		dataService.updataVersion_GP(this,
				new CommonCallback<updataVersionResponse>() {
					@Override
					public void onSuccess(updataVersionResponse res) {
						if (res.getStatus() == 0) {
							result = res;
							showUpdateDialog();
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {

					}

					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onFinished() {

					}

				}, version);

	}
    
	
	
	/**
	 * Set only by a successful check; showUpdateDialog and the UpdateManager callback both read
	 * it, so they must run after that check.
	 */
	updataVersionResponse result;
	private void showUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 选择 是否更新
        builder.setCancelable(false);
        // Copied before branching so startUpdateApk uses the URL from the latest response.
        apkUrl=result.updateurl;
        // Code 0 only shows a toast. Code 1 offers "later" and "update now", code 2 offers only
        // "update now", and any other code does nothing.
        if(result.update == 0){
        	showToast("当前已是最新版本");
        }else if(result.update == 1){
        	builder.setTitle("有新版本");
        	builder.setMessage("发现了新版本可以更新");
	        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	
	            }
	        });
	        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	startUpdateApk();
	            }
	        });
	        builder.show();
        }else if(result.update == 2){
        	builder.setTitle("有新版本");
        	builder.setMessage("发现了新版本可以更新");
	        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	startUpdateApk();
	            }
	        });
	        builder.show();
        }
    }
	// 升级版本
	private void startUpdateApk() {			
		// A new UpdateManager is built for every attempt with the current apkUrl. If the user
		// cancels under code 2, the dialog reopens, so that update cannot be skipped; under code 1
		// cancelling just ends.
		mUpdateManager=new UpdateManager(this, apkUrl);	
		mUpdateManager.setData(new UpdateManager.GetData() {
			@Override
			public void dataCallBack(boolean isCancel) {
				if (isCancel) {
					if(MineSetActivity.this.result.update == 1){
		            }else if(MineSetActivity.this.result.update == 2){
		            	showUpdateDialog();
		            }
				}
				
			}
		});
		// The callback is set before checkUpdateInfo so it is in place when the manager reports a
		// cancel.
		mUpdateManager.checkUpdateInfo();
	}
	//网络请求回调
	private CommonCallback<updataVersionResponse> callBack = new CommonCallback<updataVersionResponse>() {
		@Override
		public void onSuccess(updataVersionResponse result) { 
			if(result!=null&&result.getStatus()==0) {
				int updataa = result.getUpdate(); 
				switch (updataa) {
				case 0:
					ToolBox.showToast(MineSetActivity.this, "已经是最新版本");
					break;
				case 1:
					MyDialogStyle dialogStyle = new MyDialogStyle(MineSetActivity.this,
							"版本更新", "当前版本不是最新 ", "更新", "取消");
					final String updataUrl = result.getUpdateurl();
					dialogStyle.SetMyDialogListener(new MyDialogStyle.myDialogStyleinter() {
						@Override
						public void Confirm() {
							Intent intent = new Intent(MineSetActivity.this, UpdateService.class);
							intent.putExtra("Key_App_Name","鬼工APP  ");
							intent.putExtra("Key_Down_Url", updataUrl);
							startService(intent);
						}
						@Override
						public void Cancel() {
						}
					});
					break;
				default:
					break;
				}
			} else if (result != null && result.getStatus() != 0) {
				ToolBox.showToast(MineSetActivity.this, result.getMsg());
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onFinished() {

		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen by class name on resume and pause; both calls must stay paired.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}
	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}

}
