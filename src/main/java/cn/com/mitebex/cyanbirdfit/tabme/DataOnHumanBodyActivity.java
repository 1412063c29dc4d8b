/*
 * Shows one body-composition measurement. It fetches the record named by the "id" extra through
 * DataService, fills a header with the grade, body type and four mass/percentage pairs, and fills
 * six list sections with one adapter each. onCreate builds the views and then calls RequestDate.
 * RequestDate's callback, humanBodycallback, copies the response into fields and pushes them to
 * the screen, while a PollingEvent with a true flag repeats the fetch behind a progress dialog.
 * The same RequestDate call loads share details into shareEntity, which the title's share button
 * reads. The global ApplicationInfo.pollingPush flag is set to "yes" while the screen is open and
 * to "no" when the user leaves by the title button or the back key.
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
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.PollingEvent;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeRe;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementResponse;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 人体成分检测的界面
 */
public class DataOnHumanBodyActivity extends SuperActivity {
	private static final String TAG = "DataOnHumanBodyActivity";
	private TextView tv_name;
	private Timer timer;
	private int pollingNoDate = 0; // 轮询次数
	private View body_data_include_top;
	/*
	 * 顶部
	 */
	private TextView gradeText;
	private TextView bodytypeText;
	/**
	 * Grade arrives as text and setHeadViewValueFw parses it with Double.parseDouble, so it must
	 * hold a number or filling the header throws.
	 */
	private String grade;// 等级
	private String bodytype;// 体型

	private TextView fatText;
	private TextView unitaText;
	private String fatpor;// 体脂
	/**
	 * A fraction, not a percent: setHeadViewValueFw multiplies it by 100 before display, as it
	 * does for the other three ratio fields.
	 */
	private String fatratio;// 体脂百分比
	private String fatpor_units;// 体脂单位
	private String fatratio_units;// 体脂百分比单位

	private TextView sclerotinText;
	private String sclerotinpor;// 骨量
	private String sclerotinratio;// 骨量百分比
	private String sclerotinpor_units;// 骨量单位
	private String sclerotinratio_units;// 骨量百分比单位

	private TextView unitbText;

	private TextView proteinText;
	private String proteinpor;// 蛋白质
	private String proteinratio;// 蛋白质百分比
	private String proteinpor_units;// 蛋白质单位
	private String proteinratio_units;// 蛋白质百分比单位

	private TextView unitcText;

	private TextView moistureText;
	private String moisturepor;// 水分
	private String moistureratio;// 水分百分比
	private String moisturepor_units;// 水分单位
	private String moistureratio_units;// 水分百分比单位

	private TextView unitdText;

	private String basicmetabolism;// 基础代谢
	private String grade_units;// 等级单位

	/*
	 * 基本信息
	 */
	private MyListView BasicInformation_lv;
	private BasicInformationAdapter basicInformationAdapter;
	/*
	 * 基础代谢
	 */
	private View jichudaixie_include;
	private TextView JiChuDaiXie_name;
	private TextView JiChuDaiXie_num;
	private TextView JiChuDaiXie_unit;
	/*
	 * 体重等级
	 */
	private MyListView TiZzhongDJ_lv;
	private TiZzhongDJAdapter tiZzhongDJAdapter;
	/*
	 * 脂肪
	 */
	private MyListView ZhiFang_lv;
	private ZhiFangAdapter zhiFangAdapter;
	/*
	 * 水分
	 */
	private MyListView ShuiFen_lv;
	private ShuiFenAdapter shuiFenAdapter;
	/*
	 * 蛋白质
	 */
	private MyListView DanBaiZhi_lv;
	private DanBaiZhiAdapter danBaiZhiAdapter;
	/*
	 * 骨质
	 */
	private MyListView GuZhi_lv;
	private GuZhiAdapter guZhiAdapter;

