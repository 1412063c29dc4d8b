/*
 * Shows one coach course from the values passed in its launching intent and lets the user book it.
 * getIntentData copies those extras into fields and fills the injected views. A tap on the date
 * row opens a schedule screen, and onActivityResult stores the chosen time in startdate.
 * oppintment sends that time with the course and club ids as a booking request. The ishide extra
 * instead shows a fixed start time and removes the date picker and booking button. The phone row
 * opens a popup that can dial the coach.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountExpendingRequest;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.response.CourseInfoResponse;
import cn.com.mitebex.cyanbirdfit.utils.CommonDialogUtils;
import cn.com.mitebex.cyanbirdfit.utils.ImageLoadTool;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 精教课程信息页面
 */
@SuppressLint("SimpleDateFormat")
public class CoachCourseDetailsActivity extends SuperActivity implements
		CommonCallback<CourseInfoResponse> {

	/**
	 * Created in initTitle and used by getIntentData to set the course name as the title, so
	 * initTitle must have run before getIntentData.
	 */
	private TitleManager titleManger;
	@ViewInject(R.id.iv_course_pic)
	private ImageView iv_course_pic;
	// 课程名称
	private String coursename;
	@ViewInject(R.id.tv_coursetype)
	private TextView tv_coursetype;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_opp_status)
	private TextView tv_opp_status;
	@ViewInject(R.id.tv_course_introduction)
	private TextView tv_course_introduction;
	// 剩余课程
	private int residuecourse;
	// 总共课程
	private int totalcourse;
	// 课程id
	private String courseid;
	// 俱乐部名字
	@ViewInject(R.id.tv_club_name)
	private TextView tv_club_name;
	// 俱乐部id
	private String clubid;
	// 俱乐部名字
	private String clubname;
	// 是否可操作
	private int isable;
	// 课程图片
	private String picurl;
	// 教练姓名
	@ViewInject(R.id.tv_coach_name)
	private TextView tv_coach_name;
	// 教练id
	private String coachid;
	@ViewInject(R.id.room_ratingbar)
	private RatingBar room_ratingbar;
	// 教练年龄
	private int age;
	// 教练评分
	private int grade;
	// 评论数
	private String commentnum;
	// 教练电话
	private String coachphone;
	@ViewInject(R.id.tv_room)
	private TextView tv_room;
	// 教练电话
	@ViewInject(R.id.tv_phonenumber)
	private TextView tv_phonenumber;
	// 课程简介
	private String introduce;

	/**
	 * Shared by the course-info request in getData and the booking request in oppintment.
	 */
	private DataService dataService = new DataService();
	// 选择预约时间的请求码
	private int rescode = 200;

	/**
	 * Chosen booking time in "yyyy-MM-dd HH:mm:ss" form; it stays null until onActivityResult
	 * receives a time, and oppintment refuses to book while it is null.
	 */
	private String startdate;
	// 立即预约
	@ViewInject(R.id.tv_opp_btn)
	private TextView tv_opp_btn;
	// 教练详情
	@ViewInject(R.id.rl_coach_details)
	private RelativeLayout rl_coach_details;
	// 确认手机号码
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	// 选择时间
	@ViewInject(R.id.rl_date)
	private RelativeLayout rl_date;
	/**
	 * When true, the coach-details row is clickable and shows its arrow; otherwise it is disabled
	 * and the arrow is hidden.
	 */
	private boolean isintentflag;
	@ViewInject(R.id.iv_coach_arrow)
	private ImageView iv_coach_arrow;
	private String endtime;
	private String starttime;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	/**
	 * Drives the page's loading and refresh states; onSuccess ends it and shows a refresh prompt
	 * on a non-zero status.
	 */
	private LoadProgressManager loadProgressManager;
	// 请求状态
	int status = -200;
	// 隐藏预约操作
	private boolean ishide;
	@ViewInject(R.id.iv_time_arrow)
	private ImageView iv_time_arrow;

	/**
	 * Sets the layout and starts and ends the loading indicator, then reads the intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.private_coursedetails_layout);

		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		loadProgressManager.end();
		// Needs the views from initView's injection, because it writes to them directly.
		getIntentData();
	}

	/**
	 * 获取从上个页面传来的数据
	 */
	public void getIntentData() {
		// 是否跳转教练详情界面
		isintentflag = getIntent().getBooleanExtra("isintentflag", false);
		// Missing extra defaults to false, so the coach-details row is disabled by default.
		if (isintentflag) {
			rl_coach_details.setEnabled(true);
			iv_coach_arrow.setVisibility(View.VISIBLE);
		} else {
			rl_coach_details.setEnabled(false);
			iv_coach_arrow.setVisibility(View.GONE);
		}
		courseid = getIntent().getStringExtra("courseid");
		// 教练id
		coachid = getIntent().getStringExtra("coachid");
		clubid = getIntent().getStringExtra("clubid");
		// 球馆名
		clubname = getIntent().getStringExtra("clubname");

		// 是否可操作
		isable = getIntent().getIntExtra("isable", -1);
		// 课程图片
		picurl = getIntent().getStringExtra("picurl");
		// 教练姓名
		coachname = getIntent().getStringExtra("coachname");
		// 评论数
		commentnum = getIntent().getStringExtra("commentnum");
		coursename = getIntent().getStringExtra("coursename");

		// 教练电话
		coachphone = getIntent().getStringExtra("coachphone");
		// 课程简介
		introduce = getIntent().getStringExtra("introduce");
		// 剩余课程
		residuecourse = getIntent().getIntExtra("residuecourse", 0);
		// 总共课程
		totalcourse = getIntent().getIntExtra("totalcourse", 0);
		// 教练评分
		grade = getIntent().getIntExtra("grade", 0);
		// 教练年龄
		age = getIntent().getIntExtra("age", 0);

		starttime = getIntent().getStringExtra("starttime");
		endtime = getIntent().getStringExtra("endtime");

		// A course with no picture gets the no-data image; a failed load is caught and leaves the
		// view unchanged.
		if (!StringUtil.isEmpty(picurl)) {
			try {
				ImageLoadTool.disPlay(picurl, iv_course_pic,
						R.drawable.ic_header);
			} catch (Exception e) {

			}
		} else {
			iv_course_pic.setImageResource(R.drawable.ic_no_data);
		}

		int i = totalcourse - residuecourse;
		// The count shown is totalcourse, with a default of 0 when the extra is missing.
		tv_number.setText(totalcourse + " 人");
		// 可预约状态
		tv_opp_status.setVisibility(View.VISIBLE);
		if (ToolBox.isEmpty(introduce)) {
			tv_course_introduction.setText("\t\t暂无课程信息");
		} else {
			tv_course_introduction.setText("\t\t" + introduce);
		}
		tv_club_name.setText(clubname);
		tv_coach_name.setText(coachname);
		// The int grade is turned into a float star rating, so a grade of 4 gives 4.0 stars and,
		// with commentnum "12", the text "4星(12)".
		room_ratingbar.setRating(Float.parseFloat(String.valueOf(grade)));
		tv_room.setText(grade + "星" + "(" + commentnum + ")");

		tv_phonenumber.setText(coachphone);
		ishide = getIntent().getBooleanExtra("ishide", false);
		// In hide mode the intent's starttime is shown as a fixed date, and both the time picker
		// and the booking button are removed, so oppintment cannot be reached.
		if (ishide) {
			iv_time_arrow.setVisibility(View.GONE);
			rl_date.setEnabled(false);
			tv_date.setText(getDate(starttime));
			tv_opp_btn.setVisibility(View.GONE);
		}
		titleManger.setTitleText(coursename);
	}

	/**
	 * Asks for the course info with clubid and courseid; the reply comes back to onSuccess on this
	 * activity.
	 */
	public void getData() {

		// 获取预约课程信息
		dataService.CourseInfo_GG(this, null, 0, this, clubid, courseid, -1);

	}

	private String coachname;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		// 立即预约
		case R.id.tv_opp_btn:
			oppintment();
			break;
		// 选择预约时间
		case R.id.rl_date:
			// Offers a window from now to 30 days ahead. The reply is matched in onActivityResult
			// by rescode 200 and result code 300.
			Intent intentCoachCourse = CreateIntent(CoachScheduleActivity.class);
			intentCoachCourse.putExtra("clubid", clubid);// 俱乐部ID
			intentCoachCourse.putExtra("coachid", coachid);// 教练ID
			intentCoachCourse.putExtra("starttime", getNowDate());
			intentCoachCourse.putExtra("endtime", getAfterDate());
			startActivityForResult(intentCoachCourse, rescode);
			break;
		// 教练详情
		case R.id.rl_coach_details:
			Intent intent = CreateIntent(CoachDetailActivity.class);
			intent.putExtra("coachid", coachid);
			intent.putExtra("courseid", courseid);
			intent.putExtra("clubid", clubid);
			intent.putExtra("clubname", clubname);
			intent.putExtra("intentFlag", "PTCTAG");

			startActivity(intent);
			break;
		// 确认电话号码
		case R.id.rl_phone:
			// Dials the number shown in the view, which getIntentData filled from the coachphone
			// extra.
			final String phoneNumber = tv_phonenumber.getText().toString();
			playPhone(phoneNumber);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前日期
	 * 
	 * @return 当前日期
	 */
	public String getNowDate() {
		// Same pattern as getAfterDate, so the two bounds sent to the schedule screen share one
		// format.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

	/**
	 * 获取后一个月
	 * 
	 * @return 一个月之后的日期
	 */
	public String getAfterDate() {
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.DATE adds whole days and rolls over the month and year as needed, so 10:15:00
		// today becomes 10:15:00 thirty days later.
		cal.add(Calendar.DATE, 30);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = formatter.format(cal.getTime());
		return dateStr;
	}

	/**
	 * 弹出本地电话号码
	 * 
	 * @param phoneNumber 教练手机号码
	 */
	public void playPhone(final String phoneNumber) {
		// 获得view
		final View vpop = LayoutInflater.from(this).inflate(
				R.layout.pop_phone, null);

		// The popup covers the whole screen and is created non-focusable.
		final PopupWindow pop = new PopupWindow(vpop,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, false);

		Button btn_phone = (Button) vpop.findViewById(R.id.btn_phone);
		btn_phone.setText(phoneNumber);
		Button btn_phone_quxiao = (Button) vpop
				.findViewById(R.id.btn_phone_quxiao);

		// 取消
		btn_phone_quxiao.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();

			}
		});

		// 从手机拨号
		btn_phone.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call straight away rather than opening the dialer, which
				// needs the CALL_PHONE permission. The popup closes after the call intent starts.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				startActivity(intent);
				pop.dismiss();
			}
		});

		// Shown at the bottom of the window, using rl_phone only to reach its window token.
		pop.showAtLocation(rl_phone, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 立即预约
	 */
	public void oppintment() {

		// Booking requires a time from the schedule screen first; otherwise only a prompt is
		// shown.
		if (startdate == null) {
			ToolBox.showToast(this, "请选择预约时间");
		} else {
			ProgressDialogManager
					.showWaiteDialog(CoachCourseDetailsActivity.this, "正在预约...");

			// 预约
			AccountExpendingRequest param = new AccountExpendingRequest();
			param.setCourseid(courseid);
			param.setClubid(clubid);
			param.setAppointment(startdate);
			// "0" marks this as a non-group booking, as opposed to a group class.
			param.setIsgroup("0");

			dataService.ExpendingAccount_GG(this, null, 0,
					new CommonCallback<BaseResponse>() {

						@Override
						public void onSuccess(BaseResponse res) {
							String msg = res.getMsg();

							// Status 0 means the booking was accepted. The dialog's confirm closes
							// this page, while any other status shows the server's message, or
							// "null" when it has none.
							if (res.getStatus() == 0) {
								// 弹出预约成功提示
								CommonDialogUtils.getInstance().simpleDialog(
										CoachCourseDetailsActivity.this,
										new CommonDialogUtils.DialogListener() {

											@Override
											public void confirm() {

												finish();

											}

											@Override
											public void cancle() {

											}
										}, "预约成功", "请耐心等待您的私教确认", "确认");

							} else {
								ToolBox.showToast(CoachCourseDetailsActivity.this, msg + "");
							}

						}

						@Override
						public void onError(Throwable throwable,
								boolean isOnCallback) {

							ToolBox.showToast(CoachCourseDetailsActivity.this,
									"预约失败");

						}

						@Override
						public void onCancelled(CancelledException cex) {

						}

						@Override
						public void onFinished() {
							// Runs after both success and error, so the waiting dialog opened
							// above is always closed.
							ProgressDialogManager.cancelWaiteDialog();
						}
					}, param);
		}

	}

	@Override
	public void initTitle() {
		titleManger = new TitleManager(this, "", this);
	}

	@Override
	public void initView() {
		// Must run before the listeners below and before getIntentData, since it fills every
		// @ViewInject field.
		ViewUtils.inject(this, this);

		// 确认手机号码
		rl_phone.setOnClickListener(this);
		// 教练详情
		rl_coach_details.setOnClickListener(this);
		// 立即预约
		tv_opp_btn.setOnClickListener(this);
		// 可预约时间
		rl_date.setOnClickListener(this);

		tv_coursetype.setVisibility(View.VISIBLE);

	}

	@Override
	public void onCancelled(CancelledException arg0) {

	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {

	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(CourseInfoResponse res) {
		// Kept in the status field, which starts at -200 until a reply arrives; any non-zero value
		// shows a toast and a refresh prompt.
		status = res.getStatus();
		loadProgressManager.end();

		if (status != 0) {
			ToolBox.showToast(this, "服务器连接失败,请重试");
			loadProgressManager.showRefresh("服务器连接失败,请重试");
		}

	}

	/**
	 * 将字符串转为时间
	 */
	public Date strToDate(String strDate) {
		// Parsing with a ParsePosition returns null on failure instead of throwing ParseException.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * 将时间字符串转为时:分格式
	 */
	public String getDateTwo(String dateStr) {
		// Turns a "yyyy-MM-dd HH:mm" string into just the time, so a value ending in 09:30 gives
		// "09:30".
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	/**
	 * Parses and reformats with the same pattern, so trailing seconds are dropped: a value ending
	 * in 09:30:00 comes back ending in 09:30. A ParseException is printed and yields an empty
	 * string.
	 */
	public String getDate(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = "";
		try {
			Date d = formatter.parse(date);
			time = formatter.format(d);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return time;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only a reply to the schedule request with result code 300 is used; cancelled or other
		// results leave startdate unchanged.
		if (requestCode == rescode && resultCode == 300) {

			// The schedule screen returns minutes only, so ":00" is appended, turning a value
			// ending in 09:30 into one ending in 09:30:00 to match the seconds format used
			// elsewhere.
			startdate = intent.getStringExtra("startdate") + ":00";// 取得预约时间
			tv_date.setText(startdate);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, with the class name used as the page key for analytics.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
}
