/*
 * Shows the ranking list in a pull-to-refresh list and opens a detail screen when an entry is
 * tapped. The view is inflated once and reused. Each time the fragment becomes visible, or the
 * list is pulled down, RankModel is asked for the ranking list with this fragment as the callback.
 * On success the entries are copied into rankList, sorted by ascending rank number and handed to
 * the adapter. On error or cancel a failure message replaces the progress display, and the refresh
 * header is closed after every request.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.RankingMainAdapter;
import cn.com.mitebex.cyanbirdfit.entity.RankingListEntity;
import cn.com.mitebex.cyanbirdfit.model.RankModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sloop.utils.fonts.FontsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.common.Callback;

/**
 * 排行页面
 */
public class RankingMainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        Callback.CommonCallback<RankingListEntity>, PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String TAG = "RankingMainFragment";
    private View view;

    /**
     * Orders entries by ranknum ascending; for example, ranks 3, 1, 2 come out as 1, 2, 3.
     */
    class SortByRanknum implements Comparator<RankingListEntity.RankEntity> {
        @Override
        public int compare(RankingListEntity.RankEntity s1, RankingListEntity.RankEntity s2)
        {
            return new Integer(s1.getRanknum()).compareTo(new Integer(s2.getRanknum()));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls reuse the same list and adapter
        // instead of building new ones.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ranking_main, container, false);
        }
        // A reused view may still be attached to the previous container, and a view that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }


        // Loads the number font from the app's assets each time the view is returned.
        FontsManager.initFormAssets(getActivity(), "fonts/num.ttf");
        inittitle();
        initView();
        Logger.i(TAG,"进入排名页面。。。。。。。。。。。。。。");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is requested only when the fragment becomes visible to the user, so every showing
        // triggers a fresh request.
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * 初始化标题控件
     */
    private void inittitle() {
        TitleManager tm = new TitleManager(view, "排名", this);
        tm.title_left_image.setVisibility(View.GONE);
    }

    private PullToRefreshListView plistview;
    private ListView listView;
    ArrayList<RankingListEntity.RankEntity> rankList = new ArrayList<RankingListEntity.RankEntity>();
    RankingMainAdapter adapter;

    private void initView() {
        adapter = new RankingMainAdapter(getActivity());
        plistview = (PullToRefreshListView) view.findViewById(R.id.plistview);
        plistview.setOnRefreshListener(this);
        // Refresh is only possible by pulling down from the top; there is no load-more at the
        // bottom.
        plistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        plistview.getLoadingLayoutProxy(true, false);
        listView = plistview.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The progress display stays up until onSuccess calls end or a failure shows the empty
        // message.
        loadProgressManager = new LoadProgressManager(view, this);
        loadProgressManager.start();
    }

    RankModel rankModel;

    // 页面可见或下拉刷新时请求排名数据
    private void initData() {
        // The model is created on the first request and reused for later refreshes.
        if (rankModel == null) {
            rankModel = new RankModel(getActivity());
        }
        rankModel.getRankingLIst(this);
    }


    private LoadProgressManager loadProgressManager;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        plistview.onRefreshComplete();
        loadProgressManager.showEmpty("数据请求失败!");

    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        plistview.onRefreshComplete();
        loadProgressManager.showEmpty("数据请求失败!");
    }

    @Override
    public void onFinished() {
        // xUtils calls onFinished after success, error or cancel, so the pull-down header closes
        // whatever the outcome.
        plistview.onRefreshComplete();

    }

    @Override
    public void onSuccess(RankingListEntity result) {
        // A null list keeps the entries already shown, but the progress display is still ended.
        if (result.getRanklist() != null) {
            rankList.clear();
            rankList.addAll(result.getRanklist());
            Collections.sort(rankList,new SortByRanknum());
            adapter.setList(rankList);
        }
        loadProgressManager.end();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the refresh header row, so adapter indices are shifted by one; tapping
        // position 3 opens entry index 2.
        if (position > 0) {
            Intent it = new Intent(getActivity(), RankingDetailActivity.class);
            // The entry is cast to Serializable and passed to the detail activity under the key
            // "entity".
            it.putExtra("entity", (Serializable) adapter.getList().get(position - 1));
            startActivity(it);

        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }
}