	private EventBus eventBus;
	// 动态接收数据
	private Handler handler = new Handler() {
		// Refetches the same record for any message and ignores the message content. The
		// no-argument Handler binds to the looper of the thread that builds the activity, so a
		// message posted from a timer thread runs the request on that thread.
		@Override
		public void handleMessage(Message msg) {
			// 重新请求体测数据
			dataService.HumanBodyDetection_GG(DataOnHumanBodyActivity.this, null, 0, humanBodycallback, bodyId);
			Log.e("TL", "体测数据");
			super.handleMessage(msg);
		};
	};

	/**
	 * Each section list starts empty, but onSuccess replaces it with the list from the response,
	 * which may be null.
	 */
	private List<BodyMeasurementMode> basisdata = new ArrayList<BodyMeasurementMode>();// 基本数据

	private List<BodyMeasurementMode> bodyfat = new ArrayList<BodyMeasurementMode>();// 体重级别

	private List<BodyMeasurementMode> fatcontent = new ArrayList<BodyMeasurementMode>();// 脂肪含量

	private List<BodyMeasurementMode> moisturecontent = new ArrayList<BodyMeasurementMode>();// 水分含量

	private List<BodyMeasurementMode> proteincontent = new ArrayList<BodyMeasurementMode>();// 蛋白质含量

	private List<BodyMeasurementModeRe> humanbodycontent = new ArrayList<BodyMeasurementModeRe>();// 人体成分含量
	private DataService dataService;
	/**
	 * Record id sent with both requests; a missing or "0" extra becomes "".
	 */
	private String bodyId;
	private LoadProgressManager loadProgressManager;
	/**
	 * Dialog shown for a pushed refresh; each callback path dismisses it when present.
	 */
	private ProgressDialog pd;
	/**
	 * Only logged in this class.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_databody_main);
		ApplicationInfo.addActivity(this);
		bodyId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		Logger.i(TAG, "bodyId==" + bodyId + "type==" + type);
		// isEmpty is tested first so a null extra becomes "" before equals runs; calling equals on
		// null would throw.
		if (TextUtils.isEmpty(bodyId)) {
			bodyId = "";
		}
		if (bodyId.equals("0")) {
			bodyId = "";
		}
		// Registering here pairs with unregister in onDestroy, so events reach onEventMainThread
		// only between the two.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		ApplicationInfo.pollingPush = "yes";
		// setUpViews must run before RequestDate because it creates dataService and
		// loadProgressManager, which the request and its callback use.
		setUpViews();
		RequestDate();
	}

	@Subscribe
	public void onEventMainThread(PollingEvent event) {
		// Cancels notification id 1, the same id setUpViews clears, whenever any PollingEvent
		// arrives, even one whose flag is false.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		Logger.e("`````````````````", "数据来了" + event.ismMsg());
		boolean isDate = event.ismMsg();
		if (isDate) {
			// Dismissing the old dialog first keeps a second event from leaving an earlier dialog
			// on screen once pd is overwritten.
			if (pd != null) {
				pd.dismiss();
			}
			pd = ProgressDialog.show(DataOnHumanBodyActivity.this, "", "加载中...");
			pd.setCancelable(true);
			RequestDate();
		}
	}

	/**
	 * The sections are emptied before each refetch. A list left null by a response is skipped.
	 */
	private void RequestDate() {
		if (basisdata != null && !basisdata.isEmpty()) {
			basisdata.clear();
		}
		if (bodyfat != null && !bodyfat.isEmpty()) {
			bodyfat.clear();
		}
		if (fatcontent != null && !fatcontent.isEmpty()) {
			fatcontent.clear();
		}
		if (moisturecontent != null && !moisturecontent.isEmpty()) {
			moisturecontent.clear();
		}
		if (proteincontent != null && !proteincontent.isEmpty()) {
			proteincontent.clear();
		}
		if (humanbodycontent != null && !humanbodycontent.isEmpty()) {
			humanbodycontent.clear();
		}
		// Club id falls back to "" when the store list is empty; otherwise only the first entry is
		// used.
		String clubid = "";
		if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
			clubid = ((clubMode) ApplicationInfo.getInstance().getGoStorelist().get(0)).getClubid();
		}
		// Fires the measurement request; its result comes back through humanBodycallback, not
		// here.
		dataService.HumanBodyDetection_GG(DataOnHumanBodyActivity.this, null, 0, humanBodycallback, bodyId);
		accountModel = new AccountModel(DataOnHumanBodyActivity.this);
		// Share details are requested with type "2" alongside the measurement. Only success stores
		// a value, so after an error or cancel shareEntity keeps its previous value (null on first
		// load) and the share button does nothing.
		accountModel.getShare("2", clubid, bodyId, "", "", new CommonCallback<ShareEntity>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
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
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
		// The loading state started here ends only when a response has status 0; errors and other
		// statuses switch it to the empty message instead.
		loadProgressManager = new LoadProgressManager(DataOnHumanBodyActivity.this, DataOnHumanBodyActivity.this);
		loadProgressManager.start();
		dataService = new DataService();
		tv_name = (TextView) findViewById(R.id.tv_mearsure_name);

		body_data_include_top = (View) findViewById(R.id.body_data_include_top);
		// The header and BMR widgets live inside included layouts, so their children are looked up
		// through those views rather than through the activity.
		initHeadView(body_data_include_top);
		BasicInformation_lv = (MyListView) findViewById(R.id.BasicInformation_lv);
		jichudaixie_include = (View) findViewById(R.id.jichudaixie_include);
		initJiChuDaiXie(jichudaixie_include);
		TiZzhongDJ_lv = (MyListView) findViewById(R.id.TiZzhongDJ_lv);
		ZhiFang_lv = (MyListView) findViewById(R.id.ZhiFang_lv);
		ShuiFen_lv = (MyListView) findViewById(R.id.ShuiFen_lv);
		DanBaiZhi_lv = (MyListView) findViewById(R.id.DanBaiZhi_lv);
		GuZhi_lv = (MyListView) findViewById(R.id.GuZhi_lv);
	}

