/*
 * Shows a pull-to-refresh list of walk records loaded page by page through StoreModel into
 * StepCountAdapter. Pulling down reloads from page 1, and pulling up fetches the next page. The
 * inflated view is cached, so setup and the first fetch happen only once per fragment instance.
 * The page counter is shared by getData, the refresh handlers and the callback. The callback also
 * decides whether pulling up is enabled and which state loadProgressManager shows.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.StepCountAdapter;
import cn.com.mitebex.cyanbirdfit.entity.WalkListEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;

public class StepCountFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private StepCountAdapter stepCountAdapter;
    private LoadProgressManager loadProgressManager;
    private PullToRefreshListView mPullRefreshListView;
    private ListView cardListview;
    private View view;
    private StoreModel storeModel;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Only the first call inflates, wires the list and fetches; later calls reuse the cached
        // view and its loaded rows.
        if (view==null) {
            view =inflater.inflate(R.layout.step_list,container,false);
            initViews();
            getData();
        }
        // A View can have only one parent, so the reused view is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    private void initViews() {
        storeModel = new StoreModel(getActivity());
        stepCountAdapter = new StepCountAdapter(getActivity());
        // The loading state is started here and resolved in the callback through end, showEmpty or
        // showRefresh.
        loadProgressManager = new LoadProgressManager(view, this);
        loadProgressManager.start();
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.card_listview);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        cardListview = mPullRefreshListView.getRefreshableView();
        cardListview.setAdapter(stepCountAdapter);
        cardListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 初始只允许下拉刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The (true, false) proxy changes only the pull-down header labels, not the pull-up
        // footer.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        // 设置加载、刷新回调
        mPullRefreshListView.setOnRefreshListener(this);
    }

    private void getData() {
        // Requests the current page number as a string, starting at "1".
        storeModel.getWalkList(Integer.toString(page), callBack);

    }

    /**
     * Next page to request: it starts at 1, rises only after a non-empty page, and pull-down
     * resets it.
     */
    int page = 1;
    private Callback.CommonCallback<WalkListEntity> callBack = new Callback.CommonCallback<WalkListEntity>() {
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // Shows the retry state; onFinished also ends the refresh animation.
            mPullRefreshListView.onRefreshComplete();
            loadProgressManager.showRefresh("稍后重试！");
        }

        @Override
        public void onFinished() {
            mPullRefreshListView.onRefreshComplete();

        }

        @Override
        public void onSuccess(WalkListEntity entity) {
            if (entity != null) {
                if (entity.getStatus() == 0) {
                    if (entity.getWalklist() != null && entity.getWalklist().size() > 0) {

                        // Page 1 replaces the rows and later pages append. For example, page 1
                        // with 10 rows sets the list and page becomes 2, so a pull-up then
                        // requests "2".
                        if (page == 1) {
                            stepCountAdapter.setList(entity.getWalklist());
                        } else {
                            stepCountAdapter.getList().addAll(entity.getWalklist());
                        }
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        page++;
                    } else {
                        // An empty page disables pulling up and leaves page unchanged, so no
                        // request goes past the last page.
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Tests the adapter's total rows, so an empty later page still ends the
                    // loading state; the empty message appears only when no rows exist at all.
                    if (stepCountAdapter.getCount() > 0) {
                        loadProgressManager.end();
                    } else {
                        loadProgressManager.showEmpty("暂时还没有俱乐部信息!");
                    }

                } else {
                    // A non-zero status shows the retry state and a toast; a null entity changes
                    // nothing here.
                    loadProgressManager.showRefresh("稍后重试！");
                    ToolBox.showToast(getActivity(), "数据获取失败");
                }

            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        YouMengSTA.getInstance().Fragment_onResume(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        YouMengSTA.getInstance().Fragment_onPause(getClass().getName());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the next success replace the list instead of appending.
        page = 1;
        getData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the current page, which already points past the last page loaded.
        getData();
    }
}
