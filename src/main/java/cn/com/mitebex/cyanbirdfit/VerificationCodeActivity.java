/*
 * Activity that requests an SMS verification code for a phone number and then submits the phone
 * and code to bind the account. Tapping the send label starts a one-second Timer whose task posts
 * to a Handler that counts the label down from 60, and requests the code with this activity as the
 * callback. A successful code response stores the vcodeid, which the bind button later sends along
 * with the phone and code. The bind result goes to a separate callback that picks the next screen,
 * and CancelTimer resets the countdown on binding, navigation, back and stop.
 */
package cn.com.mitebex.cyanbirdfit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountBindingRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountVcodeResponse;
import cn.com.mitebex.cyanbirdfit.response.BindingAccount;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 激活验证码
 */
public class VerificationCodeActivity extends SuperActivity implements OnClickListener, Callback.CommonCallback<AccountVcodeResponse> {
	private Button sendvCodeBtn;
	private TextView sendvCode;
	private EditText phoneEdit;
	private EditText vcodeEdit;

	private DataService dataService;

	/**
	 * vcodeid is set only when a code response reports status 0, and it is passed to the binding
	 * request; until then it stays null.
	 */
	private String vcodeid, vcode;

	private AccountVcodeResponse avr;

	/** 倒计时：每秒刷新一次按钮文字，归零时复位 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			// The first message arrives with no delay and shows "60s". Each later message
			// decrements, so the 61st message, about 60 seconds later, finds time at 0 and resets
			// the label.
			if (time == 0) {
				CancelTimer("time==0");
			} else {
				// The Handler is created on the main thread with no explicit Looper, so it binds
				// to the main looper and this text update runs on the UI thread, not the Timer
				// thread.
				sendvCode.setText(new StringBuilder(String.valueOf(time)).append("s").toString());
				time--;
				super.handleMessage(message);
			}
		}
	};

	private int time = 60;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationcode);
		setupViews();
	}

	private void setupViews() {
		dataService = new DataService();

		sendvCodeBtn = (Button) findViewById(R.id.sendvCodeBtn);
		sendvCodeBtn.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		vcodeEdit = (EditText) findViewById(R.id.vcodeEdit);
		vcodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		sendvCode = (TextView) findViewById(R.id.sendvCode);
		sendvCode.setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "激活手机号", this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			startActivity(new Intent(VerificationCodeActivity.this, LoginActivity.class));
			VerificationCodeActivity.this.finish();
			break;
		case R.id.sendvCode:
			// Only emptiness is checked before sending the code; the mobile-number format is
			// checked only when binding.
			if ((ToolBox.isEmpty(phoneEdit.getText().toString()))) {
				ToolBox.showToast(VerificationCodeActivity.this, "手机号不能为空");
				return;
			}
			// The label is made unclickable after the Timer starts, so a second Timer cannot be
			// created while one is counting. CancelTimer makes the label clickable again.
			timer = new Timer();
			timer.schedule(new initPopupWindow(), 0, 1000);
			dataService.getVcodeAccount_GG(VerificationCodeActivity.this, null, 0,
					VerificationCodeActivity.this, phoneEdit.getText().toString());
			sendvCode.setClickable(false);
			break;
		case R.id.sendvCodeBtn:
			if ((ToolBox.isEmpty(phoneEdit.getText().toString()))) {
				ToolBox.showToast(VerificationCodeActivity.this, "手机号不能为空");
				return;
			}
			if (!(ToolBox.isMobileNO(phoneEdit.getText().toString()))) {
				ToolBox.showToast(VerificationCodeActivity.this, "请填写正确的手机号");
				return;
			}
			if ((ToolBox.isEmpty(vcodeEdit.getText().toString()))) {
				ToolBox.showToast(VerificationCodeActivity.this, "请填写验证码");
				return;
			}
			AccountBindingRequest abr = new AccountBindingRequest();
			abr.setPhone(phoneEdit.getText().toString());
			abr.setVcode(vcodeEdit.getText().toString());
			abr.setVcodeid(vcodeid);

			ProgressDialogManager.showWaiteDialog(this, "开始激活");
			// The binding result is delivered to callBack, not to this activity's onSuccess, which
			// handles only code responses.
			dataService.BindingAccount_GG(this, null, 0, callBack, abr);
			// The countdown is reset as soon as the request is sent, before its result arrives.
			CancelTimer("开始激活");
			break;
		}

	}

	@Override
	public void onCancelled(CancelledException ex) {

	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		Logger.d("onerror", new StringBuilder(VerificationCodeActivity.class.toString()).append("-----onError------>")
				.append(arg0.getMessage()).toString());
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(AccountVcodeResponse arg0) {
		avr = arg0;
		if (avr != null) {
			// A status of 0 marks success; any other status shows the server's message.
			if (avr.getStatus() == 0) {
				vcodeid = avr.getVcodeid();
			} else {
				ToolBox.showToast(VerificationCodeActivity.this, avr.getMsg());
			}
		} else {
			ToolBox.showToast(VerificationCodeActivity.this, getResources().getString(R.string.onError));
		}

	}

	/** 注册返回数据回调 */
	private org.xutils.common.Callback.CommonCallback<BindingAccount> callBack = new org.xutils.common.Callback.CommonCallback<BindingAccount>() {

		@Override
		public void onCancelled(CancelledException arg0) {
			ProgressDialogManager.cancelWaiteDialog();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			ProgressDialogManager.cancelWaiteDialog();
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onSuccess(BindingAccount arg0) {

			ProgressDialogManager.cancelWaiteDialog();

			BindingAccount br = arg0;
			// Only status 0 navigates. Type 0 opens VerificationUserInfoActivity with the whole
			// response as JSON, and type 1 opens RegisterActivity with the type. A null response
			// does nothing once the dialog is closed.
			if ((br != null) && (arg0.getStatus() == 0)) {
				Intent intent = new Intent();
				intent.putExtra("tempid", br.getTempid());
				intent.putExtra("phone", phoneEdit.getText().toString());
				if (br.getType() == 0) {
					intent.putExtra("userinfoJson", ToolBox.Object2Json(br));
					intent.setClass(VerificationCodeActivity.this, VerificationUserInfoActivity.class);
				} else if (br.getType() == 1) {
					intent.putExtra("type", br.getType());
					intent.setClass(VerificationCodeActivity.this, RegisterActivity.class);
				}
				startActivity(intent);
				// The "startActivity" tag keeps the send label disabled while this activity
				// finishes.
				CancelTimer("startActivity");
				VerificationCodeActivity.this.finish();
				return;
			} else if (br != null) {
				ToolBox.showToast(VerificationCodeActivity.this, br.getMsg());
				return;
			}
		}
	};

	private class initPopupWindow extends TimerTask {
		@Override
		public void run() {
			// The task runs on the Timer's own thread, so it only posts a message and leaves the
			// UI work to the Handler.
			handler.sendEmptyMessage(0);
		}
	}

	private void CancelTimer(String str) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		time = 60;
		sendvCode.setText("发送短信验证码");
		// The tag decides clickability, and only "startActivity" leaves the label disabled. The
		// tag is also logged.
		if (str.equals("startActivity")) {
			sendvCode.setClickable(false);
		} else {
			sendvCode.setClickable(true);
		}
		Logger.d("onerror", str);
	}

	@Override
	public void onBackPressed() {
		CancelTimer("backpressed");
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		// Stopping cancels the countdown, so a returning user sees the reset label and can request
		// a new code.
		CancelTimer("onstop");
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume call is paired with the pause call in onPause for each visit.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
	}
}
