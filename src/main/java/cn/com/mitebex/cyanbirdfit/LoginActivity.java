/*
 * Drives the phone-and-password login screen and, at startup, the automatic login of a stored
 * user. Login checks the input, sends an AccountLoginRequest through DataService and passes this
 * activity as the xUtils callback. As a result, onSuccess, onError and onCancelled each close the
 * wait dialog and handle the reply. A successful reply is saved through UserConfig, its club list
 * is copied into ApplicationInfo, push is aliased to the user id, and MainActivity opens. onResume
 * also starts the step-counting service when the pedometer preferences show it is not running and
 * a new start is due.
 */
package cn.com.mitebex.cyanbirdfit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountLoginRequest;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.utils.stepcount.PedometerSettings;
import cn.com.mitebex.cyanbirdfit.utils.stepcount.StepService;
import cn.com.mitebex.cyanbirdfit.utils.stepcount.Utils;
import cn.jpush.android.api.JPushInterface;

import org.xutils.common.Callback;

public class LoginActivity extends Activity implements View.OnClickListener,
		TextWatcher, Callback.CommonCallback<UserDataInfo> {
	private Button loginBtn;
	private EditText nameEdit;
	private EditText passwordEdit;
	private TextView forgetPassword;
	private DataService dataService;
	private TextView activateNumber;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setupViews();
		// Must be set here because onResume, which runs after onCreate, calls mUtils.setSpeak.
		mUtils = Utils.getInstance();
		userId = UserConfig.getInstance().getUserID();
		// Auto-login needs both the stored logged-in flag and a user id. If either is missing, the
		// form is left for manual entry.
		if (UserConfig.getInstance().getUserinfo().isLogin()
				&& userId != null) {
			autoLogin();
		}
	}
	

	private void autoLogin() {
		// Fills the fields from stored info because Login reads its input from the form, not from
		// UserConfig.
		nameEdit.setText(UserConfig.getInstance().getUserinfo().getPhone());
		passwordEdit.setText(UserConfig.getInstance().getUserinfo()
				.getPassword());
		Login();
	}

	private void setupViews() {
		dataService = new DataService();
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.nameEdit);
		// The phone input type brings up the numeric keypad for the name field.
		nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		nameEdit.addTextChangedListener(this);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		passwordEdit.addTextChangedListener(this);

		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(this);
		activateNumber = (TextView) findViewById(R.id.activateNumber);
		activateNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			Login();
			break;
		case R.id.forgetPassword:
			startActivity(new Intent(LoginActivity.this,
					RetrievePasswordActivity.class));
			finish();
			break;
		case R.id.activateNumber:
			startActivity(new Intent(this, VerificationCodeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	private void Login() {
		// Checks run in order: phone format first, then password length. Length counts untrimmed
		// characters, so a 7-character password stops with a toast and sends no request, while 8
		// or more goes on.
		if (!ToolBox.isMobileNO(nameEdit.getText().toString())) {
			ToolBox.showToast(this, "请输入正确的手机号");
		} else if (passwordEdit.getText().toString().length() < 8) {
			ToolBox.showToast(this, "请输入正确密码");
		} else if (ToolBox.isMobileNO(nameEdit.getText().toString())
				&& passwordEdit.getText().toString().length() >= 8) {
			AccountLoginRequest alr = new AccountLoginRequest();
			alr.setPhone(nameEdit.getText().toString());
			alr.setPassword(passwordEdit.getText().toString());
			// The token sent with the login is the UUID built by ApplicationInfo.getDeviceID.
			String token = ApplicationInfo.getInstance().getDeviceID();
			alr.setToken(token);
			// The wait dialog is closed again in onSuccess, onError or onCancelled, all
			// implemented on this activity.
			ProgressDialogManager.showWaiteDialog(this, "正在登录...");
			dataService.LoginAccount_GG(this, null, 0, this, alr);
		}

	}

	String user_info;
	String user_pass;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables the login button only when both trimmed fields hold at least one character, so a
		// name made only of spaces keeps it disabled.
		user_info = nameEdit.getText().toString().trim();
		user_pass = passwordEdit.getText().toString().trim();
		if (user_info.length() >= 1) {
			if (user_pass.length() >= 1) {
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setEnabled(false);
			}
		} else {
			loginBtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCancelled(Callback.CancelledException arg0) {
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Closes the wait dialog first, then shows the generic error text.
		ProgressDialogManager.cancelWaiteDialog();
		ToolBox.showToast(this, getResources().getString(R.string.onError));
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(UserDataInfo result) {
		  Logger.e("weixinlogin","onSuccess(UserDataInfo result)1"+result) ;
		ProgressDialogManager.cancelWaiteDialog();
		UserDataInfo uinfo = result;
		if (uinfo != null) {
			// Status 0 is success. Any other status shows the server's msg text instead and stays
			// on this screen.
			if (uinfo.getStatus() == 0) {
				  Logger.e("weixinlogin","onSuccess(UserDataInfo result)2") ;
				// 自动登录时进行判定
				if (result.getClublist() != null) {
					// Each club of type "1" flags the user with isblue "yes" and that club's id.
					// When several clubs match, the last one's id is kept.
					for (clubMode c : result.getClublist()) {
						if (c.getType().equals("1")) {
							result.setIsblue("yes");
							result.setBlueid(c.getClubid());
						}
					}
				}
				ApplicationInfo.PollingFlag = true;
				uinfo.setLogin(true);
				// The password is taken from the form, so an auto-login stores the same password
				// it read from UserConfig.
				uinfo.setPassword(passwordEdit.getText().toString());
				UserConfig.getInstance().saveUserInfo(uinfo);
				// clubmember is replaced only by a non-empty list, while setGoStoreList also takes
				// an empty list and ignores only null.
				if (result.getClublist() != null
						&& !(result.getClublist().isEmpty())) {
					ApplicationInfo.clubmember = result.getClublist();
				}
				ApplicationInfo.getInstance().setGoStoreList(result.getClublist());
				// The push alias is the returned user id, and no tags are set.
				JPushInterface.init(getApplicationContext());
				JPushInterface.setAliasAndTags(getApplicationContext(),
						result.getUserid(), null, null);
				  Logger.e("weixinlogin","onSuccess(UserDataInfo result)3") ;
				// Finishing removes the login screen, so Back from MainActivity does not return to
				// it.
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				  Logger.e("weixinlogin","onSuccess(UserDataInfo result)4") ;
			} else
				ToolBox.showToast(this, uinfo.getMsg());
		} else
			ToolBox.showToast(this, getResources().getString(R.string.onError));
	}

	private Utils mUtils;
	private PedometerSettings mPedometerSettings;
	private boolean mIsRunning;
	private SharedPreferences mSettings;

	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().Activity_onResume(this, this.getClass()
				.getName());
		mSettings = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		mPedometerSettings = new PedometerSettings(mSettings);
		// Reads the speak setting, defaulting to false when it was never stored.
		mUtils.setSpeak(mSettings.getBoolean("speak", false));

		// Read from preferences if the service was running on the last onPause

		mIsRunning = mPedometerSettings.isServiceRunning();
		// Start the service if this is considered to be an application start
		// (last onPause was long ago)

		if (!mIsRunning && mPedometerSettings.isNewStart()) {
			// Runs only when the stored flag says the service was not running and isNewStart
			// reports a new start.
			startStepService();
		}

		// The running flag is cleared whether or not the service was started above.
		mPedometerSettings.clearServiceRunning();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Activity_onPause(this, this.getClass()
				.getName());
	}


	private StepService.ICallback mCallback = new StepService.ICallback() {
		public void stepsChanged(int value) {
			System.out.println(value);
			
		}

		public void paceChanged(int value) {

		}

		public void distanceChanged(float value) {

		}

		public void speedChanged(float value) {

		}

		public void caloriesChanged(float value) {
			
		}
	};
	private static final int STEPS_MSG = 1;
	private static final int PACE_MSG = 2;
	private static final int DISTANCE_MSG = 3;
	private static final int SPEED_MSG = 4;
	private static final int CALORIES_MSG = 5;
	
	private void startStepService() {
		// mIsRunning stops this screen from starting the service twice.
		if (!mIsRunning) {
			mIsRunning = true;
			startService(new Intent(LoginActivity.this, StepService.class));
		}
	}

	// 回车键登录
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles Enter on both key down and key up and returns true so the event goes no further.
		// The keyboard is hidden on each, but Login runs only on release, so one press sends one
		// request.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Login();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
