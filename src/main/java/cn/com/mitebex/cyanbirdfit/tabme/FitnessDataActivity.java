/*
 * Shows the signed-in user's fitness summary. On create it binds the header figures and three
 * identically laid-out result cards, then asks DataService for the account record, with callBack
 * as the handler. When the reply has status 0, the callback first fills age, weight, height and
 * basic-metabolism text from UserConfig's user info. It then reuses that age, and the digits of
 * the metabolism text, to compute the per-class and weekly calorie figures and BMI, alongside the
 * server's percentages and course name. A popup list and an arrow-rotation animation are also
 * defined; choosing any popup row closes it and repeats the same request.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountRecordResponse;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sloop.utils.fonts.FontsManager;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that is also its own click listener, so TitleManager can send title clicks to onClick.
 */
public class FitnessDataActivity extends SuperActivity implements OnClickListener {
	private View viewIncludeTop, viewIncludeMid, viewIncludeBottom;

	/**
	 * Header figures: the *_big_tv views get the custom font and the *_people_tv views hold their
	 * labels.
	 */
	private TextView mRecoder_age_big_tv, mRecoder_age_people_tv, mRecoder_weight_big_tv, mRecoder_weight_people_tv, mRecoder_height_big_tv,
			mRecoder_height_people_tv, mRecord_metabolism_discript_tv;
	/**
	 * One field set per included card, filled by findItemView; the cards share child ids, so each
	 * set is looked up inside its own include.
	 */
	private TextView top_record_month_tv, top_recoder_number_big_tv, top_recoder_number_total_tv, top_recoder_pass_people, top_record_suggest_tv;
	private TextView mid_record_month_tv, mid_recoder_number_big_tv, mid_recoder_number_total_tv, mid_recoder_pass_people, mid_record_suggest_tv;
	private TextView bot_record_month_tv, bot_recoder_number_big_tv, bot_recoder_number_total_tv, bot_recoder_pass_people, bot_record_suggest_tv;

	private PopupWindow popupWindow;

	private View title_click_view;
	private ImageView click_image;
	private View parent_layouts;
	private int screenWidth;
	/**
	 * Age in whole years, written by getAge(String) and read by onSuccess for the per-class
	 * calorie; it keeps its last value, 0 at first, when the birthday cannot be used.
	 */
	int age;
	/**
	 * Base angle; the popup close paths rotate click_image to rotate * 2, which is 360.
	 */
	int rotate = 180;
	private ListView pop_listview;

