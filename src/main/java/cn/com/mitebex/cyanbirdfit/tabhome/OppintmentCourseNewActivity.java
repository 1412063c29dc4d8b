/*
 * Shows a paged, pull-to-refresh list of bookable group classes for one store and one chosen day,
 * with a four-day date strip, a calendar popup and a store picker in the title. Setup reads intent
 * extras: in coach mode it fetches at once with the coachid extra, otherwise it sets date to
 * today, loads the store list and fetches once that reply supplies a store id. Each date tab,
 * calendar pick, store pick or returning result resets to page 1 and calls getData, whose reply
 * comes back to this activity as its own CommonCallback. onSuccess appends each page to
 * myCourseList and copies it into MyAdaper, while indexPage and isLoadFlag are shared by the pull
 * handlers, getData and the failure path to keep paging in step.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountStoreResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountStoreResponse.DatasBean;
import cn.com.mitebex.cyanbirdfit.response.CourseMode;
import cn.com.mitebex.cyanbirdfit.response.CourseType;
import cn.com.mitebex.cyanbirdfit.response.NewAccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.MyPopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.VeDate;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.CanlenderPopwindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OppintmentCourseNewActivity extends SuperActivity implements
		CommonCallback<NewAccountCourseResponse> {
	private final static String TAG = OppintmentCourseNewActivity.class
			.getSimpleName();

	/**
	 * Store id sent with every course request; empty until the store list reply or a picker tap
	 * sets it, and getStoreList skips the first fetch while it stays empty.
	 */
	private String clubid = "";
	private MyAdaper adapter;
	private DataService dataService;
	private View calendar_view;
	private LinearLayout parent_layouts;
	private RelativeLayout rl_all_course;
	private TextView tv_course_name;
	private TextView tv_club;
	private RelativeLayout rl_club;
	private View popop_all_club_view;
	private PopAllClubAdapter adapter_club;
	private ListView pop_listview_club;
	private int requestCode = 500;
	/**
	 * 1-based page number for getData; reset to 1 by onRefreshData, raised by pullUp and lowered
	 * again by connetServiceFail when a later page fails.
	 */
	private int indexPage = 1;
	/**
	 * Rows asked for per page; onSuccess compares each page against 10 to decide whether pulling
	 * from the end stays enabled.
	 */
	private int numOfpage = 10;
	private String isgroup = "1";
	private String typeId = "";
	private PopupWindow popupWindow;
	private PopupWindow popupWindowCourse;
	private View title_click_view;
	private TitleManager titleManger;
	/**
	 * Passed on as the "type" extra to the details screen; initView sets it to the fromtype extra,
	 * or to "team" when that is empty.
	 */
	private String type = "";
	private ImageView iv_arrow_one;
	private ImageView iv_arrow_two;
	private View v;
	private View viewHeader;
	/**
	 * When the isCoach extra is true, the date strip and store picker are skipped and courses are
	 * fetched by coachId with clubid still empty.
	 */
	private boolean isCoach;
	private String coachId;
	private String fromType;
	private ListView listView;

	@ViewInject(R.id.listview)
	private PullToRefreshListView refreshListView;
	@ViewInject(R.id.header_layout)
	private LinearLayout header_layout;
	@ViewInject(R.id.tv_date_first)
	private TextView tv_date_first;
	@ViewInject(R.id.tv_date_second)
	private TextView tv_date_second;
	@ViewInject(R.id.tv_date_third)
	private TextView tv_date_third;
	@ViewInject(R.id.tv_date_fourth)
	private TextView tv_date_fourth;
	@ViewInject(R.id.tv_week_first)
	private TextView tv_week_first;
	@ViewInject(R.id.tv_week_second)
	private TextView tv_week_second;
	@ViewInject(R.id.tv_week_third)
	private TextView tv_week_third;
	@ViewInject(R.id.tv_week_fourth)
	private TextView tv_week_fourth;

	@ViewInject(R.id.ll_date_first)
	private LinearLayout ll_date_first;
	@ViewInject(R.id.ll_date_second)
	private LinearLayout ll_date_second;
	@ViewInject(R.id.ll_date_third)
	private LinearLayout ll_date_third;
	@ViewInject(R.id.ll_date_fourth)
	private LinearLayout ll_date_fourth;
	@ViewInject(R.id.ll_date_canlender)
	private LinearLayout ll_date_canlender;

	@ViewInject(R.id.rl_float_layout)
	private RelativeLayout rl_float_layout;

	/**
	 * Display labels for the four date tabs; getToTime rewrites firstDay from a parseable date
	 * into its display form, so firstDay must be reset before getToTime runs again.
	 */
	private String firstDay;
	private String secondDay;
	private String thirdDay;
	private String fourthDay;
	/**
	 * The four consecutive days behind the tabs, day1 first; tab clicks turn them back into
	 * yyyy-MM-dd strings for date.
	 */
	private Date day1;
	private Date day2;
	private Date day3;
	private Date day4;

	private String date; // yyyy-MM-dd
	private String format;
	private CanlenderPopwindow canlenderPopwindow;

	private int week1;
	private int week2;
	private int week3;
	private int week4;

	private String clubname;

	private String storeName;

	// 空请求处理
	private LoadProgressManager loadProgressManager;

	private int screenHeight;

	private ViewPager viewPager;

	boolean isLoadFlag = false;// 是否正在加载更多

	/**
	 * All rows loaded so far for the current store and day; onSuccess appends pages and only
	 * onRefreshData empties it.
	 */
	private List<CourseType> myCourseTypeList = new ArrayList<CourseType>();
	/**
	 * Stores shown in the title picker; getStoreList appends to it and hands it to adapter_club,
	 * which keeps its own copy.
	 */
	private List<AccountStoreResponse.DatasBean> myClubList = new ArrayList<AccountStoreResponse.DatasBean>();
	private List<CourseMode> myCourseList = new ArrayList<CourseMode>();

	private Dialog aDialog;

	/**
	 * Status of the latest course reply; -200 until the first reply arrives.
	 */
	int status = -200;// 接口返回的数据

	/**
	 * Shows the loading state before any request, so the empty and retry views of
	 * loadProgressManager are ready for onSuccess and connetServiceFail; format is the pattern a
	 * tab uses to turn its Date into the request date.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oppintmentcourse_new_layout);
		format = "yyyy-MM-dd";
		// 空请求统一处理加载
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.setLayoutColor();
		loadProgressManager.start();

		// 店铺的名称
		clubname = getIntent().getStringExtra("clubname");
	}

	/**
	 * Fetches the stores for the picker. Only status 0 is handled: a null list just redraws the
	 * picker, otherwise the stores are appended, clubid and storeName come from the reply's own
	 * storeid and storeName fields, and the title shows that name, or "门店" when the list is empty.
	 * Errors and other statuses change nothing and start no course fetch.
	 */
	private void getStoreList() {

		dataService.StoreAccount_GP(this,
				new CommonCallback<AccountStoreResponse>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(AccountStoreResponse res) {
						int status = res.getStatus();
						if (0 == status) {
							List<DatasBean> clubList = res.getDatas();
							if (clubList == null) {
								adapter_club.updateAdapter(myClubList);
								return;
							}
							myClubList.addAll(clubList);
							adapter_club.updateAdapter(myClubList);
							clubid = res.storeid;
							storeName = res.storeName;
							if (clubList.size() > 0) {
								titleManger.setTitleText(res.storeName);
							} else {
								titleManger.setTitleText("门店");
							}

							// In store mode the course loading starts here, and only once a store
							// id is known.
							if (!StringUtil.isEmpty(clubid))
								getData();
						}
					}
				});
	}

	/**
	 * Makes today the first of the four tabs; firstDay must hold a parseable date string here
	 * because getToTime parses it.
	 */
	private void getCurrentTime() {

		firstDay = DateUtils.getNowDate();

		getToTime();
	}

	/**
	 * Builds the four consecutive days from firstDay and turns them into labels. For example, if
	 * firstDay parses to a Friday, day2 to day4 are Saturday, Sunday and Monday, and secondDay to
	 * fourthDay hold them as MM-dd.
	 */
	private void getToTime() {

		day1 = DateUtils.getDateTime(firstDay); // 今天
		day2 = DateUtils.addDay(day1, 1); // 明天
		day3 = DateUtils.addDay(day1, 2);
		day4 = DateUtils.addDay(day1, 3);

		// From here firstDay is a display label, not the parse input; a caller that runs getToTime
		// again must set firstDay afresh first, as the calendar callback does.
		firstDay = DateUtils.getDayMonth(day1);
		secondDay = DateUtils.ConverToString(day2, "MM-dd");
		thirdDay = DateUtils.ConverToString(day3, "MM-dd");
		fourthDay = DateUtils.ConverToString(day4, "MM-dd");

		Logger.i(TAG, ",day1=" + firstDay + ",day2=" + day2 + ",day3=" + day3
				+ ",day4=" + day4);

		week1 = DateUtils.getWeek(day1); // 今天
		week2 = DateUtils.getWeek(day2); // 明天
		week3 = DateUtils.getWeek(day3);
		week4 = DateUtils.getWeek(day4);

		Logger.i(TAG, ",week1=" + week1 + ",week2=" + week2 + ",week3="
				+ week3 + ",week4=" + week4);

	}

	/**
	 * Handles title and date-strip taps. Each day tab highlights itself, sets date from its Date
	 * in yyyy-MM-dd and reloads from page 1, so the list matches the highlighted day.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;

		// Opens CompletePrivateOppintmentCourseActivity with intentFlag set to true.
		case R.id.title_right_text:
			Intent intentC = CreateIntent(CompletePrivateOppintmentCourseActivity.class);
			intentC.putExtra("intentFlag", true);
			startActivity(intentC);
			break;
		case R.id.title_click_view:
			queryByStore(v);
			break;
		case R.id.ll_date_first:
			setHeaderStatus(1);
			date = DateUtils.ConverToString(day1, format);
			onRefreshData();
			break;
		case R.id.ll_date_second:
			setHeaderStatus(2);
			date = DateUtils.ConverToString(day2, format);
			onRefreshData();
			break;
		case R.id.ll_date_third:
			setHeaderStatus(3);
			date = DateUtils.ConverToString(day3, format);
			onRefreshData();
			break;
		case R.id.ll_date_fourth:
			setHeaderStatus(4);
			date = DateUtils.ConverToString(day4, format);
			onRefreshData();
			break;

		case R.id.ll_date_canlender:
			showDateDiaLog();
			break;
		default:
			break;
		}
	}

	/**
	 * Gives tab 1 to 4 the deep colour and the other three the light one; any other position
	 * leaves all four unchanged.
	 */
	private void setHeaderStatus(int position) {
		switch (position) {
		case 1:
			ll_date_first.setBackgroundResource(R.color.c_course_header_deep);
			ll_date_second.setBackgroundResource(R.color.c_course_header_light);
			ll_date_third.setBackgroundResource(R.color.c_course_header_light);
			ll_date_fourth.setBackgroundResource(R.color.c_course_header_light);
			break;
		case 2:
			ll_date_first.setBackgroundResource(R.color.c_course_header_light);
			ll_date_second.setBackgroundResource(R.color.c_course_header_deep);
			ll_date_third.setBackgroundResource(R.color.c_course_header_light);
			ll_date_fourth.setBackgroundResource(R.color.c_course_header_light);
			break;
		case 3:
			ll_date_first.setBackgroundResource(R.color.c_course_header_light);
			ll_date_second.setBackgroundResource(R.color.c_course_header_light);
			ll_date_third.setBackgroundResource(R.color.c_course_header_deep);
			ll_date_fourth.setBackgroundResource(R.color.c_course_header_light);
			break;
		case 4:
			ll_date_first.setBackgroundResource(R.color.c_course_header_light);
			ll_date_second.setBackgroundResource(R.color.c_course_header_light);
			ll_date_third.setBackgroundResource(R.color.c_course_header_light);
			ll_date_fourth.setBackgroundResource(R.color.c_course_header_deep);
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the title bar and routes its clickable centre view to onClick, where it toggles the
	 * store picker; titleManger must exist before initView, which sets title texts through it.
	 */
	public void initTitle() {
		titleManger = new TitleManager(this, "团操课程", this);

		title_click_view = titleManger.title_click_view;
		title_click_view.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	public void initView() {

		dataService = new DataService();

		isCoach = getIntent().getBooleanExtra("isCoach", false);
		fromType = getIntent().getStringExtra("fromtype");

		if (!StringUtil.isEmpty(fromType)) {
			type = fromType;
		} else {
			type = "team";
		}

		coachId = getIntent().getStringExtra("coachid");

		ViewUtils.inject(this, this);

		getCurrentTime();
		setTimeData();

		screenHeight = CalazovaPreferenceManager.getScreenHeight(this);

		Logger.i(TAG, "fromType=" + fromType);

		// Coach mode hides the date strip and fetches at once.
		if (isCoach) {
			header_layout.setVisibility(View.GONE);
			titleManger.setTitleText("教练发布课程");

			getData();
		} else {
			// Store mode starts on today's date; the course fetch waits for getStoreList to supply
			// clubid.
			date = VeDate.getStringDateShort();

			// Its success callback updates adapter_club, which initAllClub creates a few lines
			// below, so the reply must not be delivered before then.
			getStoreList();

			header_layout.setVisibility(View.VISIBLE);
			titleManger.showTextView(1, "预约记录");
			iv_arrow_two = (ImageView) findViewById(R.id.click_image);
			iv_arrow_two.setVisibility(View.VISIBLE);
			iv_arrow_two.setBackgroundResource(R.drawable.ic_arrow_down);
			rl_club = (RelativeLayout) findViewById(R.id.title_click_view);
			// Must run before initPopupWindow, which needs the inflated popop_all_club_view as its
			// content.
			initAllClub();
			popupWindow = MyPopupWindow.initPopupWindow(this, rl_club,
					popop_all_club_view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, iv_arrow_two, true);
		}

		ll_date_first.setOnClickListener(this);
		ll_date_second.setOnClickListener(this);
		ll_date_third.setOnClickListener(this);
		ll_date_fourth.setOnClickListener(this);
		ll_date_canlender.setOnClickListener(this);

		listView = refreshListView.getRefreshableView();
		listView.addFooterView(new ViewStub(this));
		refreshListView.setMode(Mode.BOTH);
		// Pulling stays disabled until the first page arrives; onSuccess then decides which
		// directions to allow.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new MyAdaper();
		listView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						// Pull from start reloads page 1 without the waiting dialog; pull from end
						// asks for the next page unless a load is running.
						switch (refreshView.getCurrentMode()) {
						case PULL_FROM_START:
							refreshListView.setMode(Mode.BOTH);// 设置刷新模式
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
	 * 配置所有俱乐部的弹窗适配器
	 */
	public void initAllClub() {
		popop_all_club_view = LayoutInflater.from(this).inflate(
				R.layout.popup_all_club, null);
		pop_listview_club = (ListView) popop_all_club_view
				.findViewById(R.id.pop_listview_club);
		adapter_club = new PopAllClubAdapter();
		pop_listview_club.setAdapter(adapter_club);
		// Fills the picker from myClubList at creation; later store replies update it again.
		adapter_club.updateAdapter(myClubList);
	}

	/**
	 * Writes the four labels and their weekday texts; a tab whose label equals
	 * DateUtils.getNowDateDay() reads "今天", the rest show the weekday text DateUtils derives from
	 * each day.
	 */
	private void setTimeData() {

		String nowDay = DateUtils.getNowDateDay();
		tv_date_first.setText(firstDay);
		tv_date_second.setText(secondDay);
		tv_date_third.setText(thirdDay);
		tv_date_fourth.setText(fourthDay);

		if (firstDay.equals(nowDay)) {
			tv_week_first.setText("今天");
		} else {
			tv_week_first.setText(DateUtils.getWeek(DateUtils.getWeek(day1)));
		}

		if (secondDay.equals(nowDay)) {
			tv_week_second.setText("今天");
		} else {
			tv_week_second.setText(DateUtils.getWeek(DateUtils.getWeek(day2)));
		}

		if (thirdDay.equals(nowDay)) {
			tv_week_third.setText("今天");
		} else {
			tv_week_third.setText(DateUtils.getWeek(DateUtils.getWeek(day3)));
		}

		if (fourthDay.equals(nowDay)) {
			tv_week_fourth.setText("今天");
		} else {
			tv_week_fourth.setText(DateUtils.getWeek(DateUtils.getWeek(day4)));
		}

	}

	/**
	 * Measures the view with unspecified width and height, so the result is the height it wants
	 * with no parent limits, not its laid-out height.
	 */
	public int getHeight(View tv) {
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(width, height);
		int myHeight = tv.getMeasuredHeight();
		return myHeight;
	}

	/**
	 * 下拉刷新，获取最新数据
	 */
	public void pullDown(boolean refresflag) {
		// Only a store pick passes true; the dialog is closed in onFinished when the request ends.
		if (refresflag) {
			ProgressDialogManager.showWaiteDialog(this, "正在加载...");
		}
		onRefreshData();
	}

	/**
	 * Restarts paging for the current store and day: page 1 and an empty myCourseList, so the next
	 * reply replaces what was shown instead of adding to it.
	 */
	private void onRefreshData() {
		indexPage = 1;
		if (myCourseList != null) {
			myCourseList.clear();
		}
		getData();
	}

	/**
	 * 上拉刷新，获取更多数据
	 */
	public void pullUp() {
		// isLoadFlag blocks another page request while one is in flight, so two quick pulls cannot
		// raise indexPage twice for one load.
		if (!isLoadFlag) {
			indexPage++;
			getData();
		}
	}

	// 获取网络数据
	public void getData() {
		// Set here and cleared only in onSuccess and connetServiceFail, so pullUp stays blocked
		// until one of them runs.
		isLoadFlag = true;
		AccountCourseRequest acr = new AccountCourseRequest();
		acr.type = "1";
		acr.storeid = clubid;
		acr.date = date;
		acr.coachid = coachId;
		acr.setPage(indexPage);
		acr.setNum(numOfpage);
		// 获取课程列表
		dataService.CourseAccount_GP(this, this, acr);

	}

	@Override
	public void onCancelled(CancelledException arg0) {
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		// Network errors take the same failure path as a bad status, so paging and isLoadFlag are
		// rolled back the same way.
		connetServiceFail();
	}

	@Override
	public void onFinished() {
		// Closes the waiting dialog pullDown(true) may have opened, whether the request succeeded
		// or failed.
		ProgressDialogManager.cancelWaiteDialog();
	}

	/**
	 * The size checks below use this page alone. For example, pages of 10 and then 3 rows leave
	 * only pull-from-start after the second, as does a first page of 7 rows. The threshold 10
	 * matches numOfpage.
	 */
	@Override
	public void onSuccess(NewAccountCourseResponse res) {
		refreshListView.onRefreshComplete();
		isLoadFlag = false;

		status = res.getStatus();
		String msg = res.getMsg();

		// Any status other than 0 is treated like a network failure.
		if (status != 0) {
			connetServiceFail();
		} else {
			List<CourseMode> pageList = res.getCourselist();
			if (pageList != null) {
				// The page is appended before the size checks, and the whole accumulated list is
				// copied into the adapter below.
				myCourseList.addAll(pageList);
				if (pageList.size() == 0) {
					// The "no more data" toast shows only when a page after the first is empty.
					if (indexPage != 1) {
						refreshListView.setMode(Mode.BOTH);
						refreshListView.setPullToRefreshEnabled(false);
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						ToolBox.showToast(this, "没有更多数据了");
					}
				} else if (pageList.size() < 10) {
					refreshListView.setMode(Mode.BOTH);
					refreshListView.setPullToRefreshEnabled(false);
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					// A full page keeps both directions, so a pull from the end asks for indexPage
					// plus one.
					refreshListView.setMode(Mode.BOTH);
				}
				adapter.updateAdapter(myCourseList);

				// Counts all rows loaded so far, so an empty later page on a non-empty list still
				// ends the loading view instead of showing the empty state.
				if (adapter.getCount() == 0) {
					Logger.i(TAG, "adapter.getCount()==" + adapter.getCount());
					loadProgressManager.showEmpty("暂时还没有可预约的课程");
				} else {
					loadProgressManager.end();
				}
			} else {
				// A reply with status 0 but no course list is handled as a failure.
				connetServiceFail();
			}

		}

	}

	/**
	 * Recovers from a failed load. On page 1 the whole screen switches to a retry view; on a later
	 * page a toast appears and indexPage steps back, so a failing page 3 leaves indexPage at 2 and
	 * the next pull from the end asks for 3 again. isLoadFlag is cleared on both paths.
	 */
	public void connetServiceFail() {
		Logger.i(TAG, "获取数据失败");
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

	// 适配器...............................

	public class MyAdaper extends BaseAdapter {
		private List<CourseMode> listCourseList = new ArrayList<CourseMode>();

		public void updateAdapter(List<CourseMode> mlistCourseList) {
			if (listCourseList != null) {
				listCourseList.clear();
				listCourseList.addAll(mlistCourseList);
				notifyDataSetChanged();
			} else {
				listCourseList.addAll(mlistCourseList);
				notifyDataSetChanged();
			}

		}

		public void removeAllData() {
			listCourseList.clear();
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

		public class ViewHoler {
			TextView tv_course_name;
			TextView tv_club_name;
			TextView tv_number;
			TextView tv_date;
			TextView tv_time;
			TextView tv_opp_status;
			TextView tv_class_rank;
			TextView tv_course_type;
		}

		/**
		 * Filled by ViewUtils.inject in getView each time a row is inflated, then copied into that
		 * row's holder; between inflations they point at the most recently inflated row.
		 */
		@ViewInject(R.id.tv_course_name)
		private TextView tv_course_name;
		@ViewInject(R.id.tv_club_name)
		private TextView tv_club_name;
		@ViewInject(R.id.tv_number)
		private TextView tv_number;
		@ViewInject(R.id.tv_date)
		private TextView tv_date;
		@ViewInject(R.id.tv_time)
		private TextView tv_time;
		@ViewInject(R.id.tv_opp_status)
		private TextView tv_opp_status;
		@ViewInject(R.id.tv_class_rank)
		private TextView tv_class_rank;
		@ViewInject(R.id.tv_course_type)
		private TextView tv_course_type;

		/**
		 * Reuses recycled rows through ViewHoler tags and binds one course: name, coachName in the
		 * club-name view, capacity, availability, time span and date.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoler holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(OppintmentCourseNewActivity.this).inflate(
						R.layout.oppintment_course_list_item, null);
				ViewUtils.inject(this, convertView);
				holder = new ViewHoler();
				holder.tv_course_name = tv_course_name;
				holder.tv_club_name = tv_club_name;
				holder.tv_number = tv_number;
				holder.tv_date = tv_date;
				holder.tv_time = tv_time;
				holder.tv_opp_status = tv_opp_status;
				holder.tv_class_rank = tv_class_rank;
				holder.tv_course_type = tv_course_type;
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}

			final CourseMode course = listCourseList.get(position);

			holder.tv_course_name.setText(course.courseName);
			holder.tv_club_name.setText(course.coachName);
			holder.tv_number.setText(course.maxOrderNum + " 人");
			int residueCourse = course.surplusNum;

			// Any surplus above zero shows as bookable in green; zero or less shows as full in
			// gray.
			if (residueCourse > 0) {
				holder.tv_opp_status.setText("可约");
				holder.tv_opp_status.setBackgroundResource(R.drawable.green_shape);
			} else {
				holder.tv_opp_status.setText("约满");
				holder.tv_opp_status.setBackgroundResource(R.drawable.gray_shape);
			}

			// Both times are read as yyyy-MM-dd HH:mm, so a start ending in 18:05 and an end
			// ending in 19:00 display as 18:05~19:00.
			String startTime = getTime(course.getStarttime());
			String endTime = getTime(course.getEndtime());
			holder.tv_time.setText(startTime + "~" + endTime);

			String date = getDate(course.getStarttime());
			// Today's courses show "今天" instead of their date.
			if (DateUtils.getNowDate().equals(date)) {
				holder.tv_date.setText("今天");
			} else {
				holder.tv_date.setText(date);
			}

			tv_course_type.setVisibility(View.INVISIBLE);
			tv_course_type.setText(course.courseType);

			// A new listener is set on each bind, so a recycled row opens the course at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = CreateIntent(CourseDetailsActivity.class);
					CourseMode info = listCourseList.get(position);
					String courseid = info.courseId;
					String clubname = info.storeName;
					intent.putExtra("courseid", courseid);
					intent.putExtra("groupCourseId", info.groupCourseId);
					intent.putExtra("coursetype", info.courseType);
					intent.putExtra("coursename", info.courseName);
					intent.putExtra("coachid", info.coachId);
					intent.putExtra("clubid", info.storeId);
					intent.putExtra("clubname", clubname);
					intent.putExtra("isCoach", isCoach);
					intent.putExtra("picurl", info.coursePic);
					intent.putExtra("type", type);
					intent.putExtra("residuecourse", info.surplusNum);
					intent.putExtra("maxOrderNum", info.maxOrderNum);

					intent.putExtra("grade", info.getGrade());
					intent.putExtra("coachname", info.coachName);
					intent.putExtra("commentnum", info.commentnum);
					intent.putExtra("introduce", info.description);// description

					intent.putExtra("starttime", info.getStarttime());
					intent.putExtra("endtime", info.getEndtime());

					// The details screen is started for a result; onActivityResult reloads the
					// list when it answers with result code 100.
					startActivityForResult(intent, 100);
				}
			});

			return convertView;
		}
	}

	/**
	 * 将字符串转为时间戳
	 */
	public Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition form returns null instead of throwing when the text does not match,
		// and stops after the minutes, so trailing text such as seconds is ignored.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * Keeps only the clock part of a yyyy-MM-dd HH:mm string; input ending in 07:45 gives 07:45.
	 */
	public String getTime(String dateStr) {

		Date dateDate = strToDate(dateStr);

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		String dateString = formatter.format(dateDate);
		return dateString;
	}

	/**
	 * Keeps only the day part of a yyyy-MM-dd HH:mm string, in yyyy-MM-dd form, for the comparison
	 * with today in getView.
	 */
	public String getDate(String dateStr) {

		Date dateDate = strToDate(dateStr);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		String dateString = formatter.format(dateDate);
		return dateString;
	}

	/**
	 * 所有俱乐部列表
	 * 
	 */
	public class PopAllClubAdapter extends BaseAdapter {
		/**
		 * Position to checked flag; updateAdapter gives every position a false entry, which
		 * getView relies on when it unboxes the flag.
		 */
		private Map<Integer, Boolean> mapPopAllClub = new HashMap<Integer, Boolean>();
		private List<DatasBean> listClubTypeList = new ArrayList<DatasBean>();
		/**
		 * Position of the checked store, -1 before any pick.
		 */
		private int myPosition = -1;

		public void updateAdapter(List<DatasBean> listClubTypeList) {
			if (listClubTypeList != null) {
				this.listClubTypeList.clear();
				this.listClubTypeList.addAll(listClubTypeList);
				// Resets every check mark, so a refreshed store list shows no store as chosen.
				for (int i = 0; i < this.listClubTypeList.size(); i++) {
					mapPopAllClub.put(i, false);
				}
				notifyDataSetChanged();
			}
		}

		public void removeAllData() {
			listClubTypeList.clear();
		}

		@Override
		public int getCount() {
			return listClubTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			ImageView hpf_pop_duihao;
			TextView tv_context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(OppintmentCourseNewActivity.this).inflate(
						R.layout.hpf_pop_listview_item, null);
				holder = new ViewHolder();
				holder.tv_context = (TextView) convertView
						.findViewById(R.id.tv_context);
				holder.hpf_pop_duihao = (ImageView) convertView
						.findViewById(R.id.hpf_pop_duihao);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DatasBean cType = listClubTypeList.get(position);
			holder.tv_context.setText(cType.storeName);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing a store closes the picker, rotates the arrow back, switches clubid
					// and storeName, and reloads page 1 with a waiting dialog.
					titleManger.setTitleText(listClubTypeList.get(position).storeName);
					rl_club.setEnabled(true);
					popupWindow.dismiss();
					MyPopupWindow.animation(360, iv_arrow_two);
					clubid = listClubTypeList.get(position).id;
					storeName = listClubTypeList.get(position).storeName;

					// Moves the check mark: the previous position is cleared (key -1 on the first
					// pick, which getView never reads) and the tapped one is set.
					mapPopAllClub.put(myPosition, false);
					mapPopAllClub.put(position, true);
					myPosition = position;
					PopAllClubAdapter.this.notifyDataSetChanged();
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
	}

	/**
	 * Shows the overlay and a calendar popup below the title. The chosen day becomes both the
	 * request date and the new first tab, so the strip shifts to that day and the next three, the
	 * first tab is highlighted and the list reloads from page 1.
	 */
	private void showDateDiaLog() {
		rl_float_layout.setVisibility(View.VISIBLE);
		canlenderPopwindow = new CanlenderPopwindow(this,
				new CanlenderPopwindow.DateChooseInterface() {

					@Override
					public void getDateTime(String callTime, String title,
							boolean longTimeChecked) {
						Logger.i("canlenderPopwindow", "date=" + date
								+ ",title=" + title);
						canlenderPopwindow.dismiss();
						date = callTime;
						firstDay = callTime;
						getToTime();
						setTimeData();
						setHeaderStatus(1);
						loadProgressManager.start();
						onRefreshData();

					}
				});
		// Placed 45dp plus the status-bar height from the top; if the status-bar height is not
		// found, the offset is 45dp minus one pixel.
		canlenderPopwindow.showAtLocation(ll_date_first,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				ToolBox.dip2px(this, 45) + getStateBarHeigh());
		// Hides the overlay however the popup closes, including after a pick.
		canlenderPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rl_float_layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reads the system status_bar_height dimension in pixels, or returns -1 when its resource id
	 * is not found.
	 */
	private int getStateBarHeigh() {
		int statusBarHeight = -1;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(
					resourceId);
		}
		Log.e("ZhaoM", "状态栏-方法1:" + statusBarHeight);
		return statusBarHeight;
	}

	/**
	 * Toggles the store picker from the title view; opening rotates the arrow 180 degrees and a
	 * pick rotates it 360. In coach mode popupWindow is null and taps do nothing.
	 */
	private void queryByStore(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (popupWindow != null) {
			popupWindow.showAsDropDown(v, 0, 0);
			MyPopupWindow.animation(180, iv_arrow_two);
		}
	}

	/**
	 * Forwards resume, and pause below, with the class name to the shared YouMengSTA instance.
	 */
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				this.getClass().getName());

	}

	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				this.getClass().getName());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks resultCode, not requestCode; a result of 100 from any started screen reloads the
		// current day from page 1.
		if (resultCode == 100) {
			Logger.i(TAG, "<><>>>.......................");
			onRefreshData();
		}
	}

}
