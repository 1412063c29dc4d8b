/*
 * Shows a paged calorie ranking list, with the current user's own rank in a header row, filtered
 * by a period picked in one drop-down and a club picked in another. Every request goes through
 * initData, which sends the page, the period index (leftPosition) and a club id through
 * DataService. The shared callBack appends each page to rankinglistAll, which RankingLvAdapter
 * reads by reference, and it refreshes the header on page 1. Picking a period or club, or pulling
 * down, clears the list, resets page to 1 and asks again. Pulling up asks for the next page and
 * keeps the scroll position through listSizeSX.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountRankingRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountRankingResponse;
import cn.com.mitebex.cyanbirdfit.response.Club;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.response.rankingMode;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ScreenUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.RoundImageView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sloop.utils.fonts.FontsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 排名主页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RankingHomeFragment extends Fragment implements OnClickListener,
		OnRefreshListener2<ListView>, CascadingMenuViewOnSelectListener,
		OneMenuViewOnSelectListener {
	
	private LoadProgressManager loadProgressManager;
	/**
	 * Overwritten in each arrow animation's end callback with that image's matrix after rotation;
	 * they hold no state between animations.
	 */
	private Matrix matrix, matrixTitle;
	private ImageView ranking_all_mendian_right, ranking_week_paiming_right,
			click_image;
	private PopupWindow popupWindow, popupWindowTitle;
	private RankingLvAdapter rankingLvAdapter;
	private PopAdapter adapter;
	private ListView rankingListview, pop_listview;

	private View parent_layouts, title_click_view;
	
	/**
	 * Stays 0 and serves as the "arrow down" angle; -180 is passed literally for "arrow up" while
	 * a popup is open.
	 */
	private int rotate = 0;
	int rotateTitle = 0;
	private TitleManager titleManaget;
	/**
	 * Pixel size of the title popup built in initPopupWindow.
	 */
	private int pouWidth = 500, pouHeight = 600;

	private AccountRankingResponse accountRankingResponse;
	/**
	 * Replaced by each successful response's club list and cleared on several resets;
	 * RightPopAdapter reads this field on every call, so it always shows the latest list.
	 */
	private List<clubMode> storelist = new ArrayList<>();
	/**
	 * Holds only the most recent page; rankinglistAll keeps the running total.
	 */
	private List<rankingMode> rankinglist = new ArrayList<>();
	/**
	 * The same list object is handed to RankingLvAdapter, so it must only be changed in place
	 * (clear, addAll); assigning a new list here would leave the adapter showing the old one.
	 */
	private List<rankingMode> rankinglistAll = new ArrayList<>();
	private TextView ranking_week_paiming_tv, ranking_all_mendian_tv,
			ranking_top_store_name_tv, ranking_top_tv,
			ranking_top_kalilu_tv;
	private ListView rightListView, leftListView;
	private PullToRefreshListView ranking_listview;
	private RelativeLayout ranking_all_mendian_rl, ranking_week_paiming_rl;
	private DataService dataService;
	/**
	 * Club id sent with each request; starts empty and becomes the selected club's id when a row
	 * in the club popup is tapped.
	 */
	private String rightPosition;
	/**
	 * Index into leftListData, also sent as the ranking type; 2 selects the third entry, today's
	 * ranking.
	 */
	private int leftPosition;
	private LeftPopAdapter leftadapter;
	private RightPopAdapter rightadapter;
	/**
	 * 1-based page number sent with each request of 10 rows.
	 */
	private int page = 1;
	private View view;

	private TextView ranking_topview_username_tv;
	private RoundImageView ranking_topview_image_view,
			ranking_topview_image_view_white;	
	/**
	 * Row count before a pull-up load. The callback scrolls back to it once the next page is
	 * appended.
	 */
	private int listSizeSX = 0;
	/*
	 * 右下角
	 */
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	private ArrayList<MenuItem> menuItems = new ArrayList<>();
	private int screenWidth;
	private List<Club> clubListQS;
	/**
	 * Index of the club marked as selected; initRightData re-applies it to rightboolea whenever a
	 * new club list arrives.
	 */
	private int rightpsStatus = 0;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across calls so that the fragment's state survives when its
		// view is recreated. A View can have only one parent, so it is detached from the old
		// parent before it is returned.
		boolean created = false;
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_ranking, container, false);
			created = true;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		//设置布局中字体effect
		FontsManager.initFormAssets(getActivity(), "fonts/num.ttf");
		// Setup runs only on the first inflate, so listeners are not attached twice and the first
		// request is not repeated.
		if (created) {
			inittitle();
			initView();
		}
		return view;
	}

	/**
	 * Maps a popup row index to whether its check mark is shown. getView unboxes get(position), so
	 * every row index shown needs an entry; initView fills 0 to 2 for the period list, and
	 * initRightData fills the club list.
	 */
	private Map<Integer, Boolean> leftboolea = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> rightboolea = new HashMap<Integer, Boolean>();
	private List<String> leftListData = new ArrayList<String>();

	/**
	 * Builds the period list, wires the pull-to-refresh list and both filter rows, then sends the
	 * first request: page 1, period index 2, empty club id.
	 */
	private void initView() {
		loadProgressManager = new LoadProgressManager(view, this);
		loadProgressManager.start();

		screenWidth = CalazovaPreferenceManager.getScreenWidth(getActivity());
		// 1 本周热量排名 0 上周热量排名
		leftListData.add("上周热量消耗排名");
		leftListData.add("本周热量消耗排名");
		leftListData.add("今日热量消耗排名");

		// Only index 2 starts checked, which matches leftPosition = 2 and the label set below.
		leftboolea.put(0, false);
		leftboolea.put(1, false);
		leftboolea.put(2, true);
		rightPosition = "";
		leftPosition = 2;
		ranking_week_paiming_rl = (RelativeLayout) view
				.findViewById(R.id.ranking_week_paiming_rl);
		ranking_week_paiming_rl.setOnClickListener(this);
		ranking_all_mendian_rl = (RelativeLayout) view
				.findViewById(R.id.ranking_all_mendian_rl);
		ranking_all_mendian_rl.setOnClickListener(this);
		ranking_week_paiming_right = (ImageView) view
				.findViewById(R.id.ranking_week_paiming_right);
		ranking_all_mendian_right = (ImageView) view
				.findViewById(R.id.ranking_all_mendian_right);
		ranking_listview = (PullToRefreshListView) view
				.findViewById(R.id.ranking_listview);
		// 设置lvl列表加载更多的规则为上拉、下拉都加载更多。
		ranking_listview.setMode(Mode.BOTH);

		// The (true, false) proxy sets the header labels shown when pulling down; the (false,
		// true) proxy below sets the footer labels shown when pulling up.
		ILoadingLayout startLabels = ranking_listview.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = ranking_listview.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

		ranking_listview.setOnRefreshListener(this);
		rankingListview = ranking_listview.getRefreshableView();
		rankingListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// initHeadView adds this header before setAdapter is called, which ListView required
		// before API 19.
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ranking_listview_top, null);
		initHeadView(headView);

		// Passes rankinglistAll itself, so callBack's addAll and the resets' clear become visible
		// after notifyDataSetChanged.
		rankingLvAdapter = new RankingLvAdapter(rankinglistAll);
		rankingListview.setAdapter(rankingLvAdapter);

		ranking_week_paiming_tv = ((TextView) view
				.findViewById(R.id.ranking_week_paiming_tv));
		ranking_week_paiming_tv.setText("今日热量消耗排名");
		ranking_all_mendian_tv = ((TextView) view
				.findViewById(R.id.ranking_all_mendian_tv));
		// Rotation 0 sets both arrows to their down position at start.
		animation(rotate, ranking_week_paiming_right);
		animation(rotate, ranking_all_mendian_right);

		animation(rotateTitle);
		initData(leftPosition, rightPosition + "");

	}

	/**
	 * Binds the header's views and registers it on rankingListview, so it must run after
	 * rankingListview is set.
	 */
	private void initHeadView(View headView) {
		ranking_topview_image_view = (RoundImageView) headView
				.findViewById(R.id.ranking_topview_image_view);
		ranking_topview_image_view.setType(1);

		ranking_topview_image_view_white = (RoundImageView) headView
				.findViewById(R.id.ranking_topview_image_view_white);
		ranking_topview_image_view_white.setType(1);

		ranking_topview_username_tv = (TextView) headView
				.findViewById(R.id.ranking_topview_username_tv);
		ranking_top_store_name_tv = (TextView) headView
				.findViewById(R.id.ranking_top_store_name_tv);
		ranking_top_tv = (TextView) headView.findViewById(R.id.ranking_top_tv);
		//修改字体
		FontsManager.changeFonts(ranking_top_tv);
		ranking_top_kalilu_tv = (TextView) headView
				.findViewById(R.id.ranking_top_kalilu_tv);
		FontsManager.changeFonts(ranking_top_kalilu_tv);
		rankingListview.addHeaderView(headView);
	}

	/**
	 * Fills the header row. The sex icon comes from the logged-in user, not from the arguments. An
	 * empty URL is swapped for a fixed non-empty string because Picasso rejects an empty path, and
	 * a failed load falls back to the default avatar.
	 */
	private void setHeadView(String headUrl, String userName,
			String storeName, String ranging, String kaluli) {
		String s = TextUtils.isEmpty(headUrl) ? "12343" : headUrl;
		setDrawableLeft(ranking_topview_username_tv, UserConfig.getInstance()
				.getUserinfo().getSex());
		Picasso.with(getActivity()).load(s).placeholder(R.drawable.defheadpic)
				.error(R.drawable.defheadpic)
				.into(ranking_topview_image_view);
		ranking_topview_username_tv.setText(userName);
		ranking_top_store_name_tv.setText(storeName);
		ranking_top_tv.setText(ranging);
		ranking_top_kalilu_tv.setText(kaluli);
	}

	/**
	 * Must run before initView, because initView's animation(rotateTitle) uses click_image, which
	 * is taken from the title bar here.
	 */
	private void inittitle() {
		titleManaget = new TitleManager(view, "", this);
		titleManaget.hideImageView(0);
		titleManaget.setTitleIamge(R.drawable.arrow_left_nomal);
		click_image = titleManaget.click_image;
		click_image.setVisibility(View.GONE);
		parent_layouts = titleManaget.parent_layouts;
		title_click_view = titleManaget.title_click_view;
		titleManaget.setTitleText("排名");
		initPopupWindow(title_click_view);
	}

	// 实例化POPUPWINDOW
	private void showPopDown(View v, final int isBiao) {

		// Builds a fresh popupWindow but does not show it; onClick decides whether to show it.
		// isBiao 1 builds the period list, and any other value builds the club list.
		ScreenUtils.getScreenHeight(getActivity());
		int weight = ScreenUtils.getScreenWidth(getActivity());
		int popWeight = weight, popWeightq = weight;
		View popupWindow_view;
		if (isBiao == 1) {
			popupWindow_view = getActivity().getLayoutInflater().inflate(
					R.layout.popupwindow_menu, null);
			leftListView = (ListView) popupWindow_view
					.findViewById(R.id.pop_listview);
			leftadapter = new LeftPopAdapter();
			leftListView.setAdapter(leftadapter);
			popupWindow = new PopupWindow(popupWindow_view, popWeight,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		} else {
			popupWindow_view = getActivity().getLayoutInflater().inflate(
					R.layout.popupwindow_menu_re, null);
			rightListView = (ListView) popupWindow_view
					.findViewById(R.id.pop_listview_right);

			rightadapter = new RightPopAdapter();
			// The club list gets an adapter only when clubs are loaded; without one,
			// RightPopAdapter.getView never looks up rightboolea entries that have not been
			// filled.
			if (storelist != null && !storelist.isEmpty()) {
				rightListView.setAdapter(rightadapter);


			}

			popupWindow = new PopupWindow(popupWindow_view, popWeightq,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		
		}
		popupWindow.update();// 使其聚集
		popupWindow.setFocusable(true);// 设置允许在外点击消失
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.popupWindow_style);
		// However the popup closes, this turns that row's arrow back down and re-enables the row
		// that onClick disabled.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (isBiao == 1) {
					// 向下转
					animation(rotate, ranking_week_paiming_right);
					ranking_week_paiming_rl.setEnabled(true);
				} else {
					ranking_all_mendian_rl.setEnabled(true);
					// 向下转
					animation(rotate, ranking_all_mendian_right);
				}
			}
		});

		// A touch on the popup content dismisses it; the dismiss listener above turns its arrow
		// back down and re-enables the row. Returning false leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				return false;
			}
		});
	}

	/**
	 * Requests 10 rows of the current page for the given ranking type and club id. The result
	 * arrives in callBack, and a new DataService is created on each call.
	 */
	private void initData(int type, String clubId) {
		dataService = new DataService();
		AccountRankingRequest param = new AccountRankingRequest();
		param.setClubid(clubId);
		param.setNum(10);
		param.setPage(page);
		param.setRankingtype(type);
		dataService.RankingAccount_GG(getActivity(), null, 0, callBack, param);
	}

	/**
	 * Shared by every request. A status of 0 takes the success branch; any other status shows a
	 * failure message along with the server's text.
	 */
	private Callback.CommonCallback<AccountRankingResponse> callBack = new Callback.CommonCallback<AccountRankingResponse>() {
		@Override
		public void onSuccess(AccountRankingResponse result) {
			accountRankingResponse = result;
			if (accountRankingResponse.getStatus() == 0) {
				rankinglist = accountRankingResponse.getRankinglist();
				// An empty page is detected through its string form. The empty message is shown,
				// but the rest of this branch still runs.
				if (rankinglist.toString().equals("[]")) {
					loadProgressManager.showEmpty("暂时没有排名");
				}
				// Appends rather than replaces, so pages add up until a reset clears
				// rankinglistAll.
				rankinglistAll.addAll(rankinglist);
				storelist = accountRankingResponse.getClublist();
				initRightData(storelist);
				// ///设置门店名称、头像、排名、卡路里
				UserDataInfo userIn = UserConfig.getInstance().getUserinfo();

				// The header is filled only for the first page; the store name is left blank, and
				// rank and calorie are turned into strings.
				if (page == 1) {
					setHeadView(userIn.getHeadurl(), userIn.getUsername(), "",
							accountRankingResponse.getMyranking() + "",
							accountRankingResponse.getMycalorie() + "");
				}

				rankingLvAdapter.notifyDataSetChanged();
				// Example: 10 rows are loaded and the user pulls up, so listSizeSX = 10. Page 2 is
				// appended, and ListView position 10 (which counts the header at 0, so it is the
				// 10th data row) is placed 2 px from the top.
				if (page >= 2) {
					ranking_listview.getRefreshableView().setSelectionFromTop(
							listSizeSX, 2);
				}

				loadProgressManager.end();
			} else {
				loadProgressManager.showEmpty("数据请求失败!");
				ToolBox.showToast(getActivity(),
						accountRankingResponse.getMsg());
			}
		}

		// Example: with 3 clubs and rightpsStatus 1, the map becomes {0:false, 1:true, 2:false}.
		// Keys at or beyond the new size keep their old values.
		private void initRightData(List<clubMode> storelist2) {
			for (int i = 0; i < storelist2.size(); i++) {
				if (i == rightpsStatus) {
					rightboolea.put(i, true);
				} else {
					rightboolea.put(i, false);
				}
			}
		}

		@Override
		public void onFinished() {
			// Stops the pull-to-refresh spinner; onError and onCancelled stop it as well, along
			// with showing the failure message.
			ranking_listview.onRefreshComplete();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			ranking_listview.onRefreshComplete();
			loadProgressManager.showEmpty("数据请求失败!");
			Logger.e("onerror", arg0.getMessage());
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			ranking_listview.onRefreshComplete();
			loadProgressManager.showEmpty("数据请求失败!");

		}
	};

	/**
	 * 给单个TextView设置图片
	 * 
	 * @param ranking_username_tv
	 * @param sex
	 */
	private void setDrawableLeft(TextView ranking_username_tv, String sex) {

		// "女" picks the girl icon; any other value picks the boy icon.
		Drawable drawableBoy = getActivity().getResources().getDrawable(
				R.drawable.sex_boy);
		Drawable drawableGril = getActivity().getResources().getDrawable(
				R.drawable.sex_gril);
		if (sex.equals("女")) {
			drawaBleResourses(ranking_username_tv, drawableGril);
		} else {
			drawaBleResourses(ranking_username_tv, drawableBoy);
		}
	}

	private void drawaBleResourses(TextView ranking_username_tv,
			Drawable drawableBoy) {
		// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
		// minimum size first; otherwise it would have zero size.
		drawableBoy.setBounds(0, 0, drawableBoy.getMinimumWidth(),
				drawableBoy.getMinimumHeight());
		ranking_username_tv.setCompoundDrawables(drawableBoy, null, null, null);
	}

	/**
	 * 弹出右下角弹框
	 * 
	 * @param menuViewPopWindow
	 */
	private void showPopMenu(RelativeLayout menuViewPopWindow) {

		// The first call creates the cascading menu and shows it. Later calls close it when it is
		// showing, or show it again and turn the store arrow up.
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(getActivity(),
					menuItems);
			cascadingMenuPopWindow
					.setMenuViewOnSelectListener(RankingHomeFragment.this);
			cascadingMenuPopWindow.setOneMenuViewOnSelectListener(this);
			// 设置动画效果
			cascadingMenuPopWindow
					.setAnimationStyle(R.style.popupWindow_style);

			cascadingMenuPopWindow.showAsDropDown(menuViewPopWindow, 5, 5);
		} else if (cascadingMenuPopWindow != null
				&& cascadingMenuPopWindow.isShowing()) {
			cascadingMenuPopWindow.dismiss();
			// 向下转
			animation(rotate, ranking_all_mendian_right);
		} else {
			cascadingMenuPopWindow.showAsDropDown(menuViewPopWindow, 5, 5);
			animation(-180, ranking_all_mendian_right);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ranking_week_paiming_rl:
			// A new unshown popupWindow replaces the old one first. If the cascading menu is open,
			// it is closed instead of opening the period list.
			showPopDown(ranking_week_paiming_rl, 1);
			if (cascadingMenuPopWindow != null
					&& cascadingMenuPopWindow.isShowing()) {
				cascadingMenuPopWindow.dismiss();
				// 向下转
				animation(rotate, ranking_all_mendian_right);
			} else if (popupWindow.isShowing() == false) {
				// 向上转
				ranking_week_paiming_rl.setEnabled(false);
				popupWindow.showAsDropDown(v, 0, 3);
				animation(-180, ranking_week_paiming_right);
			} else {
				// 向下转
				animation(rotate, ranking_week_paiming_right);
				popupWindow.dismiss();
			}

			break;
		case R.id.ranking_all_mendian_rl:
			showPopDown(ranking_all_mendian_rl, 2);
			if (popupWindow.isShowing() == false) {
				ranking_all_mendian_rl.setEnabled(false);
				// 向上转
				popupWindow.showAsDropDown(v, 0, 3);
				animation(-180, ranking_all_mendian_right);
			} else {
				// 向下转
				animation(rotate, ranking_all_mendian_right);
				popupWindow.dismiss();
			}
			break;
		case R.id.linear_refresh:
			// Repeats the request with the current period, club and page.
			initData(leftPosition, rightPosition);
			break;
		}

	}

	/**
	 * Rotates the arrow to the absolute angle rorate over 500 ms, with 0 meaning down and -180 up.
	 * When the animation ends, the same angle is also applied to the image matrix.
	 */
	public void animation(final int rorate, final ImageView imageright) {
		ViewPropertyAnimator.animate(imageright).rotation(rorate)// 旋转
				.setDuration(500)
				.setListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						matrix = imageright.getImageMatrix();
						matrix.setRotate(rorate); // 旋转
						imageright.setImageMatrix(matrix);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
	}

	/**
	 * Builds the title popup once at a fixed pouWidth by pouHeight. Any touch on its content
	 * closes it, turns the title arrow back and re-enables the title view.
	 */
	public void initPopupWindow(View v) {
		View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_menu, null);

		popupWindowTitle = new PopupWindow(popupWindow_view, pouWidth,
				pouHeight);

		pop_listview = (ListView) popupWindow_view
				.findViewById(R.id.pop_listview);

		adapter = new PopAdapter();
		pop_listview.setAdapter(adapter);

		popupWindowTitle.update();// 使其聚集

		popupWindowTitle.setFocusable(true);// 设置允许在外点击消失
		popupWindowTitle.setAnimationStyle(R.style.popupWindow_style);

		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindowTitle.dismiss();
				animation(rotateTitle);
				title_click_view.setEnabled(true);
				return false;
			}
		});
	}

	/**
	 * Same as the two-argument animation, but always targets the title bar's click_image.
	 */
	public void animation(final int rorate) {
		ViewPropertyAnimator.animate(click_image).rotation(rorate)// 旋转
				.setDuration(500)
				.setListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						matrixTitle = click_image.getImageMatrix();
						matrixTitle.setRotate(rorate); // 旋转
						click_image.setImageMatrix(matrixTitle);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
	}

	public int getHeight(View tv) {
		// UNSPECIFIED specs let the view report its natural height before any layout pass has run.
		int width = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		tv.measure(width, height);
		int myHeight = tv.getMeasuredHeight();
		return myHeight;
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Clears rows and clubs and requests page 1 again; the club popup has no items until the
		// response arrives.
		if (!rankinglistAll.isEmpty()) {
			rankinglistAll.clear();
		}
		if (storelist != null && !storelist.isEmpty()) {
			storelist.clear();
		}

		page = 1;
		initData(leftPosition, rightPosition + "");
	}

	/** 上拉刷新 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Recorded before page is raised so that the callback can scroll back to the first row of
		// the new page.
		listSizeSX = rankinglistAll.size();

		page++;
		initData(leftPosition, rightPosition + "");
	}

	/**
	 * Shows 10 fixed rows with the same text. Tapping one closes the title popup, clears the data
	 * and requests again with the current filters; page is not reset here.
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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.hpf_pop_listview_item, null);
				viewHolder.tv_context = (TextView) convertView
						.findViewById(R.id.tv_context);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_context.setText("示例区-示例路店");

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowTitle.dismiss();
					animation(rotateTitle);
					title_click_view.setEnabled(true);

					if (!rankinglistAll.isEmpty()) {
						rankinglistAll.clear();
					}
					if (storelist != null && !storelist.isEmpty()) {
						storelist.clear();
					}

					rankingLvAdapter.notifyDataSetChanged();
					initData(leftPosition, rightPosition);
				}
			});
			return convertView;
		}

		public class ViewHolder {

			TextView tv_context;

		}
	}

	@Override
	public void getValue(MenuItem menuItem, int position) {
		// position indexes storelist for both the label and the club id. The id goes straight into
		// the request, and rightPosition is left unchanged.
		ranking_all_mendian_tv.setText(storelist.get(position).getClubname());
		if (!rankinglistAll.isEmpty()) {
			rankinglistAll.clear();
		}
		page = 1;
		initData(leftPosition, storelist.get(position).getClubid() + "");
	}
	/**
	 * 一级列表
	 */
	@Override
	public void setOneClickLister(int position) {
		// Same as getValue, but the name and id come from clubListQS.
		ranking_all_mendian_tv.setText(clubListQS.get(position).getClubname());
		if (!rankinglistAll.isEmpty()) {
			rankinglistAll.clear();
		}
		page = 1;
		initData(leftPosition, clubListQS.get(position).getClubid() + "");
	}
	/**
	 * Lists the three periods and shows a check mark on the row marked true in leftboolea.
	 */
	public class LeftPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return leftListData.size();
		}

		@Override
		public Object getItem(int position) {
			return leftListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			TextView tv_context;
			ImageView hpf_pop_duihao;// 对号
		}

		private void setSelectedPosition(int position) {
			// Marks exactly one row true. This loop writes keys 0 to size-1, so every row getView
			// unboxes has an entry.
			for (int i = 0; i < leftListData.size(); i++) {
				if (i == position) {
					leftboolea.put(i, true);
				} else {
					leftboolea.put(i, false);
				}
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.hpf_pop_listview_item, null);
				viewHolder = new ViewHolder();

				viewHolder.tv_context = (TextView) convertView
						.findViewById(R.id.tv_context);
				viewHolder.hpf_pop_duihao = (ImageView) convertView
						.findViewById(R.id.hpf_pop_duihao);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_context.setText(leftListData.get(position));

			// true 是选中
			if (leftboolea.get(position)) {
				viewHolder.hpf_pop_duihao.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hpf_pop_duihao.setVisibility(View.GONE);
			}
			// 列表可单独项目选择

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 向下转
					animation(rotate, ranking_week_paiming_right);
					popupWindow.dismiss();
					setSelectedPosition(position);
					ranking_week_paiming_rl.setEnabled(true);
					// The row index is both the saved period and the ranking type sent with
					// requests.
					leftPosition = position;
					ranking_week_paiming_tv.setText(leftListData.get(position));
					if (!rankinglistAll.isEmpty()) {
						rankinglistAll.clear();
					}
					if (storelist != null && !storelist.isEmpty()) {
						storelist.clear();

					}

					rankingLvAdapter.notifyDataSetChanged();
					page = 1;
					// 数据初始化
					initData(position, rightPosition);
					// Redraws the rows so the check mark moves to the tapped period.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Lists the clubs from the storelist field, re-read on every call, and checks the row marked
	 * in rightboolea.
	 */
	public class RightPopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return storelist.size();
		}

		@Override
		public Object getItem(int position) {
			return storelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			TextView tv_context;
			ImageView hpf_pop_duihao_iv;
		}

		private void setSelectedPosition(int position) {
			for (int i = 0; i < storelist.size(); i++) {
				if (i == position) {
					rightboolea.put(i, true);
				} else {
					rightboolea.put(i, false);
				}
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.hpf_pop_listview_item, null);
				viewHolder = new ViewHolder();

				viewHolder.tv_context = (TextView) convertView
						.findViewById(R.id.tv_context);
				viewHolder.hpf_pop_duihao_iv = (ImageView) convertView
						.findViewById(R.id.hpf_pop_duihao);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_context.setText(storelist.get(position).getClubname());

			// true 是选中
			if (rightboolea.get(position)) {
				viewHolder.hpf_pop_duihao_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hpf_pop_duihao_iv.setVisibility(View.GONE);
			}
			// 列表可单独项目选择

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 向下转
					animation(rotate, ranking_all_mendian_right);
					popupWindow.dismiss();
					setSelectedPosition(position);
					ranking_all_mendian_rl.setEnabled(true);
					// Saved so that initRightData marks the same row again when the next
					// response's club list arrives.
					rightpsStatus = position;
					// Read before storelist is cleared below; reversing the order would index an
					// empty list.
					rightPosition = storelist.get(position).getClubid();
					ranking_all_mendian_tv.setText(storelist.get(position).getClubname());
					if (!rankinglistAll.isEmpty()) {
						rankinglistAll.clear();
					}
					if (storelist != null && !storelist.isEmpty()) {
						storelist.clear();
					}

					rankingLvAdapter.notifyDataSetChanged();
					page = 1;
					// 数据初始化
					initData(leftPosition, rightPosition + "");
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Keeps the same list object as the fragment's rankinglistAll field, under the same name.
	 */
	public class RankingLvAdapter extends BaseAdapter {

		List<rankingMode> rankinglistAll;

		public RankingLvAdapter(List<rankingMode> rankinglistAll) {
			this.rankinglistAll = rankinglistAll;
		}

		@Override
		public int getCount() {
			return rankinglistAll.size();
		}

		@Override
		public Object getItem(int position) {
			return rankinglistAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ranking_listview_item, null);
				viewHolder.super_listview_ll = (LinearLayout) convertView
						.findViewById(R.id.super_listview_ll);

				viewHolder.ranking_image_view = (RoundImageView) convertView
						.findViewById(R.id.ranking_image_view);
				viewHolder.ranking_image_view.setType(1);

				viewHolder.ranking_image_view_white = (RoundImageView) convertView
						.findViewById(R.id.ranking_image_view_white);
				viewHolder.ranking_image_view_white.setType(1);

				viewHolder.ranking_num_left = (TextView) convertView
						.findViewById(R.id.ranking_num_left);
				// 设置字体effect
				FontsManager.changeFonts( viewHolder.ranking_num_left);
				
				viewHolder.ranking_username_tv = (TextView) convertView
						.findViewById(R.id.ranking_username_tv);
				viewHolder.ranking_addressname_tv = (TextView) convertView
						.findViewById(R.id.ranking_addressname_tv);

				viewHolder.ranking_kalilu_tv = (TextView) convertView
						.findViewById(R.id.ranking_kalilu_tv);
				//修改字体
				FontsManager.changeFonts( viewHolder.ranking_kalilu_tv);
				viewHolder.ranking_store_name_tv = (TextView) convertView
						.findViewById(R.id.ranking_store_name_tv);
				viewHolder.ranking_image_view.setType(1);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			setDrawableLeft(viewHolder.ranking_username_tv, rankinglistAll.get(position).getSex());
			// Adapter positions do not count the header, so the rank shown is the row index plus
			// 1; since pages accumulate, the 11th row shows 11.
			viewHolder.ranking_num_left.setText((position + 1) + "");
			viewHolder.ranking_username_tv.setText(rankinglistAll.get(position).getUsername());
			viewHolder.ranking_store_name_tv.setText(rankinglistAll.get(position).getStore());
			viewHolder.ranking_addressname_tv.setText("卡路里");
			String url = rankinglistAll.get(position).getHeadurl();
			Picasso.with(getActivity()).load(url).placeholder(R.drawable.defheadpic).error(R.drawable.defheadpic)
					.into(viewHolder.ranking_image_view);
			viewHolder.ranking_kalilu_tv.setText(rankinglistAll.get(position).getCalorie());
			return convertView;
		}

		class ViewHolder {
			LinearLayout super_listview_ll;
			RoundImageView ranking_image_view, ranking_image_view_white;
			TextView ranking_num_left,
					ranking_addressname_tv, ranking_kalilu_tv, ranking_username_tv,
					ranking_store_name_tv;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this fragment's class name to YouMengSTA on resume and, in onPause, on pause.
		YouMengSTA.getInstance().Fragment_onResume(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Fragment_onPause(getClass().getName());

	}

}
