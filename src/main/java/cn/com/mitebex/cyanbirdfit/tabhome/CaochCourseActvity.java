/*
 * Shows a paged, pull-to-refresh list of private courses fetched from the server, and opens a
 * detail screen when a row is tapped. onCreate shows a loading state and calls getData, which
 * requests the page held in indexPage. The activity is its own CommonCallback, so results return
 * to onSuccess or onError. onSuccess appends each page to myCourseList and copies the whole list
 * into the adapter. Pull-down restarts at page 1 and clears both lists; pull-up moves to the next
 * page unless isLoadFlag marks a request as pending, and connetServiceFail rolls the page back
 * when a later page fails.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.CourseMode;
import cn.com.mitebex.cyanbirdfit.response.CourseType;
import cn.com.mitebex.cyanbirdfit.response.NewAccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约私教课列表界面
 */
public class CaochCourseActvity extends SuperActivity implements
		CommonCallback<NewAccountCourseResponse> {
	private TitleManager titleManger;
	@ViewInject(R.id.ll_coach_list_btn)
	private LinearLayout ll_coach_list_btn;// 点击跳到教练列表界面

	@ViewInject(R.id.listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyAdaper adapter;
	private LoadProgressManager loadProgressManager;
	private View title_click_view;
	private DataService dataService;

	/**
	 * Set to true by getData and cleared by onSuccess and connetServiceFail, so pullUp sends no
	 * second page request while one is still pending.
	 */
	boolean isLoadFlag = false;

	/**
	 * One-based page number sent with each request; numOfpage is both the page size and the
	 * threshold for deciding that the first page was short.
	 */
	int indexPage = 1;
	int numOfpage = 10;
	String isgroup = "0";
	String time = "";
	String clubid = "";
	String typeId = "";

	private List<CourseType> myCourseTypeList = new ArrayList<CourseType>();
	/**
	 * Holds every page received since the last pullDown; the adapter keeps its own copy of these
	 * items.
	 */
	private List<CourseMode> myCourseList = new ArrayList<CourseMode>();

	/**
	 * Holds the status of the last response; onSuccess treats 0 as success and any other value as
	 * failure.
	 */
	int status = -200;
	private ImageView click_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oppintmentcourse_layout);
		// The loading state starts before the first request and is ended in onSuccess; on failure
		// connetServiceFail replaces it with a retry message.
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		dataService = new DataService();
		getData();

	}

	@Override
	public void onClick(View v) {

		// The refresh_image case retries from page 1 through pullDown, the same path as a
		// pull-down gesture.
		switch (v.getId()) {
		// 右上角预约记录按钮
		case R.id.title_right_text:
			Intent intentC = CreateIntent(CompletePrivateOppintmentCourseActivity.class);
			intentC.putExtra("intentFlag", true);
			startActivity(intentC);
			break;
		// 跳到教练界面
		case R.id.ll_coach_list_btn:

			Intent intent = CreateIntent(CoachListActvity.class);
			startActivity(intent);
			break;
		// 报错信息
		case R.id.refresh_image:
			pullDown();
			break;
		case R.id.title_left_text:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {

		titleManger = new TitleManager(this, "", this);
		titleManger.setTitleText("预约私教课");
		title_click_view = titleManger.title_click_view;
		click_image = titleManger.click_image;
		titleManger.showTextView(1, "预约记录");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this, this);
		listView = refreshListView.getRefreshableView();
		// BOTH allows pull-down refresh and pull-up load-more; onSuccess narrows this to
		// PULL_FROM_START once no more pages are expected.
		refreshListView.setMode(Mode.BOTH);
		// The empty footer is added before setAdapter, because older ListView versions accept
		// footers only before an adapter is set.
		listView.addFooterView(new ViewStub(this));
		adapter = new MyAdaper();
		listView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						switch (refreshView.getCurrentMode()) {
						case PULL_FROM_START:
							// Restores BOTH so that load-more works again after an end-of-data
							// result had limited the list to pull-down only.
							refreshListView.setMode(Mode.BOTH);
							pullDown();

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
	 * 测量view高度
	 */
	public int getHeight(View tv) {
		// Both specs are UNSPECIFIED with size 0, so the view reports its natural height without
		// any parent constraint.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		int myHeight = tv.getMeasuredHeight();
		return myHeight;
	}

	/**
	 * 刷新操作
	 */
	public void pullDown() {
		// Both lists are emptied before the fetch so that page 1 replaces the old rows instead of
		// being appended to them; isLoadFlag is not checked here.
		indexPage = 1;
		myCourseTypeList.clear();
		myCourseList.clear();
		adapter.removeAllData();
		getData();

	}

	/**
	 * 加载更多操作
	 */

	public void pullUp() {
		if (!isLoadFlag) {
			indexPage++;
			getData();
		}
	}

	/**
	 * 获取数据
	 */
	public void getData() {

		// The flag is set before the request is sent, so a quick pull-up cannot request the same
		// next page twice.
		isLoadFlag = true;
		AccountCourseRequest acr = new AccountCourseRequest();
		acr.type = "0";
		acr.setPage(indexPage);
		acr.setNum(numOfpage);
		dataService.CourseAccount_GP(this, this, acr);
	}

	@Override
	public void onCancelled(CancelledException cex) {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Network errors take the same path as a bad status: the refresh ends, a message is shown,
		// and a later page is rolled back.
		connetServiceFail();

	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(NewAccountCourseResponse res) {
		// The loading state, refresh animation and flag are all cleared before the status is
		// checked, so a failed status still leaves the list ready for a retry.
		loadProgressManager.end();
		refreshListView.onRefreshComplete();
		isLoadFlag = false;
		status = res.getStatus();
		res.getMsg();
		if (status != 0) {
			connetServiceFail();
		} else {
			List<CourseMode> courseList = res.getCourselist();
			if (courseList != null) {
				// 页面没数据即 没有约课信息
				if (courseList.size() == 0) {
					// An empty page 1 means there are no bookings at all; an empty later page
					// means the end of the data. In that case indexPage stays at the empty page,
					// load-more is switched off, and only a pull-down, which resets the page to 1,
					// remains.
					if (indexPage == 1) {
						loadProgressManager.showEmpty("亲，暂时还没有约课信息!");
					} else {
						refreshListView.setPullToRefreshEnabled(false);
						refreshListView.setMode(Mode.PULL_FROM_START);
						ToolBox.showToast(this, "没有更多数据了");
					}
				} else {
					// 首页不满一页时不再加载更多
					if (courseList.size() < numOfpage && indexPage == 1) {
						refreshListView.setPullToRefreshEnabled(false);
						refreshListView.setMode(Mode.PULL_FROM_START);
					}
					myCourseList.addAll(courseList);
					// The whole accumulated list is passed in each time, so the adapter's copy
					// always matches myCourseList.
					adapter.updateAdapter(myCourseList);

				}
			} else {
				// A status of 0 with a null course list is handled as a server failure.
				connetServiceFail();
			}
		}
	}

	/**
	 * 连接服务器失败,请重试
	 * 
	 */
	public void connetServiceFail() {
		refreshListView.onRefreshComplete();
		// A failure on page 1 shows the full-screen retry state. A failure on a later page shows a
		// toast and decrements the page: if page 3 fails, indexPage goes back to 2, and the next
		// pull-up requests page 3 again.
		if (indexPage == 1) {
			loadProgressManager.showRefresh("服务器连接失败,请重试");
		} else {
			ToolBox.showToast(this, "服务器连接失败,请重试");
			indexPage = indexPage - 1;
		}
		isLoadFlag = false;
	}

	/**
	 * ListView适配器
	 * 
	 */
	public class MyAdaper extends BaseAdapter {
		/**
		 * The adapter's private copy; updateAdapter and removeAllData are the only methods that
		 * change it.
		 */
		private List<CourseMode> listCourseList = new ArrayList<CourseMode>();

		/**
		 * 初始化数据
		 * 
		 * @param listCourseList
		 */
		public void updateAdapter(List<CourseMode> listCourseList) {
			// A null list is ignored. The list is cleared and then refilled rather than assigned,
			// so the adapter never shares the list object passed in.
			if (listCourseList != null) {
				this.listCourseList.clear();
				this.listCourseList.addAll(listCourseList);
				this.notifyDataSetChanged();
			}
		}

		/**
		 * 移除所有数据
		 */
		public void removeAllData() {
			listCourseList.clear();
			this.notifyDataSetChanged();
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

		/**
		 * These fields are filled by ViewUtils.inject for each newly inflated row and then copied
		 * into a ViewHoler. After that, they only point at the most recently inflated row.
		 */
		@ViewInject(R.id.tv_coach_name)
		private TextView tv_coach_name;
		@ViewInject(R.id.tv_course_name)
		private TextView tv_course_name;
		@ViewInject(R.id.tv_club_name)
		private TextView tv_club_name;
		@ViewInject(R.id.room_ratingbar)
		private RatingBar room_ratingbar;
		@ViewInject(R.id.tv_room)
		private TextView tv_room;
		@ViewInject(R.id.tv_course_number)
		private TextView tv_course_number;
		@ViewInject(R.id.iv_title_head)
		private ImageView iv_title_head;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoler holder;
			// A recycled row reuses the holder stored in its tag, so injection runs only for rows
			// that are new.
			if (convertView == null) {
				convertView = LayoutInflater.from(CaochCourseActvity.this)
						.inflate(R.layout.private_list_item, null);
				ViewUtils.inject(this, convertView);
				holder = new ViewHoler();
				holder.tv_coach_name = tv_coach_name;
				holder.tv_club_name = tv_club_name;
				holder.tv_course_name = tv_course_name;
				holder.tv_room = tv_room;
				holder.tv_course_number = tv_course_number;
				holder.iv_title_head = iv_title_head;
				holder.room_ratingbar = room_ratingbar;

				convertView.setTag(holder);

			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			final CourseMode course = listCourseList.get(position);
			holder.tv_coach_name.setText(course.coachName);
			holder.tv_course_name.setText("(" + course.courseName + ")");
			holder.tv_club_name.setText(course.storeName);
			// The rating bar takes the grade through a string round-trip. tv_room shows the grade
			// as a float plus the comment count; for a grade of 4.5 with 12 comments it reads
			// "4.5(12)".
			holder.room_ratingbar.setRating(Float.parseFloat(String
					.valueOf(course.getGrade())));
			holder.tv_room.setText(new StringBuilder().append(
					(float) course.getGrade() + "")
					+ "(" + course.getCommentnum() + ")");
			holder.tv_course_number.setText(new StringBuilder().append(
					course.coachCourseNum).toString());
			// A new listener is set on each bind. It reads the item at click time, using the
			// position captured when the row was bound.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every extra comes from the clicked row's CourseMode, together with fixed
					// flags that mark a private-course booking.
					Intent intent = CreateIntent(CourseDetailsActivity.class);
					CourseMode info = listCourseList.get(position);
					String courseid = info.courseId;
					String clubname = info.storeName;
					intent.putExtra("courseid", courseid);
					intent.putExtra("coursetype", info.courseType);
					intent.putExtra("coursename", info.courseName);
					intent.putExtra("coachid", info.coachId);
					intent.putExtra("clubid", info.storeId);
					intent.putExtra("clubname", clubname);
					intent.putExtra("isintentflag", true);
					intent.putExtra("isPrivateCourse", true);
					intent.putExtra("coachBuy", info.coachBuy);
					intent.putExtra("picurl", info.coursePic);
					intent.putExtra("priceId", info.priceId);
					intent.putExtra("expendCourseType", info.expendCourseType);
					intent.putExtra("type", "private");
					intent.putExtra("residuecourse", info.surplusNum);
					intent.putExtra("maxOrderNum", info.maxOrderNum);
					intent.putExtra("grade", info.getGrade());
					intent.putExtra("coachname", info.coachName);
					intent.putExtra("commentnum", info.commentnum);
					intent.putExtra("introduce", info.description);
					intent.putExtra("starttime", info.getStarttime());
					intent.putExtra("endtime", info.getEndtime());
					startActivity(intent);

				}
			});

			// 加载图片
			Glide.with(CaochCourseActvity.this).load(course.coursePic)
					.error(R.drawable.ic_no_data).into(holder.iv_title_head);

			return convertView;
		}

		/**
		 * Keeps one row's views in the row's tag so that getView skips the lookups when it
		 * recycles that row.
		 */
		public class ViewHoler {
			TextView tv_coach_name;
			TextView tv_club_name;
			TextView tv_course_name;
			RatingBar room_ratingbar;
			TextView tv_room;
			TextView tv_course_number;
			ImageView iv_title_head;
		}
	}

	/**
	 * onResume and onPause report the same class name to the analytics helper, so each resume has
	 * a matching pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 所有当前activity生命周期方法调用，不可缺少
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 所有当前activitypause生命周期调用，不可缺少
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());
	}
}
