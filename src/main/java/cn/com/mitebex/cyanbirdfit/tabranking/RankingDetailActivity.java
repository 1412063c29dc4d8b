/*
 * Paged ranking list for one rank type and club. The entity from the intent is read before
 * setContentView because initTitle and initView use it. loadData asks RankModel for the current
 * page, and this activity handles the reply as its own callback. page holds the next page to
 * fetch: pull-down and retry reset it to 1 so the reply replaces the list, while pull-up keeps it
 * so the reply is appended.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.RankingAdapter;
import cn.com.mitebex.cyanbirdfit.entity.RankingEntity;
import cn.com.mitebex.cyanbirdfit.entity.RankingListEntity;
import cn.com.mitebex.cyanbirdfit.model.BaseModel;
import cn.com.mitebex.cyanbirdfit.model.RankModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;

import java.util.ArrayList;

/**
 * 排名详情：排行页面选中的一种排名（extra "entity"，RankingListEntity.RankEntity）的名次列表，
 * 按其俱乐部和排名类型分页加载。Pull down reloads page 1, pull up loads the next page.
 */
public class RankingDetailActivity extends SuperActivity implements
		Callback.CommonCallback<RankingEntity>, PullToRefreshBase.OnRefreshListener2<ListView> {

	private RankingListEntity.RankEntity rankEntity;
	private RankModel rankModel;
	private RankingAdapter adapter;
	private PullToRefreshListView plistview;
	private LoadProgressManager loadProgressManager;
	/** 下一次请求的页码 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView runs initTitle and initView, which read the entity.
		rankEntity = (RankingListEntity.RankEntity) getIntent().getSerializableExtra("entity");
		if (rankEntity == null) {
			// With no extra, an empty entity is used so its getters can still be called; a null
			// rank type is turned into "" in initView.
			rankEntity = new RankingListEntity.RankEntity();
		}
		setContentView(R.layout.activity_ranking_detail);
		// Runs after setContentView, which is where initView creates rankModel.
		loadData();
	}

	@Override
	public void initTitle() {
		String title = rankEntity.getRanktypename();
		new TitleManager(this, ToolBox.isEmpty(title) ? "排名详情" : title, this);
	}

	@Override
	public void initView() {
		rankModel = new RankModel(this);
		adapter = new RankingAdapter(this);
		adapter.setRankType(rankEntity.getRanktype() == null ? "" : rankEntity.getRanktype());
		plistview = (PullToRefreshListView) findViewById(R.id.plistview);
		// BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and onPullUpToRefresh.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setOnRefreshListener(this);
		plistview.getRefreshableView().setAdapter(adapter);
		loadProgressManager = new LoadProgressManager(this, this);
		// Shows the loading state; onSuccess or onError replaces it with the list, an empty
		// message or a retry prompt.
		loadProgressManager.start();
	}

	private void loadData() {
		// Page size is BaseModel.PAGENUM; the reply goes to this activity's onSuccess or onError.
		rankModel.getRanking(rankEntity.getClubid(), rankEntity.getRanktype(), String.valueOf(page),
				String.valueOf(BaseModel.PAGENUM), this);
	}

	@Override
	public void onSuccess(RankingEntity result) {
		if (result == null) {
			return;
		}
		if (result.getStatus() == 0) {
			// A fresh list, so a null server list counts as an empty page.
			ArrayList<RankingEntity.Ranking> list = new ArrayList<RankingEntity.Ranking>();
			if (result.getRankinglist() != null) {
				list.addAll(result.getRankinglist());
			}
			// 第1页替换列表，之后的页追加
			if (page == 1) {
				adapter.setList(list);
			} else {
				// Later pages are appended to the adapter's own list, then the adapter is told to
				// redraw.
				adapter.getList().addAll(list);
				adapter.notifyDataSetChanged();
			}
			// page advances only after a non-empty page: after pages 1 and 2 it is 3, and if page
			// 3 comes back empty it stays 3, so the next pull-up asks for page 3 again.
			if (!list.isEmpty()) {
				page++;
			}
			// Judged on the whole list, so an empty later page keeps the rows already shown.
			if (adapter.getCount() > 0) {
				loadProgressManager.end();
			} else {
				loadProgressManager.showEmpty("暂时没有排名");
			}
		} else {
			// Any non-zero status shows the retry prompt and the server message.
			loadProgressManager.showRefresh("数据请求失败!");
			ToolBox.showToast(this, result.getMsg());
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		loadProgressManager.showRefresh("数据请求失败!");
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
		// Stops the pull spinner after every reply, error or cancel.
		plistview.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses page as already advanced by the last successful load.
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_text:
				finish();
				break;
			// 加载失败后点击重试
			case R.id.linear_refresh:
			case R.id.refresh_image:
				// Retry shows the loading state again and reloads from page 1.
				loadProgressManager.start();
				page = 1;
				loadData();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
}