	/**
	 * 初始化基础代谢
	 */
	private void initJiChuDaiXie(View view) {
		JiChuDaiXie_name = (TextView) view.findViewById(R.id.databody_nameage__item_tv);
		JiChuDaiXie_num = (TextView) view.findViewById(R.id.databody_age_item_tv);
		JiChuDaiXie_unit = (TextView) view.findViewById(R.id.databody_age_zh_item_tv);
		// These starting texts stay on screen until a successful response overwrites the number
		// and unit.
		JiChuDaiXie_name.setText("基础代谢(BMR)");
		JiChuDaiXie_num.setText("1495.2");
		JiChuDaiXie_unit.setText("kcal");
	}

	/**
	 * 初始化头部信息
	 */
	private void initHeadView(View view) {
		gradeText = (TextView) view.findViewById(R.id.gradeText);
		// Every header text view except bodytypeText gets the shared typeface from
		// ApplicationInfo.
		gradeText.setTypeface(ApplicationInfo.getInstance().gettf());
		bodytypeText = (TextView) view.findViewById(R.id.bodytypeText);
		fatText = (TextView) view.findViewById(R.id.fatText);
		fatText.setTypeface(ApplicationInfo.getInstance().gettf());
		unitaText = (TextView) view.findViewById(R.id.unitaText);
		unitaText.setTypeface(ApplicationInfo.getInstance().gettf());
		sclerotinText = (TextView) view.findViewById(R.id.sclerotinText);
		sclerotinText.setTypeface(ApplicationInfo.getInstance().gettf());
		unitbText = (TextView) view.findViewById(R.id.unitbText);
		unitbText.setTypeface(ApplicationInfo.getInstance().gettf());
		proteinText = (TextView) view.findViewById(R.id.proteinText);
		proteinText.setTypeface(ApplicationInfo.getInstance().gettf());
		unitcText = (TextView) view.findViewById(R.id.unitcText);
		unitcText.setTypeface(ApplicationInfo.getInstance().gettf());
		moistureText = (TextView) view.findViewById(R.id.moistureText);
		moistureText.setTypeface(ApplicationInfo.getInstance().gettf());
		unitdText = (TextView) view.findViewById(R.id.unitdText);
		unitdText.setTypeface(ApplicationInfo.getInstance().gettf());
	}

