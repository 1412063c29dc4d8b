/*
 * Shows one body-composition measurement, chosen by the "id" intent extra, and lets the user share
 * it. onCreate builds the views and then calls RequestDate, which starts two independent requests:
 * the measurement, handled by humanBodycallback, and the share details, stored in shareEntity. A
 * successful measurement fills the header, the BMR row and the percent list at once. The goal, fat
 * and muscle lists are only kept until the check button shows them through checkMoreData. A
 * PollingEvent carrying true reloads everything behind a progress dialog, and both exit paths
 * reset ApplicationInfo.pollingPush to "no".
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.PollingEvent;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.share.SharePopupWindow;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.BaseUtil;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.MyListView;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.xutils.common.Callback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataOnHumanBodyActivityK3 extends SuperActivity implements View.OnClickListener {

	private static final String TAG = "DataOnHumanBodyActivityK3";
	private BasicInformationAdapterInbody basicInformationAdapter;
	private MyListView BasicInformation_lv;
	private TextView JiChuDaiXie_name;
	private TextView JiChuDaiXie_num;
	private TextView JiChuDaiXie_unit;
	private MyListView GuZhi_lv;
	private MyListView FatDJ_lv;
	private MyListView ShuiFen_lv;
	private FatInbodyAdapter fatInbodyAdapter;
	private MuscleInbodyAdapter shuiFenAdapter;

	private int pollingNoDate = 0;
	private DataService dataService;
	private ProgressDialog pd;
	private LoadProgressManager loadProgressManager;

	private TextView tv_time;

	private K3GuZhiAdapter guZhiAdapter;


	private TextView gradeText;
	private TextView bodytypeText;


	private View body_data_include_top;
	private View jichudaixie_include;

	private String grade;
	private String bodytype;
	private String time;
	private Timer timer;
	/**
	 * The field initializer runs while the activity is being built on the main thread, so this
	 * Handler handles messages there; any message re-requests the same bodyId measurement into
	 * humanBodycallback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dataService.HumanBodyDetection_GG_K3(DataOnHumanBodyActivityK3.this, null,
					0, humanBodycallback, bodyId);
			Log.e("TL","体测数据");
			super.handleMessage(msg);
		};
	};
	private TextView tv_name;
	private Button btnCheck;
	private String bodyId;
	private TextView fatText;

	private TextView unitaText;

	private TextView sclerotinText;

	private TextView unitbText;

	private TextView proteinText;

	private TextView unitcText;

	private TextView moistureText;

	private TextView unitdText;

	private EventBus eventBus;

	private ScrollView slv;

	/**
	 * These lists are cleared before each request and then replaced by the lists of a successful
	 * response, so checkMoreData always reads the most recent data.
	 */
	private List<BodyMeasurementModeK3Response.GoaldataBean> goaldata=new ArrayList<>();
	private List<BodyMeasurementModeK3Response.FatdataBean> fatdata=new ArrayList<>();
	private List<BodyMeasurementModeK3Response.MuscledataBean> muscledata=new ArrayList<>();
	private List<BodyMeasurementModeK3Response.PercentdataBean> humanbodycontent=new ArrayList<>();


	private String basicmetabolism;
	private String fatpor;
	private String fatpor_units;
	private String fatratio;
	private String fatratio_units;
	private String moisturepor;
	private String moisturepor_units;
	private String moistureratio;
	private String moistureratio_units;
	private String proteinpor;
	private String proteinpor_units;
	private String proteinratio;
	private String proteinratio_units;
	private String sclerotinpor;
	private String sclerotinpor_units;
	private String sclerotinratio;
	private String sclerotinratio_units;
	private String grade_units;
	private String type;
	 AccountModel accountModel;
	ShareEntity shareEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_databody_main_k3);
		ApplicationInfo.addActivity(this);
		// A null, empty or "0" id is turned into the empty string, so requests never carry null;
		// after the first check bodyId is non-null, which makes the equals call below safe.
		bodyId=getIntent().getStringExtra("id");
		type="inbody";
		Logger.i(TAG,"bodyId inbody===="+bodyId);
		if (TextUtils.isEmpty(bodyId)){
			bodyId="";
		}
		if (bodyId.equals("0")){
			bodyId="";
		}
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		// The flag stays "yes" while this screen is open; onClick and onKeyDown set it back to
		// "no" before finishing.
		ApplicationInfo.pollingPush = "yes";
		// setUpViews must run first because it creates dataService and the views that RequestDate
		// and humanBodycallback use.
		setUpViews();
		RequestDate();
	}


	@Subscribe
	public void onEventMainThread(PollingEvent event) {
		// Clears notification id 1, the same id setUpViews cancels, since the data it announced is
		// now being shown.
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		Logger.e("`````````````````", "数据来了" + event.ismMsg());
		boolean isDate = event.ismMsg();
		if (isDate) {
			// Any dialog still showing is dismissed before a new one is created, so only one stays
			// up; the callback's onSuccess, onError and onFinished dismiss it.
			if (pd != null) {
				pd.dismiss();
			}
			pd = ProgressDialog.show(this, "", "加载中...");
			pd.setCancelable(true);
			RequestDate();
		}
	}

	private void RequestDate() {
		// Clearing here means that if the new request fails, checkMoreData finds empty lists and
		// leaves those sections without an adapter.
		if(!goaldata.isEmpty()){
			goaldata.clear();
		}
		if(!fatdata.isEmpty()){
			fatdata.clear();
		}
		if(!muscledata.isEmpty()){
			muscledata.clear();
		}
		if(!humanbodycontent.isEmpty()){
			humanbodycontent.clear();
		}
		// The club id comes from the first entry of the store list, or stays empty when that list
		// is empty.
		String clubid = "";
		if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
			clubid = ((clubMode) ApplicationInfo.getInstance().getGoStorelist().get(0))
					.getClubid();
		}
		// The measurement and share requests run independently and in either order; a share
		// failure is ignored, so shareEntity keeps its earlier value or stays null.
		dataService.HumanBodyDetection_GG_K3(DataOnHumanBodyActivityK3.this, null,
				0, humanBodycallback, bodyId);
		accountModel = new AccountModel(this);
		accountModel.getShare("2", clubid, bodyId,"",type,
				new Callback.CommonCallback<ShareEntity>() {

					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}

					@Override
					public void onError(Throwable throwable, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(ShareEntity entity) {
						shareEntity = entity;
					}
				});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setUpViews() {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		// Loading state starts here; onSuccess ends it on status 0, while onError and a non-zero
		// status switch it to the empty message.
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		dataService = new DataService();
		slv = (ScrollView) findViewById(R.id.sl_layout);
		body_data_include_top = findViewById(R.id.body_data_include_top);
		initHeadView(body_data_include_top);
		BasicInformation_lv = (MyListView) findViewById(R.id.BasicInformation_lv);
		jichudaixie_include = findViewById(R.id.jichudaixie_include);
		initJiChuDaiXie(jichudaixie_include);
		GuZhi_lv = (MyListView) findViewById(R.id.GuZhi_lv);
		FatDJ_lv = (MyListView) findViewById(R.id.TiZzhongDJ_lv);
		ShuiFen_lv = (MyListView) findViewById(R.id.ShuiFen_lv);
		tv_name=(TextView) findViewById(R.id.tv_mearsure_name);
		btnCheck=(Button) findViewById(R.id.btn_check);
		btnCheck.setOnClickListener(this);
	}
	private void initJiChuDaiXie(View view) {
		JiChuDaiXie_name = (TextView) view.findViewById(R.id.databody_nameage__item_tv);
		JiChuDaiXie_num = (TextView) view.findViewById(R.id.databody_age_item_tv);
		JiChuDaiXie_unit = (TextView) view.findViewById(R.id.databody_age_zh_item_tv);
		
		// These texts are replaced in onSuccess by the first catadata entry's value and unit.
		JiChuDaiXie_name.setText("基础代谢(BMR)");
		JiChuDaiXie_num.setText("1495.2");
		JiChuDaiXie_unit.setText("kcal");
	}
	private void initHeadView(View view) {
		
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		gradeText=(TextView) view.findViewById(R.id.gradeText);
		bodytypeText=(TextView) view.findViewById(R.id.bodytypeText);
		fatText=(TextView) view.findViewById(R.id.fatText);
		unitaText=(TextView) view.findViewById(R.id.unitaText);
		sclerotinText=(TextView) view.findViewById(R.id.sclerotinText);
		unitbText=(TextView) view.findViewById(R.id.unitbText);
		proteinText=(TextView) view.findViewById(R.id.proteinText);
		unitcText=(TextView) view.findViewById(R.id.unitcText);
		moistureText=(TextView) view.findViewById(R.id.moistureText);
		unitdText=(TextView) view.findViewById(R.id.unitdText);
	}

	/**
	 * Needs grade, bodytype and time set from the response first, with bodytype non-null and grade
	 * a numeric string, because grade is parsed as a double and shown with one decimal, e.g.
	 * "72.46" becomes "72.5".
	 */
	private void setHeadViewValueFw() {
		if (bodytype.equals("肥胖体型") || bodytype.equals("消瘦型")) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else if (bodytype.equals("偏胖体型") || bodytype.equals("隐形肥胖") || bodytype.equals("偏瘦型")) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		}
		gradeText.setText(persistOne(Double.parseDouble(grade)));
		bodytypeText.setText(" "+bodytype);
		tv_time.setText(time);
	}

	/**
	 * Posts an empty message so the request runs on the handler's main thread instead of the timer
	 * thread.
	 */
	private class initPopupWindow extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}
	/**
	 * Shared by RequestDate and the handler, so every reload fills the same views.
	 */
	private Callback.CommonCallback<BodyMeasurementModeK3Response> humanBodycallback = new Callback.CommonCallback<BodyMeasurementModeK3Response>() {
		private PercentAdapter cataAdapter;

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		};

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger.e("ticeshuju;;;;", ex.toString());
			// A failed request shows the same empty state as a non-zero status and closes the
			// dialog.
			loadProgressManager
					.showEmpty("暂时没有人体成分检测");
			if (pd != null) {
				pd.dismiss();
			}

		}

		@Override
		public void onFinished() {
			if (pd != null) {
				pd.dismiss();
			}

		}		@Override
		public void onSuccess(BodyMeasurementModeK3Response result) {
			if (pd != null) {
				pd.dismiss();
			}
			Logger.i(TAG, result.getStatus()+"<<<<<<<<<>>>>>>>>>>>");
			// Status 0 is the success case; any other status shows the empty state, and status 100
			// also shows the server message as a toast.
			if (result.getStatus() == 0) {
				loadProgressManager.end();
				grade = result.getScore();
				bodytype=result.getBodytype();
				time=result.getBodytime();
				setHeadViewValueFw();
				JiChuDaiXie_name.setText("基础代谢(BMR)");
				// Assumes catadata has at least one entry, whose value and unit make up the BMR
				// row.
				JiChuDaiXie_num.setText(CommonUtil.persistTwo(
						String.valueOf(result.getCatadata().get(0).getNvalue())));
				JiChuDaiXie_unit.setText(
						result.getCatadata().get(0).getNvalue_units());
				
				
				// Only the percent data is shown right away; the goal, fat and muscle lists are
				// held for checkMoreData.
				humanbodycontent = result.getPercentdata();
				goaldata=result.getGoaldata();
				fatdata=result.getFatdata();
				muscledata=result.getMuscledata();
				GuZhi_lv.setFocusable(false);
				if (humanbodycontent != null
						&& humanbodycontent.size() > 0) {
					cataAdapter = new PercentAdapter(
							DataOnHumanBodyActivityK3.this, humanbodycontent);
					GuZhi_lv.setAdapter(cataAdapter);
				}
				// Scrolls back to the top once the list content is set.
				slv.smoothScrollTo(0, 0);
				
			} else {
				loadProgressManager
						.showEmpty("暂时没有人体成分检测");
				if (result.getStatus() == 100) {
					ToolBox.showToast(DataOnHumanBodyActivityK3.this, result.getMsg()+"");
				}
			}
		}

	};


	@Override
	public void initTitle() {

		TitleManager tm = new TitleManager(this, "人体成分检测", this);
		// The share icon appears only when the user's isblue value is "yes"; taps reach onClick as
		// right_image.
		if(UserConfig.getInstance().getUserinfo().getIsblue().equals("yes")){
			tm.right_image.setImageResource(R.drawable.share_img);
			tm.right_image.setVisibility(View.VISIBLE);
			tm.right_image.setOnClickListener(this);
		}
	}

	@Override
	public void initView() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.title_left_text:
				ApplicationInfo.pollingPush = "no";
				finish();
				break;
			case R.id.right_image:
				// Nothing happens until the share request has succeeded; the popup opens below the
				// title bar, and addScreenBg is applied to the screen behind it.
				if(shareEntity != null){
					SharePopupWindow win = new SharePopupWindow("");
					win.initViews(this);
					win.setUrl(shareEntity.getShareurl());
					win.setImgUrl(shareEntity.getPictureurl());
					win.setTitle(shareEntity.getTitle());
					win.setContent(shareEntity.getContent());
					win.showAsDropDown(findViewById(R.id.top_title));
					BaseUtil.addScreenBg(win, this);
				}
				break;
			case R.id.btn_check:
				checkMoreData();
				break;
			default:
				break;
		}
	}
	/**
	 * Hiding the button makes this a one-time action per screen; lists from a later reload are not
	 * shown unless the adapters are set again.
	 */
	private void checkMoreData() {
		btnCheck.setVisibility(View.GONE);
		// A null or empty list leaves its section without an adapter, while the device text is set
		// in every case.
		if(goaldata != null && goaldata.size() > 0){
			basicInformationAdapter=new BasicInformationAdapterInbody(this,goaldata);
			BasicInformation_lv.setAdapter(basicInformationAdapter);
		}
		if( fatdata != null && fatdata.size() > 0){
			fatInbodyAdapter=new FatInbodyAdapter(this,fatdata);
			FatDJ_lv.setAdapter(fatInbodyAdapter);
		}
		if( muscledata != null && muscledata.size() > 0){
			shuiFenAdapter=new MuscleInbodyAdapter(this,muscledata);
			ShuiFen_lv.setAdapter(shuiFenAdapter);
		}
		tv_name.setText("本次测量所用器械为InBody");
	}

	/**
	 * Formats with DecimalFormat "0.0" under its default half-even rounding, e.g. 65 gives "65.0"
	 * and 65.25 gives "65.2".
	 */
	private String persistOne(Double d) {
		DecimalFormat df = new DecimalFormat("0.0");
		String result = df.format(d);
		return result;
	}
	/**
	 * Same as persistOne with two decimals, e.g. 3 gives "3.00".
	 */
	private String persistTwo(Double d) {
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(d);
		return result;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets the polling flag and finishes, and returning true consumes the key; other
		// keys return false without calling super, which reports them as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ApplicationInfo.pollingPush = "no";
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports each resume to YouMengSTA under this class name, matching the pause call in
		// onPause.
		YouMengSTA.getInstance().Activity_onResume(this,
				DataOnHumanBodyActivityK3.class.getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the subscriber that onCreate registered, so events stop reaching this
		// activity once it is destroyed.
		if (eventBus != null) {
			eventBus.unregister(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Activity_onPause(this,
				DataOnHumanBodyActivityK3.class.getName());
	}

}
