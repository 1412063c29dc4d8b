/*
 * Password recovery screen. Tapping the send-code label requests an SMS code for the entered phone
 * and starts a 60-second countdown on that label; the returned vcodeid is later sent with phone,
 * code and new password. The activity itself handles the code request, while callBack handles the
 * recovery request. A Timer ticks once per second and hands each tick to handler on the main
 * thread. CancelTimer stops it and resets label and count, and runs at countdown end, after
 * recovery responses, on errors, on back and in onStop.
 */
package cn.com.mitebex.cyanbirdfit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.RetrievePasswordRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountVcodeResponse;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码页面
 * 
 */
public class RetrievePasswordActivity extends SuperActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,org.xutils.common.Callback.CommonCallback<AccountVcodeResponse>{

	private Button sendvCodeBtn;
	private CheckBox cbox;
	private EditText phoneEdit,vcodeEdit,newestpassword;
	private ImageView pwHideview;
	private DataService dataService;
	private String vcode,vcodeid;
	private TextView sendvCode;
	private Timer timer;
	/**
	 * Seconds left on the countdown; handler decrements it per tick and CancelTimer puts it back
	 * to 60.
	 */
	private int time = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_retrievepassword);
		setupViews();
	}
	
	private void setupViews(){
		dataService = new DataService();
		sendvCodeBtn = (Button)findViewById(R.id.sendvCodeBtn);
		sendvCodeBtn.setOnClickListener(this);
		phoneEdit = (EditText)findViewById(R.id.phoneEdit);
		phoneEdit.setInputType(3);
		vcodeEdit = (EditText)findViewById(R.id.vcodeEdit);
		vcodeEdit.setInputType(3);
		sendvCode = (TextView)findViewById(R.id.sendvCode);
		sendvCode.setOnClickListener(this);
		newestpassword = (EditText)findViewById(R.id.newestpassword);
		cbox = (CheckBox)findViewById(R.id.cbox);
		cbox.setOnCheckedChangeListener(this);
		pwHideview = (ImageView)findViewById(R.id.pwHideview);
		pwHideview.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.sendvCode:
			if(ToolBox.isEmpty(phoneEdit.getText().toString())){
				ToolBox.showToast(this, "手机号不能为空");
			}else{
				ToolBox.showToast(this, "发送验证码");
				// Any earlier timer is cancelled first, so repeated taps never run two timers and
				// the countdown restarts from 60.
				CancelTimer("resend");
				timer = new Timer();
				// Zero delay makes the first tick show "60s" at once; the label then counts down
				// to "1s" and the next tick, with time at 0, resets it.
				timer.schedule(new initPopupWindow(), 0, 1000);
				dataService.getVcodeAccount_GG(this, null, 0, this, phoneEdit.getText().toString());
			}
			break;
		case R.id.pwHideview:
			// The field's current transformation serves as the show/hide flag for this toggle.
			if(newestpassword.getTransformationMethod() instanceof HideReturnsTransformationMethod){
				// Visible text becomes masked with the hidepw icon, otherwise masked text becomes
				// visible with the openwp icon; the checkbox changes the same field but not this
				// icon.
				newestpassword.setPressed(false);
				pwHideview.setImageResource(R.drawable.hidepw);
				newestpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				newestpassword.setPressed(true);
				newestpassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				pwHideview.setImageResource(R.drawable.openwp);
			}
			break;
		case R.id.sendvCodeBtn:
			if(ToolBox.isEmpty(phoneEdit.getText().toString()))
				ToolBox.showToast(this, "手机号不能为空");
			else if(ToolBox.isEmpty(vcodeEdit.getText().toString()))
				ToolBox.showToast(this, "请填写验证码");
			else if(ToolBox.isEmpty(newestpassword.getText().toString()))
				ToolBox.showToast(this, "请填新密码");
			else{
				RetrievePasswordRequest rpr = new RetrievePasswordRequest();
				rpr.setPhone(phoneEdit.getText().toString());
				rpr.setVcode(vcodeEdit.getText().toString());
				// vcodeid stays null until a code request returns status 0, and is sent as it is.
				rpr.setVcodeid(vcodeid);
				rpr.setPassword(newestpassword.getText().toString());
				// The result goes to callBack, not to this activity's own callback methods.
				dataService.AacountRecovery_GG(this, null, 0, callBack, rpr);
			}
			break;
		default:
			break;
		}
	}
	
	private org.xutils.common.Callback.CommonCallback<BaseResponse> callBack = new org.xutils.common.Callback.CommonCallback<BaseResponse>() {

		@Override
		public void onSuccess(BaseResponse result) {
			BaseResponse br = result;
			if(br != null){
				if(br.getStatus() == 0){
					ToolBox.showToast(RetrievePasswordActivity.this, br.getMsg());
					startActivity(new Intent(RetrievePasswordActivity.this, LoginActivity.class));
					finish();
				}else{
					ToolBox.showToast(RetrievePasswordActivity.this, br.getMsg());
				}
			}else{
				ToolBox.showToast(RetrievePasswordActivity.this, getResources().getString(R.string.onError));
			}
			// The countdown resets after any non-null or null response, so the user can ask for a
			// new code at once.
			CancelTimer("onsuccess");
		}

		@Override
		public void onFinished() {
			
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Recovery errors only reset the countdown, with no toast, unlike the code-request
			// onError.
			CancelTimer("onerror");
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
			
		}
	};
	
	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
		
	}

	/**
	 * A failed code request shows an error and resets the countdown.
	 */
	@Override
	public void onError(Throwable arg0, boolean arg1) {
		ToolBox.showToast(this, getResources().getString(R.string.onError));
		CancelTimer("onerror");
	}

	@Override
	public void onFinished() {
		
	}

	@Override
	public void onSuccess(AccountVcodeResponse result) {
		AccountVcodeResponse avr = result;
		if(avr != null){
			if(avr.getStatus() == 0){
				// Kept for the recovery request; each later successful code request overwrites it.
				vcodeid = avr.getVcodeid();
			}else{
				// A nonzero status shows the server message while the countdown keeps running.
				ToolBox.showToast(this, avr.getMsg());
			}
		}else{
			ToolBox.showToast(this, getResources().getString(R.string.onError));
		}
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "找回密码", this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the new password as plain text; unchecked masks it.
		if(isChecked)
			newestpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			newestpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * Built on the main thread during construction, so handleMessage runs there and may update the
	 * label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (time == 0) {
				CancelTimer("time==0");
			}else{
				sendvCode.setText(String.valueOf(time)+"s");
				time--;
				super.handleMessage(msg);
			}
		}

	};
	
	private class initPopupWindow extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so it only posts a message instead of
			// touching views.
			handler.sendEmptyMessage(0);
		}

	}
	
	/**
	 * 取消计时器
	 */
	private void CancelTimer(String fromStaring){
		// With no timer running, a call only resets the count and the label.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		time = 60;
		sendvCode.setText("发送短信验证码");
		Logger.d("onerror", fromStaring);
	}
	
	@Override
	public void onBackPressed() {
		CancelTimer("backpressed");
		super.onBackPressed();
	}
	
	@Override
	protected void onStop() {
		// Leaving the screen stops the countdown, so returning shows the plain send-code label.
		CancelTimer("onstop");
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
}