	/**
	 * 设置显示值
	 */
	private void setHeadViewValue() {
		// Writes fixed strings in the same shape that setHeadViewValueFw builds: a number in one
		// view and " unit [percent]" in the next.
		gradeText.setText("94");
		bodytypeText.setText("健康均匀型");

		fatText.setText("8.3");
		unitaText.setText(" kg [15.1%]");

		sclerotinText.setText("3.0");
		unitbText.setText(" kg [5.6%]");

		proteinText.setText("9.6");
		unitcText.setText(" kg [17.4%]");

		moistureText.setText("34.2");
		unitdText.setText(" kg [61.8%]");
	}

	private void setHeadViewValueFw() {
		// Each band, from >= 90 down to < 60, sets the same white color on both texts, so the
		// colors do not change with the grade. A null grade throws NullPointerException and a
		// non-numeric one throws NumberFormatException, either of which stops the rest of the
		// header fill.
		if ((int) Double.parseDouble(grade) >= 90) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else if ((int) Double.parseDouble(grade) >= 80) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else if ((int) Double.parseDouble(grade) >= 70) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else if ((int) Double.parseDouble(grade) >= 60) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		} else if ((int) Double.parseDouble(grade) < 60) {
			gradeText.setTextColor(Color.parseColor("#ffffff"));
			bodytypeText.setTextColor(Color.parseColor("#ffffff"));
		}
		// Example: grade "93.76" shows as "93.8", since persistOne keeps one decimal.
		gradeText.setText(persistOne(Double.parseDouble(grade)));
		bodytypeText.setText(" " + bodytype);

		// Example: fatpor "8.34", fatratio "0.151" and units "kg" and "%" give fatText "8.3" and
		// unitaText " kg [15.1%]". The ratio is scaled by 100 and then rounded to one decimal, and
		// a null unit prints as "null".
		fatText.setText(persistOne(Double.parseDouble(fatpor)));
		unitaText.setText(" " + fatpor_units + " [" + persistOne(Double.parseDouble(fatratio) * 100) + fatratio_units
				+ "]");

		sclerotinText.setText(persistOne(Double.parseDouble(sclerotinpor)));
		unitbText.setText(" " + sclerotinpor_units + " ["
				+ persistOne(Double.parseDouble(sclerotinratio) * 100) + sclerotinratio_units + "]");

		proteinText.setText(persistOne(Double.parseDouble(proteinpor)));
		unitcText.setText(" " + proteinpor_units + " ["
				+ persistOne(Double.parseDouble(proteinratio) * 100) + proteinratio_units + "]");

