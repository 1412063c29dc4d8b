/*
 * Collects a new user's name, sex, birthday, height, weight and an optional avatar, then submits
 * them as a registration request. The form is prefilled from a JSON intent extra. Height and
 * weight watchers clear out-of-range input by calling back through the EditTextIF interface that
 * this activity implements. The avatar flow goes from a chooser dialog to the camera or gallery,
 * then to a crop activity, then to a JPEG file whose path is sent with the request. A successful
 * response with a non-empty club list forwards the club list, phone and tempid to
 * RegisterActivity.
 */
package cn.com.mitebex.cyanbirdfit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountUpdateinfoRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountMembershiptypeResponse;
import cn.com.mitebex.cyanbirdfit.response.BindingAccount;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.CircleImageView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own EditTextIF for the range callbacks, its own click listener for every
 * view here, and its own CommonCallback for the registration response.
 */
public class VerificationUserInfoActivity extends SuperActivity implements EditTextIF,
		OnClickListener, CommonCallback<AccountMembershiptypeResponse> {

	/**
	 * Set in onCreate to the most recently created instance. It is cleared in onDestroy if it still
	 * refers to the destroyed instance.
	 */
	public static VerificationUserInfoActivity activity = null;
	// 头像设置
	private CircleImageView imageview;
	/**
	 * The indices match the cases in showDialog: 0 opens the camera and 1 opens the gallery.
	 */
	private String[] items = new String[] { "拍照", "从手机相册选择" };
	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求裁剪图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Holds the cropped bitmap taken from the crop result's "data" extra.
	 */
	private Bitmap photo2;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "/image.jpg";
	/**
	 * An empty value means no avatar. It is set to the camera output file before capture, then
	 * replaced by the saved crop file, and reset to "" if that save fails.
	 */
	private String path = "";// 图片的路劲名称

	// 输入名字的视图
	private EditText nameEdit;
	// 选择生日的视图
	private TextView birthdayEdit;

	// 确认按钮
	private Button switchoverBtn;

	// -----------------------性别选择
	private View sexRelative;
	private PopupWindow popupWindowSex;
	private RelativeLayout man_choose_rl;
	private RelativeLayout women_choose_rl;
	private RelativeLayout sex_cancle_rl;
	private TextView sexEdit;

	// ----------------------------生日选择
	private TimePickerView pvTime;

	// -----------------------身高与体重的输入。
	private EditText statureEdit;
	private EditText weightEdit;

	/**
	 * Comes from the intent; it goes into the request and is forwarded to RegisterActivity on
	 * success.
	 */
	private String tempid;
	private String phone;// 用户手机号码

	private DataService dataService;
	// 用户填写的基础信息
	private String userinfoJson;

	private StringCallback scb = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationuserinfo);
		// Cleared in onDestroy only while it still points to this instance.
		activity = this;

		// This must run before JsonToObject below, because it reads userinfoJson from the intent.
		setupViews();
		// This must be set before initview: filling the height and weight fields fires their
		// watchers, and those pass this field to setTextJudge.
		editTextCilick = this;
		// When the extra is absent, Gson returns null for a null string and initview leaves the
		// fields empty.
		initview(JsonToObject(userinfoJson));

	}

	/**
	 * 界面所有控件初始化
	 */
	private void setupViews() {

		dataService = new DataService();
		tempid = getIntent().getStringExtra("tempid");
		phone = getIntent().getStringExtra("phone");
		userinfoJson = getIntent().getStringExtra("userinfoJson");

		sexRelative = findViewById(R.id.sexRelative);
		sexRelative.setOnClickListener(this);

		switchoverBtn = (Button) findViewById(R.id.switchoverBtn);
		switchoverBtn.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.nameEdit);

		birthdayEdit = (TextView) findViewById(R.id.birthdayEdit);
		birthdayEdit.setOnClickListener(this);

		sexEdit = (TextView) findViewById(R.id.sexEdit);

		statureEdit = (EditText) findViewById(R.id.statureEdit);
		// Digits-only input, because the watchers parse the text as an integer.
		statureEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		weightEdit = (EditText) findViewById(R.id.weightEdit);
		weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		imageview = (CircleImageView) findViewById(R.id.imageview);
		imageview.setOnClickListener(this);

		statureEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A leading zero clears the field and shows the range hint, so typing "0" leaves
				// it empty. The setText("") fires this method again with empty text, and both
				// checks skip that.
				if (s.length() >= 1) {
					String numberOne = s.toString().substring(0, 1);
					if (Integer.valueOf(numberOne) == 0) {
						statureEdit.setText("");
						statureEdit.setHint("身高(cm)  范围：1~250cm");
					}
				}
				// The range check runs only on non-empty text.
				if (s.toString().length() > 0) {

					setTextJudge(s, editTextCilick, "height", "");
				}

			}
		});

		weightEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 1) {
					String numberOne = s.toString().substring(0, 1);
					if (Integer.valueOf(numberOne) == 0) {
						weightEdit.setText("");
						weightEdit.setHint("体重(kg)  范围：1~200kg");
					}
				}
				if (s.toString().length() > 0) {
					setTextJudge(s, editTextCilick, "weight", "");
				}
			}
		});
		initSexPop();
	}

	/**
	 * 判断输入的身高体重是否超出范围，超出则通过接口转发处理
	 * 
	 * @param s
	 *            要比较的数据
	 * @param edTextif
	 *            为接口
	 * @param status
	 *            状态值 判断是身高还是体重
	 * @param text
	 *            要返回的数据
	 */
	private void setTextJudge(CharSequence s, EditTextIF edTextif,
			String status, String text) {
		String cs = s.toString();
		// Any status other than "height" is treated as weight.
		if (status.equals("height")) {
			// Two-digit values cannot exceed 250, so parsing starts at three digits. "251" gives
			// 251 > 250 and calls SetMtext("", "height"); "250" is kept.
			if (s.length() >= 3 && Integer.parseInt(cs) > 250) {
				edTextif.SetMtext(text, status);
			}
		} else {
			// The weight limit is 200: "201" is cleared and "200" stays.
			if (s.length() >= 3 && Integer.parseInt(cs) > 200) {
				edTextif.SetMtext(text, status);
			}
		}
	}

	private EditTextIF editTextCilick;

	/**
	 * 
	 * 对bindingaccount赋值
	 * 
	 * @param bat
	 */
	private void initview(BindingAccount bat) {

		// The value is null when no JSON extra was passed.
		if (bat != null) {
			nameEdit.setText(bat.getUsername());
			sexEdit.setText(bat.getSex());
			birthdayEdit.setText(bat.getBirthday());
			statureEdit.setText(bat.getStature());
			weightEdit.setText(bat.getWeight());
		}

	}

	private BindingAccount JsonToObject(String jsonStr) {
		Type type = new TypeToken<BindingAccount>() {
		}.getType();
		BindingAccount ba = new Gson().fromJson(jsonStr, type);
		return ba;
	}

	// 性别选择弹出框初始化
	private void initSexPop() {
		View popViewSex = getLayoutInflater().inflate(R.layout.sex_choose_pop,
				null);
		man_choose_rl = (RelativeLayout) popViewSex
				.findViewById(R.id.man_choose_rl);
		women_choose_rl = (RelativeLayout) popViewSex
				.findViewById(R.id.women_choose_rl);
		sex_cancle_rl = (RelativeLayout) popViewSex
				.findViewById(R.id.sex_cancle_rl);

		man_choose_rl.setOnClickListener(this);
		women_choose_rl.setOnClickListener(this);
		sex_cancle_rl.setOnClickListener(this);
		popupWindowSex = new PopupWindow(popViewSex, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The focus, the background drawable and outside touch together let a tap outside close
		// the popup. Every dismiss then runs poponDismissListener.
		popupWindowSex.setFocusable(true);
		// 设置允许在外点击消失
		popupWindowSex.setBackgroundDrawable(new ColorDrawable(0));
		popupWindowSex.setOutsideTouchable(true);
		// 侦听关闭事件
		popupWindowSex.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * 时间选择
	 */
	private void initPopTime() {
		// The picker is built once and reused on later taps.
		if (pvTime == null) {
			// 时间选择器,只显示年月日
			pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			// 设置日期范围1950~2012
			pvTime.setRange(1950, 2012);
			// 设置当前时间
			pvTime.setTime(new Date());
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					// Stores the date as yyyy-MM-dd, so 5 March 1990 becomes "1990-03-05", and
					// submitUserInfo sends that string.
					birthdayEdit.setText(getTime(date));
				}
			});
			pvTime.setCyclic(true);
		}
		// 已显示则先关闭
		if (pvTime.isShowing()) {
			pvTime.dismiss();
		}
	}

	/**
	 * @功能：设置窗口背景透明度
	 * @param bgAlpha
	 *            背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Window alpha dims the whole activity: 0.5 while the sex popup is open and 1 after it
		// closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// 对选择的时间进行进一步处理
	public static String getTime(Date date) {
		// A new formatter is made on each call, because SimpleDateFormat instances are not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to VerificationCodeActivity and finishes this screen.
		case R.id.title_left_text:
			startActivity(new Intent(this, VerificationCodeActivity.class));
			finish();
			break;
		case R.id.switchoverBtn:
			submitUserInfo();
			hideKeyBoard(this, switchoverBtn);
			break;
		case R.id.imageview:
			showDialog();
			break;
		case R.id.sexRelative:
			// Shows the popup at the bottom of the window that holds sexRelative, then dims the
			// background.
			popupWindowSex.setAnimationStyle(R.style.popWindow_animation);
			popupWindowSex.showAtLocation(sexRelative, Gravity.BOTTOM, 0, 0);
			backgroundAlpha(0.5f);
			hideKeyBoard(this, sexRelative);
			break;
		case R.id.birthdayEdit:
			initPopTime();
			pvTime.show();
			hideKeyBoard(this, birthdayEdit);
			break;
		case R.id.man_choose_rl:
			// Dismissing also runs the dismiss listener, which restores the window alpha.
			if (popupWindowSex.isShowing()) {
				popupWindowSex.dismiss();
			}
			// Sex is stored as the displayed text, and that text is what the request sends.
			sexEdit.setText("男");
			break;
		case R.id.women_choose_rl:
			if (popupWindowSex.isShowing()) {
				popupWindowSex.dismiss();
			}
			sexEdit.setText("女");
			break;
		case R.id.sex_cancle_rl:
			if (popupWindowSex.isShowing()) {
				popupWindowSex.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交用户信息进行验证
	 */
	private void submitUserInfo() {
		// The fields are checked in order, and only the first empty one is reported. The request
		// is sent only when all five are non-empty.
		AccountUpdateinfoRequest aur = new AccountUpdateinfoRequest();
		// 获取用户输入的姓名
		String nameStr = nameEdit.getText().toString();
		// 获取用户输入的性别
		String sexStr = sexEdit.getText().toString();
		// 获取用户输入的出生日期
		String birthdayStr = birthdayEdit.getText().toString();
		// 获取用户输入的身高
		String statureStr = statureEdit.getText().toString();
		// 获取用户输入的体重
		String weightStr = weightEdit.getText().toString();

		hideKeyBoard(this, nameEdit);

		// 效验用户输入是否合法性
		if (ToolBox.isEmpty(nameStr)) {
			ToolBox.showToast(this, "用户姓名不能为空");
		} else if (ToolBox.isEmpty(sexStr)) {
			ToolBox.showToast(this, "用户性别不能为空");
		} else if (ToolBox.isEmpty(birthdayStr)) {
			ToolBox.showToast(this, "用户生日不能为空");
		} else if (ToolBox.isEmpty(statureStr)) {
			ToolBox.showToast(this, "用户身高不能为空");
		} else if (ToolBox.isEmpty(weightStr)) {
			ToolBox.showToast(this, "用户体重不能为空");
		} else

		{
			// The device ID from ApplicationInfo is used as the request token.
			aur.setToken(ApplicationInfo.getInstance().getDeviceID());
			aur.setTempid(tempid);
			aur.setUsername(nameStr);
			aur.setSex(sexStr);
			aur.setBirthday(birthdayStr);
			aur.setStature(statureStr);
			aur.setWeight(weightStr);

			// The avatar is optional; the path is sent only after a successful capture or crop
			// save.
			if (!ToolBox.isEmpty(path)) {
				aur.setHeadfile(path);
			}
			// The waiting dialog is closed in onSuccess, onError or onCancelled, because this
			// activity is passed as the callback.
			ProgressDialogManager.showWaiteDialog(this, "正在验证用户信息");
			dataService.RegisterAccount_GG(this, null, 0, this, aur);

		}

	}

	/** 下面是更换头像的功能 **/

	// 底部弹出框，用于获取头像
	private void showDialog() {

		AlertDialog mDialog = new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {

								// The camera writes the full image to this file, and
								// onActivityResult reads it back under CAMERA_REQUEST_CODE.
								// Without mounted storage, the camera starts without an output
								// file.
								path = Environment
										.getExternalStorageDirectory()
										+ IMAGE_FILE_NAME;
								intentFromCapture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(path)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;

						case 1:
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent,
										IMAGE_REQUEST_CODE);
							} else {
								ToolBox.showToast(VerificationUserInfoActivity.this,
										"没有sd卡");
							}
							break;

						default:
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Fixed width of 500 pixels, pinned to the bottom of the screen.
		lp.width = 500;

		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		mDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取图片的值

		// 返回结束的时候结果码不等于0.就需要返回
		if (resultCode != RESULT_CANCELED) {

			Uri uri;
			switch (requestCode) {
			// A gallery pick returns a content URI that goes straight to cropping.
			case IMAGE_REQUEST_CODE:
				uri = data.getData();
				startPhotoZoom(uri);
				break;
			case CAMERA_REQUEST_CODE:

				// A camera result has no URI of its own; the image is read from the path chosen
				// before capture.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					File tempFile = new File(path);
					uri = Uri.fromFile(tempFile);
					startPhotoZoom(uri);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The crop result carries the bitmap in its extras.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 功能:裁剪图片
	 * 
	 * @param uri
	 *            要裁剪的图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 256x256 crop. "return-data" makes the crop activity return the bitmap
		// in the "data" extra, which getImageToView reads when the result comes back under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 功能:保存裁剪的图片，展示
	 * 
	 * @param data
	 *            裁剪返回的数据
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap is shown first and saved to a file after that.
			photo2 = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(getResources(), photo2);
			imageview.setImageDrawable(drawable);
			imageview.setVisibility(View.VISIBLE);

			// 保存图片到sd卡中

			path = Environment.getExternalStorageDirectory() + "/gghead.jpg";
			// 图片保存路径
			File f = new File(path);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(f);
				// JPEG at quality 100. If compression fails, path is cleared so no head file is
				// sent.
				if (!photo2.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					path = "";
				}
				out.flush();
			} catch (Exception e) {
				path = "";
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						// A failed close also clears path, so a possibly incomplete file is not
						// submitted.
						path = "";
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public void onCancelled(CancelledException arg0) {
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		ProgressDialogManager.cancelWaiteDialog();
	}

	/**
	 * The waiting dialog is closed in the other three callbacks, not here.
	 */
	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(AccountMembershiptypeResponse result) {

		ProgressDialogManager.cancelWaiteDialog();

		AccountMembershiptypeResponse amr = result;
		// Status 0 means success. It moves on only when the club list has entries; a success with
		// no clubs does nothing visible. A non-zero status shows the server message.
		if (amr != null && result.getStatus() == 0) {
			// 提交成功了以后
			List<clubMode> clublist = amr.getClublist();
			if (clublist != null && clublist.size() > 0) {

				// The club list is serialized to JSON so it can travel as a String extra.
				String clubjson = ToolBox.Object2Json(clublist);
				Intent intent = new Intent();
				intent.setClass(this, RegisterActivity.class);
				intent.putExtra("clubjson", clubjson);
				intent.putExtra("phone", phone);
				intent.putExtra("tempid", tempid);
				startActivity(intent);
			}
		} else if (amr != null) {
			ToolBox.showToast(this, amr.getMsg());
		}

	}

	@Override
	public void initTitle() {
		new TitleManager(this, "填写基本信息", this);

	}

	@Override
	public void initView() {

	}

	@Override
	public void SetMtext(String text, String lx) {

		if (lx.equals("height")) {
			statureEdit.setText(text);
			statureEdit.setHint("身高(cm)  范围：1~250cm");
			Toast.makeText(this, "请输入适当的身高", Toast.LENGTH_LONG).show();

		} else {
			weightEdit.setText(text);
			weightEdit.setHint("体重(kg)  范围：1~200kg");
			Toast.makeText(this, "请输入适当的体重", Toast.LENGTH_LONG).show();
		}
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// 恢复背景透明度
			backgroundAlpha(1f);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the resume event and this class's name to the YouMengSTA singleton; onPause does
		// the same for pause.
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance's reference when an older instance is destroyed later.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * 描述：隐藏软体键盘
	 * 
	 * @param ctx
	 *            上下文
	 * @param view
	 *            获取窗口令牌的视图
	 **/
	public static void hideKeyBoard(final Context ctx, final View view) {

		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input method which window to hide the keyboard for.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
