/*
 * Lists the user's course booking records in a pull-to-refresh list, one page of numOfpage records
 * at a time. getData sets isLoadFlag and requests page indexPage. onSuccess appends that page to
 * myCourseList and hands the whole accumulated list to the adapter. pullDown resets to page 1 and
 * clears everything before reloading, while pullUp asks for the next page only when no request is
 * pending. Failures go through connetServiceFail, which shows a retry view on page 1, or shows a
 * toast and rolls indexPage back on later pages. The calendar button opens CourseCalendarActivity
 * for a result; result code 200 stores the chosen date in time and reloads from page 1.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.Club;
import cn.com.mitebex.cyanbirdfit.response.CourseRecordListResponse;
import cn.com.mitebex.cyanbirdfit.response.CourseRecordListResponse.DatasBean;
import cn.com.mitebex.cyanbirdfit.response.CourseType;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One callback serves both first-page and later-page loads, so every branch in onSuccess and
 * connetServiceFail decides what to do from indexPage.
 */
public class CompletePrivateOppintmentCourseActivity extends SuperActivity
		implements CommonCallback<CourseRecordListResponse> {

	private TitleManager titleManger;
	@ViewInject(R.id.listview)
	private PullToRefreshListView refreshListView;
	private LoadProgressManager loadProgressManager;
	private ListView listView;
	private MyAdaper adapter;
	private TextView tv_course_name, tv_club;
	private ViewPager viewPager;
	private ImageView iv_arrow_one, iv_arrow_two;
	private RelativeLayout rl_club, rl_all_course;
	private View viewHeader;
	private PopupWindow popupWindowCourse;
	private View calendar_view;
	private int screenHeight;
	private View title_click_view;
	private String clubid = "";
	/**
	 * Tags the calendar launch; onActivityResult ignores results that come back with any other
	 * code.
	 */
	private int requestCode = 100;
	private Dialog aDialog;
	private PopupWindow popupWindow;
	private View v;
	/**
	 * True from getData until onSuccess or connetServiceFail clears it; pullUp checks it so only
	 * one next-page request is pending at a time.
	 */
	boolean isLoadFlag = false;
	/**
	 * indexPage counts from 1; numOfpage is sent as the page size.
	 */
	int indexPage = 1, numOfpage = 10;
	private List<CourseType> myCourseTypeList = new ArrayList<CourseType>();
	private List<Club> myClubList = new ArrayList<Club>();
	/**
	 * Accumulates every page loaded since the last pullDown; the adapter keeps its own copy.
	 */
	private List<DatasBean> myCourseList = new ArrayList<DatasBean>();
	String time = "";
	int status=-200;

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.oppintmentcourse_layout);
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		loadProgressManager.end();
		// titleManger is created in initTitle, so this line depends on initTitle having run
		// already.
		titleManger.setTitleText("预约记录");
		// Must be set before getData, which uses it right away.
		dataService = new DataService();
		getData();
	}

	private DataService dataService;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.right_image:
			Intent intent = CreateIntent(CourseCalendarActivity.class);
			intent.putExtra("title", "已约课程");
			startActivityForResult(intent, requestCode);
			break;
		case R.id.refresh_image:
			// The manual refresh shows a wait dialog, which onFinished closes; a pull gesture
			// reloads without it.
			pullDown(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		titleManger = new TitleManager(this, "", this);
		title_click_view = titleManger.title_click_view;
		titleManger.showImageView(1, R.drawable.calendar_icon);
	}

	@Override
	public void initView() {
		// Inject must come before the next line, which reads the injected refreshListView.
		screenHeight = CalazovaPreferenceManager.getScreenHeight(this);
		ViewUtils.inject(this, this);
		listView = refreshListView.getRefreshableView();
		// Allows pulling at both ends. onSuccess narrows this to PULL_FROM_START once the last
		// page is reached, and a pull from the start restores BOTH.
		refreshListView.setMode(Mode.BOTH);
		listView.addFooterView(new ViewStub(this));
		adapter = new MyAdaper();
		listView.setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						switch (refreshView.getCurrentMode()) {
						case PULL_FROM_START:
							refreshListView.setMode(Mode.BOTH);
							pullDown(false);
							break;
						case PULL_FROM_END:
							pullUp();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Measures the view with no size limits and returns its natural height, so it works before the
	 * view has been laid out.
	 */
	public int getHeight(View tv) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		int myHeight = tv.getMeasuredHeight();
		return myHeight;
	}

	public void pullDown(boolean refresflag) {
		if (refresflag) {
			ProgressDialogManager.showWaiteDialog(this, "正在加载...");
		}
		// Reset to the first page, so onSuccess and connetServiceFail treat the coming response as
		// the first load.
		indexPage = 1;
		myCourseTypeList.clear();
		myCourseList.clear();
		// Clears and notifies, so the list redraws empty until the next updateAdapter call.
		adapter.removeAllData();
		getData();
	}

	public void pullUp() {
		// No page bump while a load is in flight, so fast repeated pulls cannot skip a page.
		if (!isLoadFlag) {
			indexPage++;
			getData();
		}
	}

	public void getData() {
		isLoadFlag = true;
		dataService.CourseRecord_GP(this, this, indexPage, numOfpage);
	}

	public class MyAdaper extends BaseAdapter {
		@ViewInject(R.id.tv_course_name)
		private TextView tv_course_name;
		@ViewInject(R.id.tv_time)
		private TextView tv_time;
		@ViewInject(R.id.tv_date)
		private TextView tv_date;
		@ViewInject(R.id.tv_number)
		private TextView tv_number;
		@ViewInject(R.id.tv_class_rank)
		private TextView tv_class_rank;
		@ViewInject(R.id.tv_club_name)
		private TextView tv_club_name;
		@ViewInject(R.id.tv_opp_status)
		private TextView tv_opp_status;
		@ViewInject(R.id.tv_course_type)
		private TextView tv_course_type;
		private List<DatasBean> listCourseList = new ArrayList<>();

		/**
		 * A null list is ignored and the current rows are kept; otherwise the contents are
		 * replaced rather than appended.
		 */
		public void updateAdapter(List<DatasBean> listCourseList) {
			if (listCourseList != null) {
				this.listCourseList.clear();
				this.listCourseList.addAll(listCourseList);
				notifyDataSetChanged();
			}
		}

		public void removeAllData() {
			this.listCourseList.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listCourseList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoler holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						CompletePrivateOppintmentCourseActivity.this).inflate(
						R.layout.oppintment_course_list_item, null);
				// Injection writes into the adapter fields, which the next inflate overwrites, so
				// the references are copied into this row's holder.
				ViewUtils.inject(this, convertView);
				holder = new ViewHoler();
				holder.tv_course_name = tv_course_name;
				holder.tv_class_rank = tv_class_rank;
				holder.tv_club_name = tv_club_name;
				holder.tv_number = tv_number;
				holder.tv_date = tv_date;
				holder.tv_time = tv_time;
				holder.tv_opp_status = tv_opp_status;
				holder.tv_course_type = tv_course_type;
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			// Reset on every bind because rows are recycled.
			holder.tv_opp_status.setVisibility(View.GONE);
			holder.tv_course_type.setVisibility(View.GONE);
			DatasBean course = listCourseList.get(position);
			holder.tv_course_name.setText(course.courseName);
			holder.tv_club_name.setText(course.coachName + "·" + course.storeName);
			// 0 is labelled a private course and 1 a group class. Any other value leaves the label
			// as this recycled view last had it.
			if (course.courseType == 0) {
				holder.tv_number.setText("私教课");
				holder.tv_number.setBackgroundResource(R.drawable.yellow_shape);
			} else if (course.courseType == 1) {
				holder.tv_number.setText("团操课");
				holder.tv_number
						.setBackgroundResource(R.drawable.light_green_shape);
			}
			// A start time ending in 09:30 and an end time ending in 10:30 display as
			// "09:30~10:30".
			String startTime = getTime(course.getStarttime());
			String endTime = getTime(course.getEndtime());
			holder.tv_time.setText(new StringBuilder().append(startTime)
					.append("~").append(endTime).toString());
			String date = getDate(course.getStarttime());
			holder.tv_date.setText(date);
			// The listener is set on every bind, so a recycled view always opens the record at its
			// current position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = CreateIntent(CourseDetailsActivity.class);
					DatasBean info = listCourseList.get(position);
					// "isRecord" and "type" mark the details screen as opened from the booking
					// records.
					intent.putExtra("id", info.id);
					intent.putExtra("isRecord", true);
					intent.putExtra("type", "record");
					intent.putExtra("courseType", info.courseType);
					startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHoler {
			TextView tv_course_name;
			TextView tv_time;
			TextView tv_date;
			TextView tv_number;
			TextView tv_class_rank;
			TextView tv_club_name;
			TextView tv_opp_status;
			TextView tv_course_type;
		}
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onError(Throwable throwable, boolean arg1) {
		connetServiceFail();
	}

	@Override
	public void onFinished() {
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onSuccess(CourseRecordListResponse res) {
		loadProgressManager.end();
		refreshListView.onRefreshComplete();
		// Clearing the flag here lets the next pullUp go ahead.
		isLoadFlag = false;
		status = res.getStatus();
		String msg = res.getMsg();
		if (status != 0) {
			connetServiceFail();
		} else {
			List<DatasBean> courseList = res.getDatas();
			// A success status with no data list is handled like a connection failure.
			if (courseList == null) {
				connetServiceFail();
			} else if (courseList.size() == 0) {
				// An empty first page shows the empty state. An empty later page stops pull-up and
				// leaves indexPage on that empty page.
				if (indexPage == 1) {
					loadProgressManager.showEmpty("亲，暂时还没有约课信息!");
				} else {
					refreshListView.setPullToRefreshEnabled(false);
					refreshListView.setMode(Mode.PULL_FROM_START);
					ToolBox.showToast(this, "没有更多数据了");
				}
			} else {
				// A first page shorter than 10 holds every record, so pull-up is turned off. A
				// short later page leaves pull-up on, and the next pull gets an empty page.
				if (courseList.size() < 10) {
					if (indexPage == 1) {
						refreshListView.setPullToRefreshEnabled(false);
						refreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
				myCourseList.addAll(courseList);
				// updateAdapter clears before copying, so passing the whole accumulated list does
				// not duplicate rows.
				adapter.updateAdapter(myCourseList);
			}
		}
	}

	public void connetServiceFail() {
		refreshListView.onRefreshComplete();
		// On a later page the increment from pullUp is undone: if page 3 fails, indexPage goes
		// back to 2 and the next pull-up asks for page 3 again.
		if (indexPage == 1) {
			loadProgressManager.showRefresh("服务器连接失败,请重试");
		} else {
			ToolBox.showToast(this, "服务器连接失败,请重试");
			indexPage--;
		}
		isLoadFlag = false;
	}

	/**
	 * Uses minutes-only precision. Parsing stops after the pattern, so a trailing ":ss" is
	 * ignored, and text that does not match returns null.
	 */
	public Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	public String getTime(String dateStr) {
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	public String getDate(String dateStr) {
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	@Override
	protected void onActivityResult(int reqcode, int resultcode, Intent intent) {
		super.onActivityResult(reqcode, resultcode, intent);
		if (reqcode != requestCode) {
			return;
		}
		// Only result code 200 carries the chosen date in the "date" extra.
		if (resultcode != 200) {
			return;
		}
		time = intent.getStringExtra("date");
		pullDown(true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page to the stats helper under the class name; onPause reports the matching
		// leave.
		YouMengSTA.getInstance().FragmentActivity_onResume(this,this.getClass().getName());
	}
	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,this.getClass().getName());
	}
}