	private PopAdapter adapter;
	private DataService dataService;
	private TitleManager titleManaget;
	/**
	 * Passed straight to the PopupWindow constructor, so these are pixel sizes.
	 */
	private int pouWidth = 500, pouHeight = 600;
	/**
	 * Replaced by each successful response; starts as an empty instance.
	 */
	private AccountRecordResponse accountRecordResponse = new AccountRecordResponse();
	private Matrix matrix;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.record_frament_one);
		// The font must be registered before initViews, which applies it through changeFonts.
		FontsManager.initFormAssets(this, "fonts/AlternateGothicNo2BT-Regular.otf");
		initViews();
		// Runs after initViews because the callback writes into the views found there.
		getData();
	}

	private void getData() {
		// A new DataService is made for every request, including repeats from the popup.
		dataService = new DataService();
		// The arguments null and 0 are fixed here, so every call asks for the same record; the
		// reply arrives in callBack.
		dataService.RecordAccount_GG(this, null, 0, callBack);
	}

	private void initViews() {
		screenWidth = CalazovaPreferenceManager.getScreenWidth(this);
		viewIncludeTop = findViewById(R.id.record_frament_top);
		viewIncludeMid = findViewById(R.id.record_frament_mid);
		viewIncludeBottom = findViewById(R.id.record_frament_bottom);
		// The cards must be bound before the lines below hide their suggestion views, or those
		// fields would still be null.
		findItemView(1, viewIncludeTop);
		findItemView(2, viewIncludeMid);
		findItemView(3, viewIncludeBottom);

		mRecord_metabolism_discript_tv = (TextView) findViewById(R.id.record_metabolism_discript_tv);
		mRecoder_age_big_tv = (TextView) findViewById(R.id.recoder_age_big_tv);
		FontsManager.changeFonts(mRecoder_age_big_tv);
		mRecoder_age_people_tv = (TextView) findViewById(R.id.recoder_age_people_tv);
		mRecoder_weight_big_tv = (TextView) findViewById(R.id.recoder_weight_big_tv);
		FontsManager.changeFonts(mRecoder_weight_big_tv);

		mRecoder_weight_people_tv = (TextView) findViewById(R.id.recoder_weight_people_tv);
		mRecoder_height_big_tv = (TextView) findViewById(R.id.recoder_height_big_tv);
		FontsManager.changeFonts(mRecoder_height_big_tv);

		mRecoder_height_people_tv = (TextView) findViewById(R.id.recoder_height_people_tv);
		top_record_suggest_tv.setVisibility(View.GONE);
		mid_record_suggest_tv.setVisibility(View.GONE);
		bot_record_suggest_tv.setVisibility(View.GONE);
	}

	private CommonCallback<AccountRecordResponse> callBack = new CommonCallback<AccountRecordResponse>() {

		@Override
		public void onCancelled(CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Logs and shows a retry message; nothing on screen is changed, so earlier values
			// stay.
			System.out.println("arg0arg0" + arg0.getMessage());
			ToolBox.showToast(FitnessDataActivity.this, "网络请求失败，请稍后重试");
		}

		@Override
		public void onFinished() {
		}

		// Rounds a decimal string to two places, half up: "12.345" gives 12.35 and "7.5" gives
		// 7.5. Text that is not a valid decimal throws NumberFormatException.
		private double roundOff(String str) {
			BigDecimal bi = new BigDecimal(str);
			double f1 = bi.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return f1;

		}

		// 去掉字符串中的非数字字符后转为整数
		private int cutNumberForStr(String str) {

			// Removes every character outside 0-9 and parses what is left, so
			// "您的基本代谢为1500千卡,请加强锻炼" gives 1500. No digits, or more than an int holds, throws
			// NumberFormatException.
			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			return Integer.parseInt(m.replaceAll("").trim());

		}

		@Override
		public void onSuccess(AccountRecordResponse response) {
			// Status 0 is the success case; any other status shows the server message, and a null
			// response is ignored.
			if (response != null && response.getStatus() == 0) {
				try {
					accountRecordResponse = response;
					// Must run first: it sets the age field and the metabolism text that the
					// calorie lines below read.
					setUserInfomation();
					UserDataInfo udi = UserConfig.getInstance().getUserinfo();
					if (udi != null) {
						// Per-class calorie from sex, computed age, weight and the fixed 45 handed
						// to ToolBox.Calorie.
						top_recoder_number_big_tv.setText(ToolBox.Calorie(udi.getSex(), age, udi.getWeight(), 45) + "");
						bot_recoder_pass_people.setText(ToolBox.BMI(udi.getWeight(), udi.getStature()));
					}

					top_record_month_tv.setText("平均每节课热量消耗");
					top_recoder_number_total_tv.setText("千卡");
					// The server value is rounded to two places before the percent sign is
					// appended.
					top_recoder_pass_people.setText("仅为全国用户平均消耗的" + roundOff(accountRecordResponse.getConsumptionall() + "") + "%");
					mid_record_month_tv.setText("本周热量消耗");

					// The weekly figure combines the metabolism number parsed from the header text
					// with the server's expendtimes; it is skipped while that text is empty.
					if (!ToolBox.isEmpty(mRecord_metabolism_discript_tv.getText().toString())) {
						mid_recoder_number_big_tv.setText(ToolBox.CalorieOfWeek(cutNumberForStr(mRecord_metabolism_discript_tv.getText().toString()),
								accountRecordResponse.getExpendtimes())
								+ "");
					}

					mid_recoder_number_total_tv.setText("千卡");
					mid_recoder_pass_people.setText("仅为全国用户平均一周总消耗的" + roundOff(accountRecordResponse.getConsumptionweek() + "") + "%");
					bot_record_month_tv.setText("你最喜欢的运动课程");
					bot_recoder_number_big_tv.setText(accountRecordResponse.getCoursename() + "");
					bot_recoder_number_total_tv.setText(" ");
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (response != null) {
				ToolBox.showToast(FitnessDataActivity.this, response.getMsg());
			}
		}

	};

	private void setUserInfomation() {
		UserDataInfo userinfo = UserConfig.getInstance().getUserinfo();
		if (userinfo != null) {
			age = getAge(userinfo.getBirthday());

			// Nothing is shown without user info. The metabolism line is built from sex, the
			// computed age, stature and weight, and the last of the identical assignments below is
			// the one that stays.
			mRecord_metabolism_discript_tv.setText("您的基本代谢为"
					+ (ToolBox.BasicMetabolism(userinfo.getSex(), age, userinfo.getStature(), userinfo.getWeight()) + "")
					+ "千卡,请加强锻炼");
			mRecoder_age_big_tv.setText(userinfo.getAge() + "");
			mRecord_metabolism_discript_tv.setText("您的基本代谢为"
					+ (ToolBox.BasicMetabolism(userinfo.getSex(), age, userinfo.getStature(), userinfo.getWeight()) + "")
					+ "千卡,请加强锻炼");
			mRecoder_age_big_tv.setText(userinfo.getAge());
			mRecord_metabolism_discript_tv.setText("您的基本代谢为"
					+ (ToolBox.BasicMetabolism(userinfo.getSex(), age, userinfo.getStature(), userinfo.getWeight()) + "") + "千卡,请加强锻炼");
			// The age view ends with the age computed from the birthday, replacing the texts set
			// from getAge() above.
			mRecoder_age_big_tv.setText(age + "");
			mRecoder_age_people_tv.setText("年龄");
			mRecoder_weight_big_tv.setText(userinfo.getWeight() + "");
			mRecoder_weight_people_tv.setText("体重");
			mRecoder_height_big_tv.setText(userinfo.getStature() + "");
			mRecoder_height_people_tv.setText("身高");
		}
	}

	/**
	 * Stores and returns the age for a yyyy-MM-dd birthday. If parsing fails or the date is in the
	 * future, the exception is printed and the previous field value is returned.
	 */
	private int getAge(String birtnday) {
		try {
			age = getAge(parse(birtnday));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return age;
	}

	/**
	 * Uses a new formatter for each call and throws ParseException when the text does not begin in
	 * yyyy-MM-dd form.
	 */
	public Date parse(String strDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.parse(strDate);
	}

	/**
	 * Whole years between birthDay and now; a birthday later than now throws
	 * IllegalArgumentException.
	 */
	public int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.getTime().before(birthDay)) {// 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH); // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Start from the year difference and take one off if this year's birthday is still ahead.
		// A birthday on the 20th, checked on the 19th of the same month, gives the difference
		// minus one; on the 20th it is kept. Both months come from Calendar.MONTH, so its
		// zero-based numbering cancels out.
		int age = yearNow - yearBirth; // 计算整岁数
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;// 当前日期在生日之前，年龄减一
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}

	/**
	 * Index 1, 2 or 3 picks the top, middle or bottom card's fields; any other index binds
	 * nothing.
	 */
	private void findItemView(int itemIndex, View viewInclude) {
		switch (itemIndex) {
		case 1:
			top_record_month_tv = (TextView) viewInclude.findViewById(R.id.record_month_tv);
			top_recoder_number_big_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_big_tv);
			FontsManager.changeFonts(top_recoder_number_big_tv);

			top_recoder_number_total_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_total_tv);
			top_recoder_pass_people = (TextView) viewInclude.findViewById(R.id.recoder_pass_people);
			top_record_suggest_tv = (TextView) viewInclude.findViewById(R.id.record_suggest_tv);

			break;
		case 2:
			mid_record_month_tv = (TextView) viewInclude.findViewById(R.id.record_month_tv);
			mid_recoder_number_big_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_big_tv);

			FontsManager.changeFonts(mid_recoder_number_big_tv);
			mid_recoder_number_total_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_total_tv);
			mid_recoder_pass_people = (TextView) viewInclude.findViewById(R.id.recoder_pass_people);
			mid_record_suggest_tv = (TextView) viewInclude.findViewById(R.id.record_suggest_tv);

			break;
		case 3:
			bot_record_month_tv = (TextView) viewInclude.findViewById(R.id.record_month_tv);
			bot_recoder_number_big_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_big_tv);
			FontsManager.changeFonts(bot_recoder_number_big_tv);
			bot_recoder_number_total_tv = (TextView) viewInclude.findViewById(R.id.recoder_number_total_tv);
			bot_recoder_pass_people = (TextView) viewInclude.findViewById(R.id.recoder_pass_people);
			bot_record_suggest_tv = (TextView) viewInclude.findViewById(R.id.record_suggest_tv);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the popup list at the fixed pouWidth by pouHeight size with a PopAdapter. It is
	 * focusable and uses the popupWindow_style animation; it is not shown here.
	 */
	public void initPopupWindow(View v) {
		// 下拉列表的菜单项，通过LayoutInflater渲染view
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_menu, null);

		// 下拉列表 PopupWindow
		popupWindow = new PopupWindow(popupWindow_view, pouWidth, pouHeight);

		// listview
		pop_listview = (ListView) popupWindow_view.findViewById(R.id.pop_listview);

		// 给listview设置数据
		adapter = new PopAdapter();
		pop_listview.setAdapter(adapter);

		popupWindow.update();
		// 让弹出窗口获得焦点
		popupWindow.setFocusable(true);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.popupWindow_style);

		// A touch on the popup's own view closes it, turns the arrow to 360 degrees and re-enables
		// the title trigger. Returning false lets the touch carry on to other handlers.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {// 触摸弹出视图时关闭弹窗

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.dismiss();
						animation(rotate * 2);
						title_click_view.setEnabled(true);
						return false;
					}
				});

	}

	/**
	 * Always reports 10 rows with the same sample text; getItem is null and every id is 0, so rows
	 * carry no data of their own.
	 */
	public class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: a new row is inflated once and its TextView cached in the
			// tag, and recycled rows read it back.
			if (convertView == null) {
				convertView = LayoutInflater.from(FitnessDataActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
				holder = new ViewHolder();
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_context.setText("示例区-示例路店");

			// A new listener replaces the old one each time a row is bound.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					animation(rotate * 2);
					title_click_view.setEnabled(true);
					// Reissues the same fixed request, so which row was tapped does not change
					// what is loaded.
					getData();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView tv_context;
		}
	}

	/**
	 * Animates click_image to the absolute angle rorate over 500 ms. Passing 360 therefore turns
	 * it back to upright rather than adding a turn.
	 */
	public void animation(int rorate) {
		ViewPropertyAnimator.animate(click_image).rotation(rorate).setDuration(500).setListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Once the animation ends, the image matrix is also set to a rotation of rorate
				// about the origin.
				matrix = click_image.getImageMatrix();
				matrix.setRotate(rorate);
				click_image.setImageMatrix(matrix);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title's left text reacts, by closing the screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;

		default:
			break;

		}
	}

	/**
	 * Measures with UNSPECIFIED in both directions, so the view reports its natural height
	 * regardless of any parent size.
	 */
	public int getHeight(View tv) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		int height = tv.getMeasuredHeight();
		return height;
	}

	@Override
	public void initTitle() {
		// Passes this activity as the click listener, which is how the title's left text reaches
		// onClick.
		titleManaget = new TitleManager(this, "健身数据", this);
	}

	@Override
	public void initView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen as resumed to YouMengSTA under its class name; onPause sends the
		// matching pause.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}

}
