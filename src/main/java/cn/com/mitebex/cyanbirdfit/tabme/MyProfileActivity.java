/*
 * Shows the stored user profile and lets the name be changed. initView fills the text views once
 * from UserConfig's user info. Tapping the name row opens a dialog whose OK button is routed back
 * through onClick to submitName. submitName trims and checks the input, keeps it in newName,
 * closes the dialog and sends it to the server. The shared callBack then writes newName into the
 * stored info and the name view, and passes it to the MyHomeFragment.userNameln listener when one
 * is set.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.ModificationView;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.EasyDialog;

import org.xutils.common.Callback;

/**
 * 个人资料：显示保存的用户信息。点击姓名弹出修改框，提交成功后保存新名字并通知"我"页面
 * (MyHomeFragment.userNameln)。
 */
public class MyProfileActivity extends SuperActivity {

	private TextView tv_profile_name, tv_profile_sex, tv_profile_birthday, tv_profile_stature,
			tv_profile_weight, tv_profile_phone;
	/**
	 * Replaced by a new dialog on each tap of the name row; submitName dismisses the latest one.
	 */
	private EasyDialog nameDialog;
	/**
	 * Input field of the latest name dialog, read by submitName.
	 */
	private EditText et_modify_name;
	private DataService dataService;
	/** 提交中的新名字 */
	private String newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "个人资料", this);
	}

	@Override
	public void initView() {
		// Created here, before any click can happen, because submitName uses it for the rename
		// request.
		dataService = new DataService();
		tv_profile_name = (TextView) findViewById(R.id.tv_profile_name);
		tv_profile_sex = (TextView) findViewById(R.id.tv_profile_sex);
		tv_profile_birthday = (TextView) findViewById(R.id.tv_profile_birthday);
		tv_profile_stature = (TextView) findViewById(R.id.tv_profile_stature);
		tv_profile_weight = (TextView) findViewById(R.id.tv_profile_weight);
		tv_profile_phone = (TextView) findViewById(R.id.tv_profile_phone);
		findViewById(R.id.rl_profile_name).setOnClickListener(this);

		UserDataInfo info = UserConfig.getInstance().getUserinfo();
		tv_profile_name.setText(info.getUsername());
		tv_profile_sex.setText(info.getSex());
		tv_profile_birthday.setText(info.getBirthday());
		// Stature and weight get fixed cm and kg suffixes appended to whatever values are stored.
		tv_profile_stature.setText(info.getStature() + "cm");
		tv_profile_weight.setText(info.getWeight() + "kg");
		tv_profile_phone.setText(info.getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_text:
				finish();
				break;
			case R.id.rl_profile_name:
				showNameDialog();
				break;
			case R.id.btn_modify_name_ok:
				submitName();
				break;
			default:
				break;
		}
	}

	/**
	 * A new EasyDialog and ModificationView are built on every call, so nameDialog and
	 * et_modify_name always refer to the most recent dialog.
	 */
	private void showNameDialog() {
		nameDialog = new EasyDialog(this);
		new ModificationView(this, nameDialog, tv_profile_name, R.layout.dialog_modify_name);
		View tipView = nameDialog.getTipViewInstance();
		et_modify_name = (EditText) tipView.findViewById(R.id.et_modify_name);
		// Pre-fills the input with the name currently shown.
		et_modify_name.setText(tv_profile_name.getText());
		// The OK button uses this activity as its listener, so its click arrives in onClick as
		// btn_modify_name_ok.
		tipView.findViewById(R.id.btn_modify_name_ok).setOnClickListener(this);
	}

	private void submitName() {
		String name = et_modify_name.getText().toString().trim();
		// Empty or blank input keeps the dialog open and sends nothing.
		if (ToolBox.isEmpty(name)) {
			ToolBox.showToast(this, "请输入姓名");
			return;
		}
		// Kept in a field because the callback, not this method, applies the name once the server
		// replies.
		newName = name;
		nameDialog.dismiss();
		// Sends the change under the key "username" with the trimmed name; the reply arrives in
		// callBack.
		dataService.InfoAccount_GG(this, null, 0, callBack, "username", name);
	}

	private Callback.CommonCallback<UserDataInfo> callBack = new Callback.CommonCallback<UserDataInfo>() {
		@Override
		public void onSuccess(UserDataInfo result) {
			// A null result is dropped without any message.
			if (result == null) {
				return;
			}
			// Status 0 means the server took the new name; it is then kept locally and pushed to
			// the "me" tab. Any other status only shows the server message.
			if (result.getStatus() == 0) {
				// Writes the name into the stored user info and saves it before updating the
				// views.
				UserDataInfo info = UserConfig.getInstance().getUserinfo();
				info.setUsername(newName);
				UserConfig.getInstance().saveUserInfo(info);
				tv_profile_name.setText(newName);
				// The listener is a static field that may be unset; without it only this screen
				// shows the new name.
				if (MyHomeFragment.userNameln != null) {
					MyHomeFragment.userNameln.UserName(newName);
				}
				ToolBox.showToast(MyProfileActivity.this, "修改成功");
			} else {
				ToolBox.showToast(MyProfileActivity.this, result.getMsg());
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ToolBox.showToast(MyProfileActivity.this, "修改失败");
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to the analytics helper by class name; paired with the call in
		// onPause.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
}