		moistureText.setText(persistOne(Double.parseDouble(moisturepor)));
		unitdText.setText(" " + moisturepor_units + " ["
				+ persistOne(Double.parseDouble(moistureratio) * 100) + moistureratio_units + "]");
	}

	// 回调类
	private CommonCallback<BodyMeasurementResponse> humanBodycallback = new CommonCallback<BodyMeasurementResponse>() {
		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger.e("ticeshuju;;;;", ex.toString());
			// Any failure shows the empty message and dismisses the dialog; onFinished dismisses
			// it as well.
			loadProgressManager.showEmpty("暂时没有人体成分检测");
			if (pd != null) {
				pd.dismiss();
			}
		}

		@Override
		public void onFinished() {
			if (pd != null) {
				pd.dismiss();
			}
		}

		@Override
		public void onSuccess(BodyMeasurementResponse result) {
			if (pd != null) {
				pd.dismiss();
			}
			// Status 0 is the only case that fills the screen. Any other status shows the empty
			// message, and status 100 also toasts the server's msg, where a null msg prints as
			// "null".
			if (result.getStatus() == 0) {
				loadProgressManager.end();
				grade = result.getGrade();// 等级
				bodytype = result.getBodytype();// 体型
				fatpor = result.getFatpor();
				fatratio = result.getFatratio();
				sclerotinpor = result.getSclerotinpor();
				sclerotinratio = result.getSclerotinratio();
				proteinpor = result.getProteinpor();
				proteinratio = result.getProteinratio();
				moisturepor = result.getMoisturepor();
				moistureratio = result.getMoistureratio();
				basicmetabolism = result.getBasicmetabolism();// 基础代谢
				fatpor_units = result.getFatpor_units();// 体脂单位
				fatratio_units = result.getFatratio_units();// 体脂百分比单位

				sclerotinpor_units = result.getSclerotinpor_units();// 骨量单位
				sclerotinratio_units = result.getSclerotinratio_units();// 骨量百分比单位

				proteinpor_units = result.getProteinpor_units();// 蛋白质单位
				proteinratio_units = result.getProteinratio_units();// 蛋白质百分比单位

				moisturepor_units = result.getMoisturepor_units();// 水分单位
				moistureratio_units = result.getMoistureratio_units();// 水分百分比单位

				grade_units = result.getGrade_units();// 等级单位

				// These assignments replace the lists RequestDate cleared with the response's own
				// lists, which may be null, so each list is checked before use both here and
				// there.
				basisdata = result.getBasisdata();
				bodyfat = result.getBodyfat();
				fatcontent = result.getFatcontent();
				moisturecontent = result.getMoisturecontent();
				proteincontent = result.getProteincontent();
				humanbodycontent = result.getHumanbodycontent();
				// The header is filled before the sections, so a parse failure there leaves every
				// section and the BMR row unchanged.
				setHeadViewValueFw();
				// A null or empty section keeps whatever adapter it had from an earlier load, so a
				// refresh with fewer sections can still show old rows.
				if (basisdata != null && basisdata.size() > 0) {
					basicInformationAdapter = new BasicInformationAdapter(DataOnHumanBodyActivity.this, basisdata);
					BasicInformation_lv.setAdapter(basicInformationAdapter);
				}
				JiChuDaiXie_name.setText("基础代谢(BMR)");
				// The BMR number goes through CommonUtil.persistTwo with the raw string, not
				// through this class's persistTwo, which takes a Double. The unit comes straight
				// from the response.
				JiChuDaiXie_num.setText(CommonUtil.persistTwo(basicmetabolism));
				JiChuDaiXie_unit.setText(result.getBasicmetabolism_units());

				if (bodyfat != null && bodyfat.size() > 0) {
					tiZzhongDJAdapter = new TiZzhongDJAdapter(DataOnHumanBodyActivity.this, bodyfat);
					TiZzhongDJ_lv.setAdapter(tiZzhongDJAdapter);
				}

				if (fatcontent != null && fatcontent.size() > 0) {
					zhiFangAdapter = new ZhiFangAdapter(DataOnHumanBodyActivity.this, fatcontent);
					ZhiFang_lv.setAdapter(zhiFangAdapter);
				}

				if (moisturecontent != null && moisturecontent.size() > 0) {
					shuiFenAdapter = new ShuiFenAdapter(DataOnHumanBodyActivity.this, moisturecontent);
					ShuiFen_lv.setAdapter(shuiFenAdapter);
				}

				if (proteincontent != null && proteincontent.size() > 0) {
					danBaiZhiAdapter = new DanBaiZhiAdapter(DataOnHumanBodyActivity.this, proteincontent);
					DanBaiZhi_lv.setAdapter(danBaiZhiAdapter);
				}

				if (humanbodycontent != null && humanbodycontent.size() > 0) {
					guZhiAdapter = new GuZhiAdapter(DataOnHumanBodyActivity.this, humanbodycontent);
					GuZhi_lv.setAdapter(guZhiAdapter);
				}

				// Fixed notice about the measuring device, set on every successful load.
				tv_name.setText("本次测量器械为清华同方");
			} else {
				loadProgressManager.showEmpty("暂时没有人体成分检测");
				if (result.getStatus() == 100) {
					ToolBox.showToast(DataOnHumanBodyActivity.this, result.getMsg() + "");
				}
			}
		}
	};

	@SuppressWarnings("unused")
	private void setData() {
		loadProgressManager.end();
		try {
			for (int i = 0; i < 5; i++) {
				BodyMeasurementMode bodyMeasurementMode = new BodyMeasurementMode();
				// Every index in the loop has a matching case, so each row gets a label and a
				// value before it is added.
				switch (i) {
				case 0:
					bodyMeasurementMode.setItems("身体年龄");
					bodyMeasurementMode.setNvalue("31");
					bodyMeasurementMode.setNvalue_units("岁");

					break;
				case 1:
					bodyMeasurementMode.setItems("标准体重");
					bodyMeasurementMode.setNvalue("66.1");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 2:
					bodyMeasurementMode.setItems("体重控制");
					bodyMeasurementMode.setNvalue("+5.8");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 3:
					bodyMeasurementMode.setItems("脂肪控制");
					bodyMeasurementMode.setNvalue("-0.1");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 4:
					bodyMeasurementMode.setItems("肌肉控制");
					bodyMeasurementMode.setNvalue("5.9");
					bodyMeasurementMode.setNvalue_units("kg");

					break;

				default:
					break;
				}
				basisdata.add(bodyMeasurementMode);
			}

			basicInformationAdapter = new BasicInformationAdapter(DataOnHumanBodyActivity.this, basisdata);
			BasicInformation_lv.setAdapter(basicInformationAdapter);

			for (int i = 0; i < 3; i++) {
				BodyMeasurementMode bodyMeasurementMode = new BodyMeasurementMode();
				switch (i) {
				// Rows 1 and 2 of this section set norm instead of a value unit, unlike the rows
				// of the other sections.
				case 0:
					bodyMeasurementMode.setItems("体重等级(BMI)");
					bodyMeasurementMode.setNvalue("超重");

					break;
				case 1:
					bodyMeasurementMode.setItems("体脂百分比");
					bodyMeasurementMode.setNvalue("正常");
					bodyMeasurementMode.setNorm("kg");

					break;
				case 2:
					bodyMeasurementMode.setItems("腰臀比");
					bodyMeasurementMode.setNvalue("正常");
					bodyMeasurementMode.setNorm("kg");

					break;

				default:
					break;
				}
				bodyfat.add(bodyMeasurementMode);
			}
			tiZzhongDJAdapter = new TiZzhongDJAdapter(DataOnHumanBodyActivity.this, bodyfat);
			TiZzhongDJ_lv.setAdapter(tiZzhongDJAdapter);

			for (int i = 0; i < 6; i++) {
				BodyMeasurementMode bodyMeasurementMode = new BodyMeasurementMode();
				switch (i) {
				case 0:
					bodyMeasurementMode.setItems("左上肢脂肪");
					bodyMeasurementMode.setNvalue("0.6");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 1:
					bodyMeasurementMode.setItems("右上肢脂肪");
					bodyMeasurementMode.setNvalue("0.6");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 2:
					bodyMeasurementMode.setItems("左下肢脂肪");
					bodyMeasurementMode.setNvalue("1.5");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 3:
					bodyMeasurementMode.setItems("右下肢脂肪");
					bodyMeasurementMode.setNvalue("1.5");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 4:
					bodyMeasurementMode.setItems("内脏脂肪指数");
					bodyMeasurementMode.setNvalue("6.07");
					bodyMeasurementMode.setNvalue_units("");

					break;
				case 5:
					bodyMeasurementMode.setItems("内脏脂肪分析结果");
					bodyMeasurementMode.setNvalue("正常");
					bodyMeasurementMode.setNvalue_units("");

					break;

				default:
					break;
				}
				fatcontent.add(bodyMeasurementMode);
			}
			zhiFangAdapter = new ZhiFangAdapter(DataOnHumanBodyActivity.this, fatcontent);
			ZhiFang_lv.setAdapter(zhiFangAdapter);

			for (int i = 0; i < 9; i++) {
				BodyMeasurementMode bodyMeasurementMode = new BodyMeasurementMode();
				switch (i) {
				case 0:
					bodyMeasurementMode.setItems("身体水分率");
					bodyMeasurementMode.setNvalue("61.8");
					bodyMeasurementMode.setNvalue_units("%");

					break;
				case 1:
					bodyMeasurementMode.setItems("细胞内液");
					bodyMeasurementMode.setNvalue("21.7");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 2:
					bodyMeasurementMode.setItems("细胞外液");
					bodyMeasurementMode.setNvalue("12.5");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 3:
					bodyMeasurementMode.setItems("左上肢水分");
					bodyMeasurementMode.setNvalue("2.5");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 4:
					bodyMeasurementMode.setItems("右上肢水分");
					bodyMeasurementMode.setNvalue("2.4");
					bodyMeasurementMode.setNvalue_units("");

					break;
				case 5:
					bodyMeasurementMode.setItems("左下肢水分");
					bodyMeasurementMode.setNvalue("6");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 6:
					bodyMeasurementMode.setItems("右下肢水分");
					bodyMeasurementMode.setNvalue("6.2");
					bodyMeasurementMode.setNvalue_units("kg");

					break;
				case 7:
					bodyMeasurementMode.setItems("水肿系数");
					bodyMeasurementMode.setNvalue("0.37");
					bodyMeasurementMode.setNvalue_units("");

					break;
				case 8:
					bodyMeasurementMode.setItems("水肿系数分析结果");
					bodyMeasurementMode.setNvalue("水肿");
					bodyMeasurementMode.setNvalue_units("");

					break;

				default:
					break;
				}
				moisturecontent.add(bodyMeasurementMode);
			}
			shuiFenAdapter = new ShuiFenAdapter(DataOnHumanBodyActivity.this, moisturecontent);
			ShuiFen_lv.setAdapter(shuiFenAdapter);

			for (int i = 0; i < 3; i++) {
				BodyMeasurementMode bodyMeasurementMode = new BodyMeasurementMode();
				switch (i) {
				case 0:
					bodyMeasurementMode.setItems("蛋白质营养");
					bodyMeasurementMode.setNvalue("正常");
					bodyMeasurementMode.setNvalue_units("");

					break;
				case 1:
					bodyMeasurementMode.setItems("脂肪营养");
					bodyMeasurementMode.setNvalue("过量");
					bodyMeasurementMode.setNvalue_units("");

					break;
				case 2:
					bodyMeasurementMode.setItems("无机盐营养");
					bodyMeasurementMode.setNvalue("正常");
					bodyMeasurementMode.setNvalue_units("");

					break;

				default:
					break;
				}
				proteincontent.add(bodyMeasurementMode);
			}
			danBaiZhiAdapter = new DanBaiZhiAdapter(DataOnHumanBodyActivity.this, proteincontent);
			DanBaiZhi_lv.setAdapter(danBaiZhiAdapter);

			for (int i = 0; i < 8; i++) {
				// Composition rows use BodyMeasurementModeRe, which adds a percent and a status;
				// the percents set here lie between 0 and 1.
				BodyMeasurementModeRe bodyMeasurementModeRe = new BodyMeasurementModeRe();
				switch (i) {
				case 0:
					bodyMeasurementModeRe.setItems("骨质");
					bodyMeasurementModeRe.setNvalue("3.09");
					bodyMeasurementModeRe.setPercent(0.76);
					bodyMeasurementModeRe.setRsstatus("超标");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 1:
					bodyMeasurementModeRe.setItems("肌肉");
					bodyMeasurementModeRe.setNvalue("43.9");
					bodyMeasurementModeRe.setPercent(0.46);
					bodyMeasurementModeRe.setRsstatus("偏低");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 2:
					bodyMeasurementModeRe.setItems("骨骼肌");
					bodyMeasurementModeRe.setNvalue("31.3");
					bodyMeasurementModeRe.setPercent(0.31);
					bodyMeasurementModeRe.setRsstatus("偏低");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 3:
					bodyMeasurementModeRe.setItems("体重");
					bodyMeasurementModeRe.setNvalue("55.3");
					bodyMeasurementModeRe.setPercent(0.55);
					bodyMeasurementModeRe.setRsstatus("正常");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 4:
					bodyMeasurementModeRe.setItems("体脂百分比");
					bodyMeasurementModeRe.setNvalue("15.1");
					bodyMeasurementModeRe.setPercent(0.50);
					bodyMeasurementModeRe.setRsstatus("正常");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 5:
					bodyMeasurementModeRe.setItems("总水分");
					bodyMeasurementModeRe.setNvalue("34.2");
					bodyMeasurementModeRe.setPercent(0.65);
					bodyMeasurementModeRe.setRsstatus("正常");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 6:
					bodyMeasurementModeRe.setItems("体质指数");
					bodyMeasurementModeRe.setNvalue("19.1");
					bodyMeasurementModeRe.setPercent(0.50);
					bodyMeasurementModeRe.setRsstatus("正常");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;
				case 7:
					bodyMeasurementModeRe.setItems("腰臀比");
					bodyMeasurementModeRe.setNvalue("0.9");
					bodyMeasurementModeRe.setPercent(0.55);
					bodyMeasurementModeRe.setRsstatus("正常");
					bodyMeasurementModeRe.setNvalue_units("%");

					break;

				default:
					break;
				}
				humanbodycontent.add(bodyMeasurementModeRe);
			}
			guZhiAdapter = new GuZhiAdapter(DataOnHumanBodyActivity.this, humanbodycontent);
			GuZhi_lv.setAdapter(guZhiAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the Timer's thread, so it only posts message 0; the handler then makes the request
	 * on the thread it is bound to.
	 */
	private class initPopupWindow extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * 保留2位小数
	 */
	private String persistTwo(Double d) {
		// The "0.00" pattern always prints two decimals and at least one integer digit, e.g. 3.0
		// gives "3.00". Symbols follow the default locale, so the separator can be a comma.
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(d);
		return result;
	}

	/**
	 * 保留1位小数
	 */
	private String persistOne(Double d) {
		// Same as persistTwo with one decimal, e.g. 94 gives "94.0" and 8.34 gives "8.3". The
		// pattern has no grouping, so large values show without thousands separators.
		DecimalFormat df = new DecimalFormat("0.0");
		String result = df.format(d);
		return result;
	}

	@Override
	public void onClick(View v) {
		// The title's back text and the back key both set pollingPush to "no" before finishing, so
		// leaving by either path resets the flag.
		if (v.getId() == R.id.title_left_text) {
			ApplicationInfo.pollingPush = "no";
			finish();
		} else if (v.getId() == R.id.right_image) {
			// Does nothing until the share request in RequestDate has succeeded.
			if (shareEntity != null) {
				SharePopupWindow win = new SharePopupWindow("");
				win.initViews(this);
				win.setUrl(shareEntity.getShareurl());
				win.setImgUrl(shareEntity.getPictureurl());
				win.setTitle(shareEntity.getTitle());
				win.setContent(shareEntity.getContent());
				// The popup opens below the title bar, and BaseUtil.addScreenBg is then handed the
				// window and this activity.
				win.showAsDropDown(findViewById(R.id.top_title));
				BaseUtil.addScreenBg(win, this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		// Only the back key is consumed and returns true; other keys return false without reaching
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bln = true;
			ApplicationInfo.pollingPush = "no";
			this.finish();
		}
		return bln;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the report in onPause; both are keyed by this class's name.
		YouMengSTA.getInstance().Activity_onResume(this, DataOnHumanBodyActivity.class.getName());
	}

	AccountModel accountModel;
	/**
	 * Written by the share callback in RequestDate and read by onClick; null until the first
	 * success.
	 */
	ShareEntity shareEntity;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops PollingEvent delivery to an activity that has been destroyed.
		if (eventBus != null) {
			eventBus.unregister(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Activity_onPause(this, DataOnHumanBodyActivity.class.getName());
	}

	@Override
	public void initTitle() {
		TitleManager tm = new TitleManager(this, "人体成分检测", this);
		// The share icon is shown and wired to onClick only when the user info's isblue equals
		// "yes"; otherwise this method leaves it untouched.
		if (UserConfig.getInstance().getUserinfo().getIsblue().equals("yes")) {
			tm.right_image.setImageResource(R.drawable.share_img);
			tm.right_image.setVisibility(View.VISIBLE);
			tm.right_image.setOnClickListener(this);
		}
	}

	@Override
	public void initView() {
	}

}
