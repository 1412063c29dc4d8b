/*
 * Shows a paged list of group courses for one date, filtered by club and by course type, and opens
 * a detail screen when a course row is tapped. Every refresh, filter pick or calendar result goes
 * through pullDown, which resets paging and cached rows before getData builds an
 * AccountCourseRequest from the shared fields clubid, typeId, time, isgroup, indexPage and
 * numOfpage. The reply comes back to this activity's callback methods. onSuccess appends courses,
 * refills the two drop-down filter lists and sets the pull-to-refresh mode to allow or stop
 * further pages. isLoadFlag keeps pullUp from asking for a page while one is in flight, and
 * connetServiceFail rolls indexPage back when a later page fails.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.Club;
import cn.com.mitebex.cyanbirdfit.response.CourseMode;
import cn.com.mitebex.cyanbirdfit.response.CourseType;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.MyPopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.VeDate;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the network callback: getData hands `this` to DataService, so onSuccess,
 * onError and onFinished below receive the course replies.
 */
public class OppintmentCourseActivity extends SuperActivity implements Callback.CommonCallback<AccountCourseResponse> {
	@ViewInject(R.id.listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PopupWindow popupWindow;//所有俱乐部
	private PopupWindow popupWindowCourse;//所有项目
	private MyAdaper adapter;
	private ListView pop_listview_club;
	private LoadProgressManager loadProgressManager;
	private PopAllClubAdapter adapter_club;
	private PopAllCourseAdapter adapter_all_course;
	/**
	 * clubid starts empty and is reset to an empty string when the leading entry the club adapter
	 * inserts is picked; clubname is read from the launching intent but not used again in the
	 * shown code.
	 */
	private String clubid = "", clubname;
	private DataService dataService;
	/**
	 * Tag for the calendar screen request; onActivityResult only reacts when the returned request
	 * code equals this value.
	 */
	private int requestCode = 500;
	private TitleManager titleManger;
	private int screenHeight;
	// 头
	private View viewHeader;
	//所有项目
	private RelativeLayout rl_all_course;
	private TextView tv_course_name;
	//所有俱乐部
	private RelativeLayout rl_club;
	private TextView tv_club;
	//项目箭头
	private ImageView iv_arrow_one;
	//俱乐部箭头
	private ImageView iv_arrow_two;
	/**
	 * Page index is 1-based; pullDown resets it to 1, pullUp increments it and connetServiceFail
	 * decrements it after a failed later page.
	 */
	private int indexPage = 1;
	/**
	 * Page size sent with each request; onSuccess compares the reply size against the literal 10,
	 * not this field.
	 */
	private int numOfpage = 10;
	/**
	 * Date string sent as the request time; set from VeDate in onCreate and replaced by the
	 * calendar screen's "date" extra.
	 */
	private String time;
	private String isgroup = "1";
	private String typeId = "";
	private View v;
	private View popop_all_club_view;
	private View popup_all_course_view;
	private ListView pop_all_course_listview;
	private View title_click_view;
	private Dialog aDialog;
	private View calendar_view;

	private ViewPager viewPager;

	/**
	 * True from the moment getData sends a request until onSuccess or connetServiceFail clears it;
	 * pullUp does nothing while it is set.
	 */
	boolean isLoadFlag = false;

	/**
	 * Holds the course types of the latest reply only; cleared and refilled on each successful
	 * page.
	 */
	private List<CourseType> myCourseTypeList = new ArrayList<CourseType>();//全部项目
	private List<Club> myClubList = new ArrayList<Club>();//全部俱乐部
	/**
	 * Accumulates every course page loaded since the last pullDown and is copied into MyAdaper
	 * after each append.
	 */
	private List<CourseMode> myCourseList = new ArrayList<CourseMode>();
	/**
	 * Status of the last reply, with -200 meaning no reply has arrived yet; any non-zero value is
	 * handled as a failure.
	 */
	int status = -200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oppintmentcourse_layout);
		loadProgressManager = new LoadProgressManager(OppintmentCourseActivity.this, this);
		// Starts the full-screen loading state before the first request; onSuccess ends it and the
		// empty or retry views replace it.
		loadProgressManager.start();
		clubname = getIntent().getStringExtra("clubname");
		titleManger.setTitleText("预约团操课程");
		//把实际日期转成符合条件的日期
		time = VeDate.getStringDateShort();
		dataService = new DataService();
		// First load uses the initial filters: empty club and type, today's date, page 1.
		getData();
	}

	@Override
	public void onClick(final View v) {
		// Handles the title bar buttons and the two header filter bars, which all register this
		// activity as their listener.
		switch (v.getId()) {
			case R.id.title_left_text:
				finish();
				break;
			case R.id.right_image://日历

				Intent intent = CreateIntent(CourseCalendarActivity.class);
				intent.putExtra("title", "预约团操课程");
				startActivityForResult(intent, requestCode);

				break;
			case R.id.refresh_image:
				pullDown(true);
				break;
			case R.id.rl_all_course://所有项目
				// Tapping the bar toggles its drop-down; while it is showing the bar is disabled,
				// and it is enabled again only when an entry in the drop-down is picked.
				if (popupWindowCourse != null && popupWindowCourse.isShowing()) {
					popupWindowCourse.dismiss();
				} else {
					rl_all_course.setEnabled(false);
					// Drops the list below the tapped bar, shifted down 10 pixels, and rotates the
					// arrow 180 degrees to point up.
					popupWindowCourse.showAsDropDown(v, 0, 10);
					MyPopupWindow.animation(180, iv_arrow_one);
				}
				break;
			case R.id.rl_club:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					rl_club.setEnabled(false);
					popupWindow.showAsDropDown(v, 0, 10);
					MyPopupWindow.animation(180, iv_arrow_two);
				}
			default:
				break;
		}
	}

	@Override
	public void initTitle() {
		// Builds the title bar and shows the calendar image whose click reaches onClick as
		// R.id.right_image.
		titleManger = new TitleManager(OppintmentCourseActivity.this, "团操课程", this);
		title_click_view = titleManger.title_click_view;
		titleManger.showImageView(1, R.drawable.calendar_icon);
		titleManger.setTitleText("团操课程");
	}

	@Override
	public void initView() {
		// ViewUtils.inject must run before refreshListView is read, since that field is filled by
		// the ViewInject annotation.
		screenHeight = CalazovaPreferenceManager.getScreenHeight(this) ;
		ViewUtils.inject(this, this);
		//课程的listview
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(Mode.BOTH);
		// Setting DISABLED right after BOTH leaves pulling turned off until the first reply sets
		// the mode in onSuccess.
		refreshListView.setMode(Mode.DISABLED);
		adapter = new MyAdaper();
		listView.setAdapter(adapter);

		viewHeader = LayoutInflater.from(this).inflate(R.layout.opp_course_header, null);
		rl_all_course = (RelativeLayout) viewHeader.findViewById(R.id.rl_all_course);
		rl_club = (RelativeLayout) viewHeader.findViewById(R.id.rl_club);
		rl_all_course.setOnClickListener(this);
		rl_club.setOnClickListener(this);
		tv_course_name = (TextView) viewHeader.findViewById(R.id.tv_course_name);
		tv_club = (TextView) viewHeader.findViewById(R.id.tv_club);
		iv_arrow_one = (ImageView) viewHeader.findViewById(R.id.iv_arrow_one);
		iv_arrow_two = (ImageView) viewHeader.findViewById(R.id.iv_arrow_two);
		// The filter header is added as a list header, so it scrolls with the course rows and sits
		// above them in the list.
		listView.addHeaderView(viewHeader);

		//下拉刷新
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top turns both directions back on, because a short earlier page
				// may have disabled the bottom, and reloads page 1 without the waiting dialog; a
				// pull from the bottom asks for the next page.
				switch (refreshView.getCurrentMode()) {
					case PULL_FROM_START:
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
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
		//所有俱乐部
		initAllClub();
		// Each popup must be built after its init method, because it wraps the view that method
		// inflates and fills.
		popupWindow = MyPopupWindow.initPopupWindow(this, rl_club, popop_all_club_view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, iv_arrow_two, true);

		//所有项目
		initAllCourse();
		popupWindowCourse = MyPopupWindow.initPopupWindow(this, rl_all_course, popup_all_course_view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, iv_arrow_one, true);
	}

	/**
	 * Measures the view with unconstrained width and height specs, so the result is the height its
	 * content asks for rather than one limited by a parent.
	 */
	public int getHeight(View tv) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		int myHeight = tv.getMeasuredHeight();
		return myHeight;
	}

	/**
	 * 下拉刷新
	 */
	public void pullDown(boolean refresflag) {
		// Only explicit reloads such as a refresh button, filter pick or calendar result pass
		// true; the pull gesture passes false because the pull indicator already shows progress.
		if (refresflag) {
			ProgressDialogManager.showWaiteDialog(this, "正在加载...");
		}
		// Paging restarts at page 1 and both cached lists are emptied so the new reply is not
		// appended to rows from the old filter.
		indexPage = 1;
		myCourseTypeList.clear();
		myCourseList.clear();
		// Drops the rows and notifies the list so it redraws empty until the new page arrives.
		adapter.removeAllData();
		getData();
	}

	/**
	 * 上拉加载更多
	 */
	public void pullUp() {
		// pullUp is ignored while a request is pending, so a second pull cannot skip a page by
		// incrementing indexPage twice.
		if (!isLoadFlag) {
			indexPage++;
			getData();
		}

	}

	/**
	 * 网络请求获取数据
	 */
	public void getData() {
		// The request carries the current filter and page fields, so callers must update clubid,
		// typeId, time or indexPage before calling this.
		isLoadFlag = true;
		AccountCourseRequest acr = new AccountCourseRequest();
		acr.setClubid(clubid);
		acr.setTime(time);
		acr.setTypeid(typeId);
		acr.setIsgroup(isgroup);
		acr.setPage(indexPage);
		acr.setNum(numOfpage);
		dataService.CourseAccount_GG(this, null, 0, this, acr);
	}


	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		// Network or parse errors follow the same path as a bad status in onSuccess.
		connetServiceFail();
	}

	@Override
	public void onFinished() {
		// Runs after success or error, so the waiting dialog shown by pullDown(true) is always
		// closed here.
		ProgressDialogManager.cancelWaiteDialog();
	}

	/*************
	 * 网络请求回调
	 */
	@Override
	public void onSuccess(AccountCourseResponse res) {

		// Ends the loading view and the pull indicator and clears the in-flight flag before the
		// status is checked, so a failed reply also unblocks paging.
		loadProgressManager.end();//停止等待转圈

		refreshListView.onRefreshComplete();//停止刷新
		isLoadFlag = false;
		status = res.getStatus();
		String msg = res.getMsg();
		if (status != 0) {

			connetServiceFail();

		} else {
			List<CourseMode> courseList = res.getCourselist();
			if (courseList == null) {
				connetServiceFail();
			} else if (courseList.size() == 0) {
				// An empty first page shows the empty-state message; an empty later page stops
				// pulling from the bottom and tells the user there is nothing more.
				if (indexPage == 1) {
					loadProgressManager.showEmpty("亲，暂时还没有约课信息!");
				} else {
					refreshListView.setMode(Mode.BOTH);
					refreshListView.setPullToRefreshEnabled(false);
					refreshListView.setMode(Mode.PULL_FROM_START);
					ToolBox.showToast(this, "没有更多数据了");
				}
			} else {
				// A page with fewer than 10 rows is taken as the last one: with 7 rows on page 2,
				// only pull from the top stays enabled. Exactly 10 rows keep both directions, so a
				// further pull asks for page 3, which may come back empty and take the branch
				// above.
				if (courseList.size() < 10) {
					refreshListView.setMode(Mode.BOTH);
					refreshListView.setPullToRefreshEnabled(false);//用于禁用组件中的下拉刷新功能
					refreshListView.setMode(Mode.PULL_FROM_START);

				} else {
					refreshListView.setMode(Mode.BOTH);
				}

				myCourseList.addAll(courseList);
				adapter.updateAdapter(myCourseList);

				// myCourseList keeps every loaded page until pullDown resets it.
				myCourseTypeList.clear();

				// The club list is only refreshed when the reply also carries course types; if it
				// has types but no clubs, the club drop-down is redrawn with the clubs it already
				// held.
				List<CourseType> courseTypeList = res.getCoursetypelist();
				if (courseTypeList == null) {
					adapter_all_course.updateAdapter(myCourseTypeList);
				} else {
					myCourseTypeList.addAll(courseTypeList);
					adapter_all_course.updateAdapter(myCourseTypeList);
					//所有俱乐部
					List<Club> clubList = res.getClublist();//俱乐部
					if (clubList == null) {
						adapter_club.updateAdapter(myClubList);
					} else {
						myClubList.clear();
						myClubList.addAll(clubList);
						adapter_club.updateAdapter(myClubList);
					}


				}
			}
		}
	}

	/**
	 * Failure on page 1 shows the full-screen retry view; on a later page it shows a toast and
	 * steps indexPage back so the next pull retries the same page, for example a failed page 3
	 * leaves indexPage at 2 and the next pullUp asks for 3 again.
	 */
	public void connetServiceFail() {

		refreshListView.onRefreshComplete();
		if (indexPage == 1) {
			loadProgressManager.showRefresh("服务器连接失败,请重试");
		} else {

			refreshListView.setMode(Mode.BOTH);
			ToolBox.showToast(this, "服务器连接失败,请重试");
			indexPage--;

		}
		isLoadFlag = false;
	}

	/**
	 * 所有俱乐部
	 */
	public void initAllClub() {

		// Inflates the club drop-down and binds its adapter to myClubList, which is empty until a
		// reply arrives, so the list starts with only the leading entry.
		popop_all_club_view = LayoutInflater.from(this).inflate(R.layout.popup_all_club, null);

		pop_listview_club = (ListView) popop_all_club_view.findViewById(R.id.pop_listview_club);
		adapter_club = new PopAllClubAdapter();
		pop_listview_club.setAdapter(adapter_club);
		adapter_club.updateAdapter(myClubList);
	}

	/*****
	 * 所有项目
	 */
	public void initAllCourse() {

		popup_all_course_view = LayoutInflater.from(this).inflate(R.layout.popup_all_course, null);
		pop_all_course_listview = (ListView) popup_all_course_view.findViewById(R.id.pop_listview);
		adapter_all_course = new PopAllCourseAdapter();
		adapter_all_course.updateAdapter(myCourseTypeList);
		pop_all_course_listview.setAdapter(adapter_all_course);

	}

	/**
	 * 所有俱乐部的内部类适配器
	 */
	public class PopAllClubAdapter extends BaseAdapter {
		/**
		 * Rows are the inserted leading entry followed by the server clubs; mapPopAllClub maps
		 * each row position to whether its tick is shown, and myPosition is the last picked row or
		 * -1 before any pick.
		 */
		private List<Club> listClubTypeList = new ArrayList<Club>();
		private Map<Integer, Boolean> mapPopAllClub = new HashMap<Integer, Boolean>();
		private int myPosition = -1;

		/**
		 * Prepends an entry with an empty club id, so the row count is always one more than the
		 * server list, and resets every tick to hidden; a null list leaves the adapter unchanged.
		 */
		public void updateAdapter(List<Club> listClubTypeList) {
			if (listClubTypeList != null) {
				this.listClubTypeList.clear();
				Club cObj = new Club();
				cObj.setClubname("全部俱乐部");
				cObj.setClubid("");
				this.listClubTypeList.add(0, cObj);
				this.listClubTypeList.addAll(listClubTypeList);
				for (int i = 0; i < this.listClubTypeList.size(); i++) {
					mapPopAllClub.put(i, false);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Empties the rows without notifying the list, so the popup redraws only on the next
		 * notify.
		 */
		public void removeAllData() {
			listClubTypeList.clear();
		}

		@Override
		public int getCount() {
			return listClubTypeList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(OppintmentCourseActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
				holder = new ViewHolder();
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.hpf_pop_duihao = (ImageView) convertView.findViewById(R.id.hpf_pop_duihao);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Club cType = listClubTypeList.get(position);
			holder.tv_context.setText(cType.getClubname());
			// Picking a row updates the header text, re-enables the bar, closes the popup, turns
			// the arrow back, stores the club id and reloads page 1 with the waiting dialog.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//所有俱乐部
					tv_club.setText(listClubTypeList.get(position).getClubname());
					rl_club.setEnabled(true);
					popupWindow.dismiss();
					MyPopupWindow.animation(360, iv_arrow_two);
					clubid = listClubTypeList.get(position).getClubid();
					// Clears the previous tick and sets the new one; on the first pick myPosition
					// is -1, so an extra -1 key is written without effect.
					mapPopAllClub.put(myPosition, false);
					mapPopAllClub.put(position, true);
					myPosition = position;
					notifyDataSetChanged();
					pullDown(true);
				}
			});
			// updateAdapter filled a key for every position from 0 to size minus 1, so the Boolean
			// read here is present for each row it has supplied.
			if (mapPopAllClub.get(position)) {
				holder.hpf_pop_duihao.setVisibility(View.VISIBLE);
			} else {
				holder.hpf_pop_duihao.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView tv_context;
			ImageView hpf_pop_duihao;
		}
	}

	/**
	 * 所有项目的内部类适配器
	 */
	public class PopAllCourseAdapter extends BaseAdapter {

		/**
		 * Same layout as the club adapter, with row 0 being the inserted entry whose type id is
		 * empty and a tick map keyed by row position.
		 */
		private List<CourseType> listCourseTypeList = new ArrayList<CourseType>();
		private Map<Integer, Boolean> mapPopAllClub = new HashMap<Integer, Boolean>();
		private int myPosition = -1;

		/**
		 * Prepends that entry, hides every tick and notifies the list; a null argument is ignored.
		 */
		public void updateAdapter(List<CourseType> listCourseTypeList) {
			if (listCourseTypeList != null) {
				this.listCourseTypeList.clear();
				CourseType cObj = new CourseType();
				cObj.setCoursetype("全部项目");
				cObj.setTypeid("");
				this.listCourseTypeList.add(0, cObj);
				this.listCourseTypeList.addAll(listCourseTypeList);
				for (int i = 0; i < this.listCourseTypeList.size(); i++) {
					mapPopAllClub.put(i, false);
				}
				notifyDataSetChanged();
			}
		}

		public void removeAllData() {
			listCourseTypeList.clear();
		}

		@Override
		public int getCount() {
			return listCourseTypeList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(OppintmentCourseActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
				holder = new ViewHolder();
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.hpf_pop_duihao = (ImageView) convertView.findViewById(R.id.hpf_pop_duihao);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CourseType cType = listCourseTypeList.get(position);

			holder.tv_context.setText(cType.getCoursetype());
			// Picking a type stores its id in typeId, updates the header text and arrow, and
			// reloads from page 1, so the club and type filters both apply to the next request.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//所有项目
					tv_course_name.setText(listCourseTypeList.get(position).getCoursetype());
					rl_all_course.setEnabled(true);
					popupWindowCourse.dismiss();
					MyPopupWindow.animation(360, iv_arrow_one);
					typeId = listCourseTypeList.get(position).getTypeid();
					mapPopAllClub.put(myPosition, false);
					mapPopAllClub.put(position, true);
					myPosition = position;
					notifyDataSetChanged();
					pullDown(true);
				}
			});
			if (mapPopAllClub.get(position)) {
				holder.hpf_pop_duihao.setVisibility(View.VISIBLE);
			} else {
				holder.hpf_pop_duihao.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			TextView tv_context;
			ImageView hpf_pop_duihao;
		}
	}

	/***********
	 * 团操课程列表
	 */
	public class MyAdaper extends BaseAdapter {
		/**
		 * These fields are filled by ViewUtils.inject each time a new row is inflated and then
		 * copied into that row's holder, so between inflations they hold the most recently created
		 * row's views.
		 */
		@ViewInject(R.id.tv_class_rank)
		private TextView tv_class_rank;//课程难度
		@ViewInject(R.id.tv_club_name)
		private TextView tv_club_name;//俱乐部名称
		@ViewInject(R.id.tv_course_name)
		private TextView tv_course_name;//课程名称
		@ViewInject(R.id.tv_date)
		private TextView tv_date;//日期
		@ViewInject(R.id.tv_number)
		private TextView tv_number;//人数
		@ViewInject(R.id.tv_opp_status)
		private TextView tv_opp_status;//约课状态
		@ViewInject(R.id.tv_time)
		private TextView tv_time;//时间
		private List<CourseMode> listCourseList = new ArrayList<CourseMode>();

		/**
		 * Replaces the rows with a copy of the given list; the activity always passes the whole
		 * accumulated myCourseList, not just the new page.
		 */
		public void updateAdapter(List<CourseMode> listCourseList) {
			if (listCourseList != null) {
				this.listCourseList.clear();
				this.listCourseList.addAll(listCourseList);
				notifyDataSetChanged();
			}
		}

		public void removeAllData() {
			listCourseList.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return listCourseList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHoler holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(OppintmentCourseActivity.this).inflate(R.layout.oppintment_course_list_item, null);
				// Injects the row's child views into this adapter's fields, which the holder then
				// captures so reused rows do not depend on those shared fields.
				ViewUtils.inject(this, convertView);
				holder = new ViewHoler();
				holder.tv_course_name = tv_course_name;//课程名
				holder.tv_club_name = tv_club_name;//俱乐部
				holder.tv_number = tv_number;//人数
				holder.tv_date = tv_date;//日期
				holder.tv_time = tv_time;//时间
				holder.tv_opp_status = tv_opp_status;//约课状态
				holder.tv_class_rank = tv_class_rank;//课程难度
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			CourseMode course = listCourseList.get(position);
			//课程名
			holder.tv_course_name.setText(course.getCoursename());
			//俱乐部
			holder.tv_club_name.setText(course.getClubname());
			//人数
			holder.tv_number.setText(course.getTotalcourse() + " 人");
			//约课状态
			final int totalCourse = course.getTotalcourse();
			final int residueCourse = course.getResiduecourse();
			final int i = totalCourse - residueCourse;
			// A course shows as bookable while any places remain: total 20 with 3 left shows the
			// green label, with 0 left the gray full label.
			if (residueCourse > 0) {
				holder.tv_opp_status.setText("可约");
				holder.tv_opp_status.setBackgroundResource(R.drawable.green_shape);
			} else {
				holder.tv_opp_status.setText("已满");
				holder.tv_opp_status.setBackgroundResource(R.drawable.gray_shape);
			}

			//课程时间
			String startTime = getTime(course.getStarttime());
			String endTime = getTime(course.getEndtime());
			holder.tv_time.setText(startTime + "~" + endTime);
			//日期
			String date = getDate(course.getStarttime());
			// An istoday value of 1 shows the fixed today label instead of the yyyy-MM-dd date.
			if (course.getIstoday() == 1) {
				holder.tv_date.setText("今天");
			} else {
				holder.tv_date.setText(date);
			}

			// Tapping a row opens the course detail screen, passing the course, coach and club
			// fields of that row as extras along with isintentflag set to true.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {


					Intent intent = CreateIntent(CourseDetailsActivity.class);
					CourseMode info = listCourseList.get(position);
					String courseid = info.getCourseid();
					String clubname = info.getClubname();
					int isable = info.getIsable();
					intent.putExtra("courseid", courseid);
					intent.putExtra("coursename", info.getCoursename());
					intent.putExtra("coachid", info.getCoachid());
					intent.putExtra("clubid", info.getClubid());
					intent.putExtra("clubname", clubname);
					intent.putExtra("isintentflag", true);
					intent.putExtra("isable", isable);
					intent.putExtra("picurl", info.getPicurl());
					intent.putExtra("residuecourse", info.getResiduecourse());
					intent.putExtra("totalcourse", info.getTotalcourse());
					intent.putExtra("grade", info.getGrade());
					intent.putExtra("age", info.getAge());
					intent.putExtra("coachname", info.getCoachname());
					intent.putExtra("commentnum", info.getCommentnum());
					intent.putExtra("coachphone", info.getCoachphone());
					intent.putExtra("introduce", info.getIntroduce());
					intent.putExtra("starttime", info.getStarttime());
					intent.putExtra("endtime", info.getEndtime());
					startActivity(intent);


				}
			});

			return convertView;
		}

		public class ViewHoler {
			TextView tv_date;//日期
			TextView tv_time;//时间

			TextView tv_course_name;//课程名称

			TextView tv_number;//人数

			TextView tv_club_name;//俱乐部名称

			TextView tv_opp_status;//约课状态

			TextView tv_class_rank;//课程难度
		}
	}

	/**
	 * 将字符串转为时间
	 */
	public java.util.Date strToDate(String strDate) {
		// parse with a ParsePosition returns null rather than throwing when the text does not
		// match the pattern, and stops after the minutes, ignoring any trailing text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		java.util.Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * 字符串转时间
	 */
	public String getTime(String dateStr) {
		// Reuses strToDate, so a start value whose time part is 09:30 comes out as "09:30".
		java.util.Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String dateString = formatter.format(dateDate);
		return dateString;
	}

	/**
	 * 字符串转日期
	 */
	public String getDate(String dateStr) {
		// Keeps only the calendar day of the parsed value, in the same yyyy-MM-dd layout.
		java.util.Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(dateDate);
		return dateString;
	}



	@Override
	protected void onActivityResult(int reqcode, int resultcode, Intent intent) {

		super.onActivityResult(reqcode, resultcode, intent);

		// Only a reply to the calendar request carrying result code 200 is used; its "date" extra
		// becomes the new request date and the list reloads from page 1.
		if (reqcode == requestCode && resultcode == 200) {

			time = intent.getStringExtra("date");

			pullDown(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reports each resume to YouMengSTA with the activity class name, matched by the pause
		// call below.
		YouMengSTA.getInstance().FragmentActivity_onResume(OppintmentCourseActivity.this, this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(OppintmentCourseActivity.this, this.getClass().getName());
	}


}
