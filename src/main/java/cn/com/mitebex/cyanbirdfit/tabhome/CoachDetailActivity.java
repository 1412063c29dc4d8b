/*
 * Shows one coach's profile, fetched by the "coachid" intent extra through DataService with this
 * activity as the callback. onCreate starts the loading indicator and sends the request. onSuccess
 * ends the indicator, fills the header, rating, level, published-course count and three text
 * sections, then sizes the five star-share bars; onError or a non-zero status shows a retry
 * message instead. Taps close the screen, open the comment list, open course booking for this
 * coach, or raise a popup that calls the mobile number from the response. Resume and pause are
 * reported to YouMengSTA.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.CoachInfoResponse;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 教练信息
 */
public class CoachDetailActivity extends SuperActivity implements
		org.xutils.common.Callback.CommonCallback<CoachInfoResponse> {

	private static final String TAG = CoachDetailActivity.class
			.getSimpleName();
	private TitleManager titleManager;
	private DataService dataService = new DataService();
	private ImageView iv_header;
	private TextView tv_coach_name;
	private TextView tv_course;
	private TextView tv_club_name;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_coach_rank;
	private TextView tv_percent_five;
	private TextView tv_percent_four;
	private TextView tv_percent_three;
	private TextView tv_percent_two;
	private TextView tv_percent_one;
	private TextView tv_course_number;
	private TextView tv_room;
	private ProgressBar progress_five;
	private ProgressBar progress_four;
	private ProgressBar progress_three;
	private ProgressBar progress_two;
	private ProgressBar progress_one;
	private ImageView iv_arrow_right;
	private RatingBar room_ratingbar;
	private RelativeLayout rl_release; // 发布课程
	private LinearLayout ll_right;
	/**
	 * Star-share data as onWindowFocusChanged reads it: index 0 is one star and index 4 is five
	 * stars. Bar values are percents from 0 to 100, and labels hold the text shown before "%".
	 */
	int[] progressNumberDate = new int[5];
	String[] percentNumberDate = new String[5];
	/**
	 * Holds the last response status; -200 only marks that no response has arrived yet, and
	 * onSuccess treats any value but 0 as failure.
	 */
	int status = -200;


	// 教练id
	private String coachid;
	private String courseid;
	private String clubid;
	private String clubname;
	private String type;
	private String intentFlag;
	private LoadProgressManager loadProgressManager;

	private View viewHeader;


	@ViewInject(R.id.iv_call_phone)
	private ImageView iv_call_phone;
	/**
	 * Starts empty, so a tap on the call icon before the response arrives opens the popup with no
	 * number; onSuccess replaces it with the coach's mobile.
	 */
	String phoneNumber="";

	@ViewInject(R.id.tv_appraise)
	private TextView tv_appraise;
	@ViewInject(R.id.tv_specialty)
	private TextView tv_specialty;
	@ViewInject(R.id.tv_honor)
	private TextView tv_honor;

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.private_info_header);
		// Sets every bar to 0 and every label to "0", so a focus change before data arrives draws
		// empty bars instead of labels reading "null%".
		for (int i = 0; i < 5; i++) {
			progressNumberDate[i] = 0;
			percentNumberDate[i] = "0";
		}
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		// The request reads this field, so it must be set before getData runs.
		coachid = getIntent().getStringExtra("coachid");
		type = getIntent().getStringExtra("type");
		getData();
	}

	public void getData() {
		dataService.CoachInfo_GP(this, this, coachid);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.right_image:
			Intent intentC = CreateIntent(CommentActvity.class);
			intentC.putExtra("courseid", courseid);
			intentC.putExtra("coachid", coachid);
			startActivity(intentC);
			break;
		case R.id.rl_release: // 约见教练的发布课程
			Intent intent = new Intent(this,
					OppintmentCourseNewActivity.class);
			intent.putExtra("coachid", coachid);
			intent.putExtra("fromtype", type);
			intent.putExtra("isCoach", true);
			startActivity(intent);
			break;
			case R.id.iv_call_phone:
				playPhone(phoneNumber);
				break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		titleManager = new TitleManager(this, "", this);
		titleManager.setTitleText("教练信息");

	}

	@Override
	public void initView() {

		// Read before any bar is sized, since myProgress derives every bar width from screenWidth.
		screenWidth = CalazovaPreferenceManager.getScreenWidth(this);

		iv_header = (ImageView) findViewById(R.id.iv_title_head);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		tv_coach_name = (TextView) findViewById(R.id.tv_coach_name);
		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_club_name = (TextView) findViewById(R.id.tv_club_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_coach_rank = (TextView) findViewById(R.id.tv_coach_rank);

		tv_course_number = (TextView) findViewById(R.id.tv_course_number);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		tv_room = (TextView) findViewById(R.id.tv_room);

		rl_release = (RelativeLayout) findViewById(R.id.rl_release);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		rl_release.setOnClickListener(this);

		iv_call_phone.setOnClickListener(this);

		initProgress();

		intentFlag = getIntent().getStringExtra("intentFlag");


	}

	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException ex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		connetServiceFail();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(CoachInfoResponse res) {
		// The indicator ends on every response, including one with a non-zero status, which then
		// shows the retry message.
		loadProgressManager.end();
		status = res.getStatus();
		if (status != 0) {
			connetServiceFail();
		} else {
			// On load failure the ic_header drawable is shown; otherwise the image is
			// centre-cropped square with corner radius 4.
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setIgnoreGif(false).setFailureDrawableId(R.drawable.ic_header)
					.setSquare(true).setRadius(4).setCrop(true)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
			x.image().bind(iv_header, res.data.headurl, imageOptions);
			phoneNumber=res.data.mobile;
			tv_coach_name.setText(res.data.coachName);
			tv_club_name.setText(res.data.clubname);
			tv_sex.setText(res.data.sex);

			tv_age.setText(res.data.age + "岁");
			// String.valueOf followed by Float.parseFloat turns grade into a float whatever its
			// declared form; text that is not a number throws NumberFormatException out of
			// onSuccess.
			room_ratingbar.setRating(Float.parseFloat(String.valueOf(res.data.grade)));
			// Builds grade, the star mark and the comment count in brackets, e.g. grade 4.5 with
			// 12 comments gives "4.5星(12)".
			tv_room.setText(res.data.grade + "星" + "(" + res.data.commentNum + ")");
			tv_coach_rank.setText(res.data.coachLevel);
			tv_course_number.setText(res.data.publishedNum + "");
			// With nothing published, the arrow and right-hand area are hidden and a placeholder
			// replaces the course text. The release row is disabled, so its click no longer opens
			// booking.
			if (res.data.publishedNum == 0){
				iv_arrow_right.setVisibility(View.GONE);
				ll_right.setVisibility(View.GONE);
				tv_course.setText("尚未发布课程");
				rl_release.setEnabled(false);
			}

			//教练自我评价
			if (!StringUtil.isEmpty(res.data.resume)){
				tv_appraise.setText(res.data.resume);
			}else{
				tv_appraise.setText("教练尚未填写自我评价");
			}
			//教练特长
			if (!StringUtil.isEmpty(res.data.forte)) {
				tv_specialty.setText(res.data.forte);
			}else{
				tv_specialty.setText("教练尚未填写特长 ");
			}
			//教练荣誉
			if (!StringUtil.isEmpty(res.data.honor)) {
				tv_honor.setText(res.data.honor);
			}else{
				tv_honor.setText("教练尚未填写荣誉");
			}



			try {
				// Calls the focus handler directly so the bars are redrawn after data arrives even
				// if the window already has focus; any exception is printed and swallowed.
				onWindowFocusChanged(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void connetServiceFail() {
		loadProgressManager.showRefresh("服务器连接失败,请重试");
	}
	/**
	 * Width in pixels of the most recently sized bar; each myProgress call overwrites it.
	 */
	int progressWidh=0;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars are drawn in five-to-one order from the shared arrays; losing focus changes
		// nothing.
		if(hasFocus){
			myProgress(progress_five, tv_percent_five, progressNumberDate[4], percentNumberDate[4]);
			myProgress(progress_four, tv_percent_four, progressNumberDate[3], percentNumberDate[3]);	
			myProgress(progress_three, tv_percent_three, progressNumberDate[2], percentNumberDate[2]);
			myProgress(progress_two, tv_percent_two, progressNumberDate[1], percentNumberDate[1]);		
			myProgress(progress_one, tv_percent_one, progressNumberDate[0], percentNumberDate[0]);
		}
				
	}
	private int screenWidth = 0;
	/**
	 * Sets the bar value and its label, resizes the bar from the screen width, then pulls the
	 * label back by the bar's unfilled length.
	 */
	public void myProgress(ProgressBar progress, TextView tv_text, int progressNum, String percentContext)
	{
		progress.setProgress(progressNum);
		tv_text.setText(" "+percentContext + "%");
		// getLeft is 0 until layout has run. Example: screenWidth 1080 and a left of 40 give a
		// width of 1080 - 3*40 = 960.
		int progressMarginLeft=progress.getLeft();
		progressWidh=(screenWidth-progressMarginLeft*3);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressWidh, 5);
		// The bar's left margin is half of the header image's left edge.
		params.leftMargin = iv_header.getLeft()/2;
		progress.setLayoutParams(params);	
		
		// Integer arithmetic: at progress 25 the unfilled length is 960 - 960*25/100 = 720, so the
		// label gets leftMargin -720.
		int myL = progressWidh-progressWidh*progress.getProgress()/100;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin = -myL;
		tv_text.setLayoutParams(p);
	}

	public void initProgress()
	{
		this.progress_five = (ProgressBar) findViewById(R.id.progress_five);
		this.tv_percent_five=(TextView)findViewById(R.id.tv_percent_five);
		this.progress_four = (ProgressBar) findViewById(R.id.progress_four);
		this.tv_percent_four=(TextView)findViewById(R.id.tv_percent_four);
		this.progress_three = (ProgressBar) findViewById(R.id.progress_three);
		this.tv_percent_three=(TextView)findViewById(R.id.tv_percent_three);
		this.progress_two = (ProgressBar) findViewById(R.id.progress_two);
		this.tv_percent_two=(TextView)findViewById(R.id.tv_percent_two);
		this.progress_one = (ProgressBar) findViewById(R.id.progress_one);
		this.tv_percent_one=(TextView)findViewById(R.id.tv_percent_one);
	}
	/**
	 * Shows a full-screen, non-focusable popup with the number as a button label. Tapping the
	 * number sends ACTION_CALL with a "tel:" URI, which places the call directly and needs the
	 * CALL_PHONE permission, then closes the popup; cancel only closes it.
	 */
	public void playPhone(final String phoneNumber) {

		View vpop= LayoutInflater.from(this).inflate(R.layout.pop_phone, null);
		final PopupWindow pop=new PopupWindow(vpop,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
		Button btn_phone= (Button) vpop.findViewById(R.id.btn_phone);
		btn_phone.setText(phoneNumber);
		Button btn_phone_quxiao= (Button) vpop.findViewById(R.id.btn_phone_quxiao);

		btn_phone_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				startActivity(intent);
				pop.dismiss();
			}
		});
		pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Rounds half-up to two decimals, e.g. 3.14159 gives 3.14. new BigDecimal(double) keeps the
	 * exact binary value, so 2.675, stored slightly below that, gives 2.67.
	 */
	public double getDouble(double num)
	{
		BigDecimal bigdecimal=new BigDecimal(num);
		BigDecimal bigdecimal2=bigdecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		double num2=bigdecimal2.doubleValue();
		return num2;
	}
	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
	}
	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
	}


}
