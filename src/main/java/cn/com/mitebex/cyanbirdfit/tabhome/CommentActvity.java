/*
 * Shows one booked course and lets the user rate it and write a comment. onCreate reads courseid,
 * clubid and consumetype from the launching Intent and fetches the course info; on success the
 * course name, time range, store and coach views are filled. Tapping submit builds an
 * AppraiseCourseRequest from the text box and the star rating and posts it, with this activity as
 * the callback. The wait dialog opened before posting is closed in onFinished, and only a response
 * status of 0 closes the screen. The @ViewInject fields are filled in initTitle, so initTitle has
 * to run before initView uses them.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AppraiseCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.response.CourseInfoResponse;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentActvity extends SuperActivity implements
		CommonCallback<BaseResponse> {

	@ViewInject(R.id.room_ratingbar)
	private RatingBar room_ratingbar;

	private TitleManager titleManager;

	@ViewInject(R.id.et_context)
	private EditText et_context;

	@ViewInject(R.id.tv_store_name)
	private TextView tv_store_name;

	@ViewInject(R.id.tv_course_name)
	private TextView tv_course_name;

	@ViewInject(R.id.tv_coach_name)
	private TextView tv_coach_name;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_scorers)
	private TextView tv_scorers;
	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;

	private String courseid;
	private String clubid;
	private int consumetype;
	private DataService dataService = new DataService();
	/**
	 * Status of the last submit response; it stays -200 until a response arrives.
	 */
	int status = -200;

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.comment_layout);
		courseid = getIntent().getStringExtra("courseid");
		clubid = getIntent().getStringExtra("clubid");
		// Defaults to 0 when the extra is missing; the same value goes to the course lookup and to
		// the request's type.
		consumetype = getIntent().getIntExtra("consumetype", 0);
		getaData();
	}

	public void getaData() {
		// The course is identified by the club, course and consume type taken from the Intent.
		dataService.CourseInfo_GG(this, null, 0,
				new CommonCallback<CourseInfoResponse>() {
					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onError(Throwable throwable, boolean arg1) {
						ToolBox.showToast(CommentActvity.this, "课程信息获取失败");
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(CourseInfoResponse res) {
						if (res.getStatus() == 0) {
							tv_course_name.setText(res.getCoursename());
							Logger.i("时间==",
									"time=" + getDate(res.getStarttime()));
							// Renders as the yyyy-MM-dd date, two spaces, the start HH:mm:ss, "~"
							// and the end HH:mm:ss; the date is taken from the start time only.
							tv_time.setText(getDate(res.getStarttime()) + "  "
									+ getTime(res.getStarttime()) + "~"
									+ getTime(res.getEndtime()));
							tv_store_name.setText(res.getStorename());
							tv_coach_name.setText(res.getCoachname());
						} else {
							ToolBox.showToast(CommentActvity.this,
									res.getMsg());
						}
					}
				}, clubid, courseid, consumetype);
	}

	/**
	 * Parsing with a ParsePosition returns null instead of throwing when the text does not match
	 * yyyy-MM-dd HH:mm:ss.
	 */
	public Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * Re-parses the full timestamp and keeps only the clock part.
	 */
	public String getTime(String dateStr) {
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	public String getDate(String dateStr) {
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	public void submitData() {
		String context = et_context.getText().toString();

		ProgressDialogManager.showWaiteDialog(this, "正在提交...");
		AppraiseCourseRequest ar = new AppraiseCourseRequest();
		ar.setCourseid(courseid);
		ar.setCommentcon(context);
		// The cast drops any fraction, so 3.5 stars is sent as "3"; the score travels as a string.
		ar.setCoachscore((int) room_ratingbar.getRating() + "");
		ar.setClubid(clubid);
		ar.type = consumetype;
		dataService.AppraiseCourse_GG(this, null, 0, this, ar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.tv_submit:
			submitData();
			break;
		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		// Fills every @ViewInject field from the content view, which must be set beforehand.
		ViewUtils.inject(this, this);
		titleManager = new TitleManager(this, "评价", this);
	}

	@Override
	public void initView() {
		tv_submit.setOnClickListener(this);
		room_ratingbar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Shows the whole-number score, so 4.5 stars displays as "4分".
						tv_scorers.setText((int) room_ratingbar.getRating()
								+ "分");
					}
				});
	}

	@Override
	public void onCancelled(CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean arg1) {
		ToolBox.showToast(this, "提交失败，请重试");
	}

	@Override
	public void onFinished() {
		// Runs after either onSuccess or onError, so the dialog from submitData closes in both
		// cases.
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onSuccess(BaseResponse res) {
		status = res.getStatus();
		// The server message is shown either way, but only status 0 leaves the screen.
		if (status == 0) {
			ToolBox.showToast(this, res.getMsg());
			finish();
		} else {
			ToolBox.showToast(this, res.getMsg());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page to the stats helper under the class name; onPause reports the matching
		// leave.
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());
	}
}
