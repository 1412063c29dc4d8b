/*
 * Displays one course (a coach's private lesson or a group class) and lets the user book it.
 * onCreate calls getIntentData, which reads every launch extra; when isRecord is set,
 * getCourseDetail fetches the record from the server and setData overwrites those fields before
 * setPageData draws the screen, otherwise setPageData runs at once on the intent values.
 * setPageData needs titleManger from initTitle and the views injected in initView. The time and
 * course-type pickers report back through onActivityResult, filling startdate, buyType and
 * coachBuy. oppintment then sends them through DataService, and orderCallBack closes the screen
 * when booking succeeds.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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
import cn.com.mitebex.cyanbirdfit.request.PrivateCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.response.RecordCourseDetailResponse;
import cn.com.mitebex.cyanbirdfit.response.RecordCourseDetailResponse.DataBean;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CourseDetailsActivity extends SuperActivity {
	private static final String TAG = CourseDetailsActivity.class
			.getSimpleName();
	@ViewInject(R.id.iv_header)
	private ImageView iv_header;
	@ViewInject(R.id.tv_course_introduction)
	private TextView tv_course_introduction;
	@ViewInject(R.id.tv_club_name)
	private TextView tv_club_name;
	@ViewInject(R.id.tv_coach_name)
	private TextView tv_coach_name;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.room_ratingbar)
	private RatingBar room_ratingbar;
	@ViewInject(R.id.tv_room)
	private TextView tv_room;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.tv_opp_btn)
	private TextView tv_opp_btn;
	@ViewInject(R.id.rl_date)
	private RelativeLayout rl_date;
	@ViewInject(R.id.rl_private_course)
	private RelativeLayout rl_private_course;
	@ViewInject(R.id.rl_coach_details)
	private RelativeLayout rl_coach_details;
	@ViewInject(R.id.iv_time_arrow)
	private ImageView iv_time_arrow;
	@ViewInject(R.id.tv_opp_status)
	private TextView tv_opp_status;
	@ViewInject(R.id.tv_coursetype)
	private TextView tv_coursetype;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_coursestatus)
	private TextView tv_coursestatus;
	@ViewInject(R.id.rl_course_type)
	private RelativeLayout rl_course_type;// 课程类型母布局
	@ViewInject(R.id.tv_course_type_value)
	private TextView tv_course_type_value;// 课程类型值
	@ViewInject(R.id.iv_course_type_into)
	private ImageView iv_course_type_into;// 课程类型箭头
	@ViewInject(R.id.iv_coach_arrow)
	private ImageView iv_coach_arrow;// 教练箭头
	/**
	 * Sent alone as the booking key when the course is not a private lesson.
	 */
	private String groupCourseId; // 团操ID
	private String type;
	/**
	 * Chosen class time; it is set only by the time picker result in onActivityResult, and a
	 * private booking is refused while it is empty.
	 */
	private String startdate;
	private String picurl;
	private String clubname;
	private String coachname;
	private String introduce;
	private String coursename;
	private int totalcourse; // 总人数
	private String courseid;
	private String coachid;
	private String clubid;
	private String storeid;
	/**
	 * Filled only by setData, so it stays null when the page is built from intent extras alone.
	 */
	private String classStatus;
	private String starttime, endtime;
	private String id;
	private boolean isCoach; // 当前登陆用户是否是教练
	private int commentnum;// 评论次数
	private TitleManager titleManger;
	private String courseType;
	private String priceId;
	private int mCourseType;
	private int residuecourse;// 剩余课程数目
	private int isable;
	/**
	 * Which kind of course credit is spent: 0 purchased, 1 gifted, 2 free. Any other value leaves
	 * the label text untouched. It comes from the "expendCourseType" extra, the server record, or
	 * the course-type picker.
	 */
	private int buyType;
	private String coachphone;
	private int grade;
	private boolean isintentflag;
	private DataService dataService = new DataService();
	private String expendCourseType;
	private boolean isopp;
	private boolean isRecord;
	/**
	 * Request code for the coach schedule picker started from rl_date.
	 */
	private int rescode = 100;
	/**
	 * Request code for the course-type picker started from rl_course_type.
	 */
	private final static int COURSETYPE = 101;
	private String buyId;
	private String coachBuy;
	private boolean isPrivateCourse;

	private LoadProgressManager loadProgressManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursedetails_layout);
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		loadProgressManager.end();

		// Reads extras and, through them, chooses between a server fetch and drawing the page
		// directly.
		getIntentData();

	}

	/**
	 * 读取启动参数，已记录课程时从服务端获取详情
	 */
	public void getIntentData() {
		// Missing booleans default to false and missing ints to 0, except isable, which defaults
		// to -1. The group size comes from the "maxOrderNum" extra.
		isintentflag = getIntent().getBooleanExtra("isintentflag", false);
		isPrivateCourse = getIntent().getBooleanExtra("isPrivateCourse", false);
		type = getIntent().getStringExtra("type");
		Logger.i(TAG, "type=" + type);
		isCoach = getIntent().getBooleanExtra("isCoach", false);
		isRecord = getIntent().getBooleanExtra("isRecord", false);
		id = getIntent().getStringExtra("id");
		mCourseType = getIntent().getIntExtra("courseType", 0);
		groupCourseId = getIntent().getStringExtra("groupCourseId");
		priceId = getIntent().getStringExtra("priceId");
		coachBuy = getIntent().getStringExtra("coachBuy");

		buyType = getIntent().getIntExtra("expendCourseType", 0);
		courseid = getIntent().getStringExtra("courseid");
		coachid = getIntent().getStringExtra("coachid");
		clubid = getIntent().getStringExtra("clubid");
		clubname = getIntent().getStringExtra("clubname");
		isable = getIntent().getIntExtra("isable", -1);
		picurl = getIntent().getStringExtra("picurl");
		coachname = getIntent().getStringExtra("coachname");
		commentnum = getIntent().getIntExtra("commentnum", 0);
		coachphone = getIntent().getStringExtra("coachphone");
		coursename = getIntent().getStringExtra("coursename");
		introduce = getIntent().getStringExtra("introduce");
		starttime = getIntent().getStringExtra("starttime");
		endtime = getIntent().getStringExtra("endtime");
		residuecourse = getIntent().getIntExtra("residuecourse", 0);
		totalcourse = getIntent().getIntExtra("maxOrderNum", 0);
		grade = getIntent().getIntExtra("grade", 0);
		courseType = getIntent().getStringExtra("coursetype");

		// Record mode draws nothing until the server replies, so the views keep their layout
		// defaults until then.
		if (isRecord) {
			getCourseDetail();
		} else {
			setPageData();
		}

	}

	/**
	 * 已记录课程详情
	 */
	private void getCourseDetail() {
		Logger.i(TAG, "课程详情页面");
		if (isRecord) {
			dataService
					.CourseRecord_Detail(
							this,
							new CommonCallback<RecordCourseDetailResponse>() {

								@Override
								public void onSuccess(RecordCourseDetailResponse res) {
									// Only a non-null reply with status 0 fills the page; any
									// other status is silently ignored and only transport errors
									// show a toast.
									if (res == null) {
										return;
									}
									if (res.getStatus() == 0) {
										setData(res);
									}
								}

								@Override
								public void onError(Throwable throwable,
										boolean isOnCallback) {
									ToolBox.showToast(CourseDetailsActivity.this, "加载失败");
								}

								@Override
								public void onCancelled(CancelledException arg0) {
								}

								@Override
								public void onFinished() {
								}

							}, mCourseType, id);
		}
	}

	/**
	 * 课程详情
	 * 
	 * @param res
	 */
	private void setData(RecordCourseDetailResponse res) {
		// Server values replace the intent values read earlier: storeName becomes the club name
		// and surplusNum the remaining places.
		DataBean info = res.getData();
		picurl = info.coursePic;
		buyType = info.expendCourseType;
		courseid = info.courseId;
		coachid = info.coachId;
		clubname = info.storeName;
		coachname = info.coachName;
		commentnum = info.commentnum;
		coursename = info.courseName;
		introduce = info.description;
		starttime = info.starttime;
		residuecourse = info.surplusNum;
		totalcourse = info.maxOrderNum;
		groupCourseId = info.groupCourseId;
		grade = info.grade;
		courseType = info.courseType;
		classStatus = info.classStatus;
		setPageData();
	}

	/**
	 * Two independent passes: the first styles the badge from the Chinese courseType label, the
	 * second sets visibility and enabled state from the type extra ("team", "private" or
	 * "record"). Content fields, rating and credit label are then filled for every type.
	 */
	private void setPageData() {
		if (!StringUtil.isEmpty(courseType)) {
			if (courseType.equals("私教课")) {
				tv_number.setBackgroundResource(R.drawable.yellow_shape);
				tv_opp_status.setVisibility(View.GONE);
				tv_coursetype.setVisibility(View.GONE);
				tv_number.setText(courseType);
			} else if (courseType.equals("团操课")) {
				tv_opp_status.setVisibility(View.VISIBLE);
				tv_coursetype.setVisibility(View.VISIBLE);
				tv_coursetype.setBackgroundResource(R.drawable.light_green_shape);
				// Group classes show the class size in the badge, e.g. totalcourse 20 gives "20
				// 人".
				tv_number.setText(totalcourse + " 人");
			}
		}
		if (!StringUtil.isEmpty(type) && type.equals("team")) {
			// 团操课
			// 判断预约状态
			if (residuecourse > 0) {
				tv_opp_btn.setVisibility(View.VISIBLE);
				tv_opp_status.setText("可约");
				tv_opp_status.setBackgroundResource(R.drawable.green_shape);
			} else {
				tv_opp_btn.setVisibility(View.GONE);
				tv_opp_status.setText("约满");
				tv_opp_status.setBackgroundResource(R.drawable.gray_shape);
			}
			rl_private_course.setVisibility(View.VISIBLE);
			rl_date.setEnabled(false);
			iv_time_arrow.setVisibility(View.GONE);
			tv_opp_btn.setText("立即预约");
			tv_coursestatus.setText("待上课");
			// A coach viewing the course cannot open the credit picker or the coach profile, so
			// both rows are disabled and their arrows hidden.
			if (isCoach) {
				rl_course_type.setEnabled(false);
				iv_course_type_into.setVisibility(View.GONE);
				rl_coach_details.setEnabled(false);
				iv_coach_arrow.setVisibility(View.GONE);
			}
			
		} else if (!StringUtil.isEmpty(type) && type.equals("private")) {
			// 私教课
			tv_opp_btn.setText("确认预约");
			// Only private lessons let the user pick a time, which is why the date row is enabled
			// here and disabled in the other branches.
			rl_date.setEnabled(true);
			iv_time_arrow.setVisibility(View.VISIBLE);
			rl_course_type.setVisibility(View.VISIBLE);
			if (isCoach) {
				rl_course_type.setEnabled(false);
				iv_course_type_into.setVisibility(View.GONE);
				rl_coach_details.setEnabled(false);
				iv_coach_arrow.setVisibility(View.GONE);
			}

		} else if (!StringUtil.isEmpty(type) && type.equals("record")) {
			// 已记录 课程
			// 将隐藏控件显示出来，判断
			if (!StringUtil.isEmpty(courseType) && courseType.equals("私教课")) {
				rl_date.setEnabled(false);
				iv_time_arrow.setVisibility(View.GONE);
				rl_course_type.setVisibility(View.VISIBLE);
				iv_course_type_into.setVisibility(View.GONE);
				rl_course_type.setEnabled(false);
				
				rl_private_course.setVisibility(View.VISIBLE);
				rl_private_course.setBackgroundResource(R.color.color_bg_deep);
				tv_coursestatus.setText(classStatus);
			} else if (!StringUtil.isEmpty(courseType)
					&& courseType.equals("团操课")) {
				tv_opp_btn.setVisibility(View.GONE);
				rl_date.setEnabled(false);
				iv_time_arrow.setVisibility(View.GONE);
				rl_private_course.setVisibility(View.VISIBLE);
				tv_coursestatus.setText("待上课");
				tv_opp_status.setText("约满");
				tv_opp_status.setBackgroundResource(R.drawable.gray_shape);
				// The server's class status replaces the "待上课" text set two lines above, so the
				// final status always comes from classStatus.
				tv_coursestatus.setText(classStatus);
			} else {
				tv_coursestatus.setText(classStatus);
			}
			// In record mode the booking button is shown only to coaches and hidden for everyone
			// else.
			if (isCoach) {
				tv_opp_btn.setVisibility(View.VISIBLE);
				rl_coach_details.setEnabled(false);
				iv_coach_arrow.setVisibility(View.GONE);
			} else {
				tv_opp_btn.setVisibility(View.GONE);
			}
		}
		tv_coursetype.setText(courseType);
		Logger.i(TAG, "picurl=" + picurl);
		Glide.with(this).load(picurl).error(R.drawable.ic_no_data).fitCenter()
				.into(iv_header);
		if (ToolBox.isEmpty(introduce)) {
			tv_course_introduction.setText("暂无课程信息介绍");
		} else {
			tv_course_introduction.setText(introduce);
		}
		tv_club_name.setText(clubname);
		tv_coach_name.setText(coachname);
		if (!StringUtil.isEmpty(starttime)) {
			tv_date.setText(starttime);
		}

		// The integer grade passes through a string to become a float, e.g. 4 gives 4.0 stars. The
		// label beside it reads like "4星(12)" with the comment count.
		room_ratingbar
				.setRating(Float.parseFloat(String.valueOf(grade)));
		tv_room.setText(grade + "星" + "(" + commentnum + ")");
		titleManger.setTitleText(coursename);
		if (buyType == 0) {// 购买
			tv_course_type_value.setText("使用购买课");

		} else if (buyType == 1) {// 赠送
			tv_course_type_value.setText("使用赠送课");

		} else if (buyType == 2) {
			tv_course_type_value.setText("使用免费课");
			
		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.tv_opp_btn:
			// 立即预约
			oppintment();
			break;
		case R.id.rl_phone:
			playPhone(coachphone);
			break;
		case R.id.rl_date:
			// 开始时间
			Intent intentCoachCourse = CreateIntent(CoachScheduleActivity.class);
			intentCoachCourse.putExtra("clubid", clubid);
			intentCoachCourse.putExtra("coachid", coachid);
			intentCoachCourse.putExtra("starttime", getNowDate());
			intentCoachCourse.putExtra("endtime", getAfterDate());
			startActivityForResult(intentCoachCourse, rescode);
			break;
		case R.id.rl_coach_details:
			// 教练
			Intent intent = CreateIntent(CoachDetailActivity.class);
			intent.putExtra("coachid", coachid);
			intent.putExtra("type", type);
			intent.putExtra("intentFlag", "PTCTAG");
			startActivity(intent);
			break;

		case R.id.rl_course_type:
			// 课程类型
			Intent intentCourseType = new Intent(this,
					CaochCourseTypeActvity.class);
			intentCourseType.putExtra("coachBuy", coachBuy);
			startActivityForResult(intentCourseType, COURSETYPE);
			break;
		default:
			break;
		}

	}

	public String getNowDate() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		return (df.format(new Date()));// new Date()为获取当前系统时间
	}

	/**
	 * Calendar.add carries the 30 days over into following months and years, and the result uses
	 * the same pattern as getNowDate.
	 */
	public String getAfterDate() {

		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, 30);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}

	/**
	 * 预约课程
	 */
	public void oppintment() {
		// 私教课
		if (courseType.equals("私教课")) {
			if (StringUtil.isEmpty(startdate)) {
				showToast("请选择预约时间");
				return;
			} else {
				// The wait dialog opened here is closed in orderCallBack.onFinished, which runs
				// after success or error.
				ProgressDialogManager.showWaiteDialog(CourseDetailsActivity.this, "正在预约...");
				PrivateCourseRequest param = new PrivateCourseRequest();
				param.coachid = coachid;// id
				param.storeid = clubid;
				param.course = courseid;// id
				param.coursePrice = priceId;// id
				param.classTime = startdate;
				param.coachBuy = coachBuy;// id
				param.buyType = buyType;
				dataService.ExpendingAccount_GP(CourseDetailsActivity.this,
						courseType, orderCallBack, param);
				return;
			}
		} else {
			// 团操课
			ProgressDialogManager.showWaiteDialog(CourseDetailsActivity.this, "正在预约...");
			PrivateCourseRequest param = new PrivateCourseRequest();
			param.groupCourseId = groupCourseId;
			dataService.ExpendingAccount_GP(CourseDetailsActivity.this,
					courseType, orderCallBack, param);
			return;
		}

	}

	/**
	 * Shared by both booking branches. On status 0 it reports success, sets result code 100 for
	 * the caller and closes the screen; otherwise it shows the server message.
	 */
	private CommonCallback<BaseResponse> orderCallBack = new CommonCallback<BaseResponse>() {

		@Override
		public void onSuccess(BaseResponse res) {
			String msg = res.getMsg();
			if (res.getStatus() == 0) {
				ToolBox.showToast(CourseDetailsActivity.this, "预约成功");
				setResult(100);
				finish();
			} else {
				ToolBox.showToast(CourseDetailsActivity.this, msg + "");
			}

		}

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable throwable, boolean arg1) {
			ToolBox.showToast(CourseDetailsActivity.this, "预约失败");

		}

		@Override
		public void onFinished() {
			ProgressDialogManager.cancelWaiteDialog();

		}
	};

	@Override
	public void initTitle() {
		titleManger = new TitleManager(this, "", this);
	}

	@Override
	public void initView() {
		// Injection must come first: the annotated view fields are null until ViewUtils fills
		// them, and the listeners below would fail without it.
		ViewUtils.inject(this, this);
		rl_phone.setOnClickListener(this);
		rl_coach_details.setOnClickListener(this);
		tv_opp_btn.setOnClickListener(this);
		rl_date.setOnClickListener(this);
		rl_course_type.setOnClickListener(this);
	}

	public void playPhone(final String phoneNumber) {
		View vpop = LayoutInflater.from(this).inflate(R.layout.pop_phone, null);
		// The popup covers the whole window and is created non-focusable; its two buttons either
		// place the call or dismiss it.
		final PopupWindow pop = new PopupWindow(vpop, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, false);
		Button btn_phone = (Button) vpop.findViewById(R.id.btn_phone);
		btn_phone.setText(phoneNumber);
		Button btn_quxiao = (Button) vpop.findViewById(R.id.btn_phone_quxiao);
		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately instead of opening the dialer, which Android
				// allows only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
				pop.dismiss();
			}
		});
		pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "buyId=" + "回调数据");
		// The branch is chosen by the result code each picker returns (101 for course type, 300
		// for time), not by the request code used to start it.
		switch (resultCode) {
		case 101:// 课程类型
			// The new buyType and coachBuy replace the earlier values and are what oppintment
			// sends on the next booking.
			buyType = data.getIntExtra("buyType", 0);
			coachBuy = data.getStringExtra("id");
			Logger.i(TAG, "buyId=" + buyId);
			if (buyType == 0) {
				tv_course_type_value.setText("使用购买课");
			} else if (buyType == 1) {
				tv_course_type_value.setText("使用赠送课");
			} else if (buyType == 2) {
				tv_course_type_value.setText("使用免费课");
			}
			tv_course_type_value.setTextColor(getResources().getColor(R.color.c_white));
			break;
		case 300:// 时间
			// The picker returns minutes only, so ":00" is appended to match the seconds pattern
			// used elsewhere, e.g. "yyyy-MM-dd 09:30" becomes "yyyy-MM-dd 09:30:00".
			startdate = data.getStringExtra("startdate") + ":00";
			tv_date.setText(startdate);
			tv_date.setTextColor(getResources().getColor(R.color.c_white));
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将字符串日期格式转换为Date日期格式
	 *
	 * @param strDate
	 * @return
	 */
	public Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Parsing with a ParsePosition returns null on unparseable input instead of throwing
		// ParseException.
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * 将日期字符串转换为 HH:mm 格式的时间
	 * 
	 * @return
	 */
	public String getDateTwo(String dateStr) {
		// Keeps only the clock part, e.g. an input ending in "09:30" returns "09:30".
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page as shown to YouMengSTA under the class name; onPause reports the
		// matching hide.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}

	/**
	 * 返回键退出本Activity
	 * 
	 * @param keyCode
	 *            键 id
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without calling setResult, so the caller does not receive the 100
		// that a successful booking sets.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
