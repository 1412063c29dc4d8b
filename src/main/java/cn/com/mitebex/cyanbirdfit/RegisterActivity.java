/*
 * Activation screen opened with tempid, phone, type and clubjson extras. It shows either a
 * member-card confirmation view listing the clubs parsed from clubjson, or a password-setting
 * view; type 1 opens straight on the password view. Two matching non-empty passwords send an
 * account update request with the device ID as token. Status 0 opens LoginActivity and closes this
 * screen and any VerificationUserInfoActivity instance. The title's left button steps from the
 * password view back to the card view, otherwise leaves.
 */
package cn.com.mitebex.cyanbirdfit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.adapter.ClubCardAdaper;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountUpdateinfoRequest;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册激活标签
 * 
 */
public class RegisterActivity extends SuperActivity implements View.OnClickListener,org.xutils.common.Callback.CommonCallback<UserDataInfo>{

	private EditText pwaEdit,pwbEdit;
	private DataService dataService;
	private String tempid;
	private String phone;
	private TitleManager tm;
	/**
	 * Type 1 starts on the password view and back always finishes; type 0 on back from the card
	 * view returns to VerificationCodeActivity.
	 */
	private int actionType = 0;
	private View infoView,activateView;
	private Button switchoverBtn;
	private ListView clubList;
	private ClubCardAdaper adapter;
	private TextView textView;
	private Button RegisterBtn;
	private String clubjson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SuperActivity.setContentView runs initTitle, which creates tm, before setupViews, so the
		// title calls below and in onClick find tm set.
		setContentView(R.layout.activity_register_activate);
		setupViews();
	}
	
	private void setupViews(){
		dataService = new DataService();
		
		tempid = getIntent().getStringExtra("tempid");
		phone = getIntent().getStringExtra("phone");
		actionType = getIntent().getIntExtra("type", 0);
		clubjson = getIntent().getStringExtra("clubjson");
		// Gson returns null for a null string, so a missing clubjson extra gives null here and the
		// list is left without an adapter.
		List<clubMode> clublist = JsonToObject(clubjson);
		infoView = findViewById(R.id.infoView);
		activateView = findViewById(R.id.activateView);
		if(actionType == 1){
			infoView.setVisibility(View.GONE);
			activateView.setVisibility(View.VISIBLE);
			if(tm != null){
				tm.setTitleText("设定密码");
			}
		}else{	
			infoView.setVisibility(View.VISIBLE);
			activateView.setVisibility(View.GONE);
		}
		clubList = (ListView)findViewById(R.id.clubList);
		if(clublist != null && clublist.size() >0){
			adapter = new ClubCardAdaper(this);
			// Gson builds an ArrayList for a List type, so this cast holds for parsed lists.
			adapter.setList((ArrayList<clubMode>) clublist);
			clubList.setAdapter(adapter);
		}
		switchoverBtn = (Button)findViewById(R.id.switchoverBtn);
		switchoverBtn.setOnClickListener(this);
		textView = (TextView)findViewById(R.id.textView);
		Spannable span = new SpannableString(textView.getText().toString());
		// Colors from index 6 to the end of the label; the label text must be at least 6
		// characters or setSpan throws. Example: an 8-character text colors characters 6 and 7.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greentext))  
				, 6, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
		pwaEdit = (EditText)findViewById(R.id.pwaEdit);
		pwbEdit = (EditText)findViewById(R.id.pwbEdit);
		RegisterBtn = (Button)findViewById(R.id.RegisterBtn);
		RegisterBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RegisterBtn:
			register();
			break;
		case R.id.title_left_text:
			// Example: type 0 with the password view showing goes back to the card view; type 0 on
			// the card view restarts VerificationCodeActivity and finishes; type 1 just finishes.
			if(actionType != 1 && activateView.getVisibility() == View.VISIBLE){
				infoView.setVisibility(View.VISIBLE);
				activateView.setVisibility(View.GONE);
				tm.setTitleText("确认会员卡");
			}else{
				if(actionType == 0){
					startActivity(new Intent(this, VerificationCodeActivity.class));
				}
				finish();
			}
			break;	
		case R.id.switchoverBtn:
			infoView.setVisibility(View.GONE);
			activateView.setVisibility(View.VISIBLE);
			tm.setTitleText("设定密码");
			break;
		default:
			break;
		}
	}

	private void register(){
		boolean ispwa = ToolBox.isEmpty(pwaEdit.getText().toString());
		boolean ispwb = ToolBox.isEmpty(pwbEdit.getText().toString());
		// Empty fields are checked before the match test, so "abc" and "abd" give the mismatch
		// toast and no request is sent.
		if(ispwa || ispwb){
			ToolBox.showToast(RegisterActivity.this, "密码不能为空");
		} else if(!ispwa && !ispwb && !pwaEdit.getText().toString().equals(pwbEdit.getText().toString())){
			ToolBox.showToast(RegisterActivity.this, "密码不一致");
		}else{
			AccountUpdateinfoRequest aur = new AccountUpdateinfoRequest();
			// The token sent is the device ID, not a user session value.
			aur.setToken(ApplicationInfo.getInstance().getDeviceID());
			aur.setTempid(tempid);
			aur.setPhone(phone);
			aur.setPassword(pwbEdit.getText().toString());
			// The wait dialog is closed by onSuccess, onError and onCancelled, so each outcome of
			// this request removes it.
			ProgressDialogManager.showWaiteDialog(this, "正在激活用户");
			dataService.UpdateinfoAccount_GG(this, null, 0, this, aur);
		}
	}
	
	/**
	 * A null string returns null; malformed JSON makes Gson throw, which is not caught here.
	 */
	private List<clubMode> JsonToObject(String jsonStr){
		Type type = new TypeToken<List<clubMode>>() {}.getType();
		Gson gson = new Gson();
		List<clubMode> clublist = gson.fromJson(jsonStr, type);
		return clublist;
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
	
	@Override
	public void initTitle() {
		tm = new TitleManager(this, "确认会员卡", this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void onSuccess(UserDataInfo result) {
		ProgressDialogManager.cancelWaiteDialog();
		UserDataInfo uinfo = result;
		if (uinfo != null) {
			if (uinfo.getStatus() == 0) {
				startActivity(new Intent(this, LoginActivity.class));
				// The static activity reference is closed when present so going back from login
				// does not return to the verification screen.
				if (VerificationUserInfoActivity.activity != null)
					VerificationUserInfoActivity.activity.finish();	
				finish();
			} else {
				// A nonzero status keeps the user on this screen with the server's message.
				ToolBox.showToast(RegisterActivity.this, uinfo.getMsg());
			}
		} else {
			ToolBox.showToast(RegisterActivity.this, getResources().getString(R.string.onError));
		}

	}

	@Override
	public void onError(Throwable ex, boolean arg1) {
		ProgressDialogManager.cancelWaiteDialog();
		Logger.e("onerror", RegisterActivity.class.toString()+"------------>"+ex.getMessage());
		ToolBox.showToast(RegisterActivity.this, getResources().getString(R.string.onError));
	}

	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onFinished() {
		
	}
}
