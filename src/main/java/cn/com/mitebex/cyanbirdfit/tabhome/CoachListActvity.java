/*
 * Lists a club's coaches page by page in a pull-to-refresh list, using the "clubid" intent extra
 * and this activity as the DataService callback. getData sends the current page; onSuccess appends
 * that page to myCourseList and copies the whole list into the adapter. connetServiceFail rolls
 * back a failed later page. Pulling down or tapping refresh restarts from page 1, and pulling up
 * asks for the next page unless a request is running. Tapping a row opens CoachDetailActivity for
 * that coach.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.CoachCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.CourseMode;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练列表
 */
public class CoachListActvity extends SuperActivity implements
		org.xutils.common.Callback.CommonCallback<CoachCourseResponse> {


	private TitleManager titleManger;
	private View header;
	private ImageView click_image,iv_sex,iv_title_head;
	private View title_click_view;
	// 下拉刷新
	@ViewInject(R.id.listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyAdaper adapter;
	private DataService dataService;
	/**
	 * True from getData until the success or failure handler clears it; pullUp checks it so only
	 * one next-page request runs at a time, while pullDown ignores it.
	 */
	boolean isLoadFlag = false;
	private TextView tv_coach_name,tv_coach_rank,tv_age,tv_room;
	private RatingBar room_ratingbar;

	/**
	 * One-based page number sent with each request; numOfpage is the page size.
	 */
	int indexPage = 1;
	int numOfpage = 10;
	private int isable;
	/**
	 * Every loaded page in order; the adapter keeps its own copy, refreshed after each append.
	 */
	private List<CourseMode> myCourseList = new ArrayList<CourseMode>();

	int status = -200;
	private String coachphone;
	private String coachid;// 教练id
	private String clubid;
	private LoadProgressManager loadProgressManager;

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.oppintmentcourse_layout);
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		loadProgressManager.end();
		coachid = getIntent().getStringExtra("coachid");
		clubid = getIntent().getStringExtra("clubid");
		dataService = new DataService();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.refresh_image:
			pullDown();
			break;
		case R.id.ll_coach_list_btn:
			 pullDown();
			 break;
		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		titleManger = new TitleManager(this, "", this);
		titleManger.setTitleText("俱乐部私教");
		title_click_view = titleManger.title_click_view;
		click_image = titleManger.click_image;
	}

	@Override
	public void initView() {

		// Must run before refreshListView is used, since that field is assigned only through its
		// @ViewInject annotation.
		ViewUtils.inject(this, this);

		listView = refreshListView.getRefreshableView();
		// BOTH allows pull-down refresh and pull-up paging. onSuccess narrows it to
		// PULL_FROM_START once no more pages are expected, and a pull-down restores BOTH.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdaper();

		listView.setAdapter(adapter);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				switch (refreshView.getCurrentMode()) {
				case PULL_FROM_START:
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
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

	public void pullDown() {
		// Clears both the activity list and the adapter rows before requesting page 1, so the new
		// first page is not appended to old rows.
		indexPage = 1;
		myCourseList.clear();
		adapter.removeAllData();
		getData();
	}

	public void pullUp() {

		if (!isLoadFlag) {
			// The page advances before the request, and connetServiceFail steps it back if that
			// page fails: page 3 failing returns indexPage to 2, so the next pull-up asks for 3
			// again.
			indexPage++;
			getData();

		}
	}

	public void getData() {
		isLoadFlag = true;
		dataService.CoachCourseAccount_GG(this, null, 0, this, clubid, "", indexPage, numOfpage);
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
	public void onSuccess(CoachCourseResponse res) {
        loadProgressManager.end();
		// Stops the pull animation and clears the busy flag before any status check, so every
		// response, good or bad, allows the next pull.
		refreshListView.onRefreshComplete();
		isLoadFlag = false;
		status = res.getStatus();
		res.getMsg();
		if (status != 0) {
			connetServiceFail();
		} else {

			isable = res.getIsable();
			List<CourseMode> courseList = res.getCourselist();
			// A null list counts as failure. An empty list on page 1 shows the empty state; on a
			// later page it marks the end by disabling pulling, keeping start-only mode and
			// showing a toast.
			if (courseList == null) {
				connetServiceFail();
			} else if (courseList.size() == 0) {
				if (indexPage == 1) {
					loadProgressManager.showEmpty("亲，暂时还没有私教课程信息!");
				}
				else {
					refreshListView.setPullToRefreshEnabled(false);
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					ToolBox.showToast(CoachListActvity.this, "没有更多数据了");
				}

			} else {
				// A first page shorter than numOfpage, e.g. 7 of 10, means no further pages exist,
				// so paging is switched off before the rows are added.
				if (courseList.size() < numOfpage && indexPage == 1) {
					refreshListView.setPullToRefreshEnabled(false);
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				myCourseList.addAll(courseList);
				adapter.updateAdapter(myCourseList);
			}

		}
	}

	public void connetServiceFail() {
		refreshListView.onRefreshComplete();
		// On page 1 the error replaces the view with a retry prompt. On later pages the loaded
		// rows stay, a toast appears and the page number goes back by one.
		if (indexPage == 1) {
			loadProgressManager.showRefresh("服务器连接失败,请重试");
		} else {
			ToolBox.showToast(this, "服务器连接失败,请重试");
			indexPage--;
		}
		isLoadFlag = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());
	}

	public class MyAdaper extends BaseAdapter {
		private List<CourseMode> listCourseList = new ArrayList<CourseMode>();

		// 更新内存里的列表数据
		public void updateAdapter(List<CourseMode> listCourseList) {

			// A null list is ignored and the current rows stay; otherwise the adapter's list is
			// cleared and refilled with the given row references.
			if (listCourseList!=null){
				this.listCourseList.clear();
				this.listCourseList.addAll(listCourseList);
				this.notifyDataSetChanged();
			}

		}
		/**
		 * Clears the rows and notifies the list, so it redraws empty at once.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoler holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CoachListActvity.this)
						.inflate(R.layout.coach_list_item, null);
				holder = new ViewHoler();
				holder.iv_title_head = (ImageView) convertView
						.findViewById(R.id.iv_title_head);
				holder.tv_coach_name = (TextView) convertView
						.findViewById(R.id.tv_coach_name);
				holder.tv_club_name = (TextView) convertView
						.findViewById(R.id.tv_club_name);
				holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
				
				holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
				holder.room_ratingbar = (RatingBar) convertView
						.findViewById(R.id.room_ratingbar);
				holder.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
				holder.tv_coach_rank = (TextView) convertView
						.findViewById(R.id.tv_coach_rank);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();

			}		
			final CourseMode course = listCourseList.get(position);
			holder.tv_coach_name.setText(course.getCoachname());
			holder.tv_club_name.setText(course.getClubname());
			holder.tv_age.setText(course.getAge() + "岁");
			holder.room_ratingbar.setRating(course.getGrade());
			holder.tv_room.setText(course.getGrade() + "星" + "(" + course.getCommentnum() + ")");
			// The listener is set on every bind, not only on inflate, because a recycled row must
			// open the coach it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 Intent intent = CreateIntent(CoachDetailActivity.class);
				 intent.putExtra("coachid", course.getCoachid());
				 startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holds a row's child views, found once at inflate and stored as the row's tag, so later
		 * binds skip findViewById.
		 */
		public class ViewHoler {
			ImageView iv_title_head;
			TextView tv_coach_name;
			TextView tv_club_name;
			TextView tv_sex;
			TextView tv_age;
			RatingBar room_ratingbar;
			TextView tv_room;
			TextView tv_coach_rank;
		}
	}
}
