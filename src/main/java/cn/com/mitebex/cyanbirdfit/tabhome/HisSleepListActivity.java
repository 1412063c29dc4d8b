/*
 * Shows a paged history of sleep records fetched through StoreModel. Pulling down reloads from the
 * first page, and pulling up appends the next page. The page counter is shared by the refresh
 * handlers and the network callback: pull-down resets it to 1, each successful non-empty response
 * advances it, and the callback uses it to choose between replacing and appending the adapter's
 * list. Pull-up is enabled only after data arrives, and is disabled again when a later page comes
 * back empty or a request fails.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.HisSleepAdapter;
import cn.com.mitebex.cyanbirdfit.entity.SleepListEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;

public class HisSleepListActivity extends SuperActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private final static String TAG = "HisSleepListActivity";

    private TitleManager titleManaget;
    private PullToRefreshListView mPullRefreshListView;
    private ListView cardListview;
    private HisSleepAdapter sleepAdapter;
    /**
     * Next page to request, counted from 1. After pages 1 and 2 load it holds 3, so the next
     * pull-up asks for page 3.
     */
    int page = 1;

    private StoreModel storeModel;

    private LoadProgressManager loadProgressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_list);
    }

    @Override
    public void initTitle() {
        titleManaget = new TitleManager(this, "睡眠历史数据", this);
    }

    @Override
    public void initView() {
        storeModel = new StoreModel(this);
        sleepAdapter = new HisSleepAdapter(this);
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.start();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.card_listview);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        cardListview = mPullRefreshListView.getRefreshableView();
        cardListview.setAdapter(sleepAdapter);
        cardListview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Overrides the BOTH mode set above, so pull-up stays off until the first page has loaded;
        // onSuccess turns it back on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The proxy covers only the top loading layout (start true, end false), so these labels
        // affect pull-down alone.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        getData();
    }

    /**
     * Requests the current page as a string; the result comes back asynchronously through
     * callBack.
     */
    private void getData() {
        loadProgressManager.showRefresh("正在加载中");
        storeModel.getSleepList(Integer.toString(page), callBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_text:
                finish();
                break;
        }
    }

    /**
     * Leaving the screen ends the activity instead of keeping it on the back stack.
     */
    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl;
        switch (keyCode) {
            // The back key is consumed after finishing, so the superclass never handles it.
            case KeyEvent.KEYCODE_BACK:
                finish();
                bl = true;
                break;
            default:
                bl = super.onKeyDown(keyCode, event);
                break;
        }
        return bl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics helper sees when this screen is visible,
        // keyed by the class name.
        YouMengSTA.getInstance().FragmentActivity_onResume(this,
                getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this,
                getClass().getName());
    }

    /**
     * xUtils calls onFinished after success, error or cancellation, so the pull indicator is reset
     * there on every outcome.
     */
    private CommonCallback<SleepListEntity> callBack = new CommonCallback<SleepListEntity>() {
        @Override
        public void onCancelled(CancelledException arg0) {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadProgressManager.end();
        }

        @Override
        public void onFinished() {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(SleepListEntity walkList) {
            if (walkList != null) {
                // Status 0 is the only value treated as success; any other status leaves page
                // unchanged.
                if (walkList.getStatus() == 0) {
                    Logger.i(TAG, "请求成功");
                    if (walkList.getSleeplist() != null
                            && walkList.getSleeplist().size() > 0) {
                        // Page 1 means a first load or a pull-down reload, so the list is
                        // replaced; later pages are appended and the view notified.
                        if (page == 1) {
                            sleepAdapter.setList((ArrayList) walkList.getSleeplist());
                        } else {
                            sleepAdapter.getList().addAll(
                                    walkList.getSleeplist());
                            sleepAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        // Advances only after a non-empty page, so a failed or empty request never
                        // skips a page number.
                        page++;
                        loadProgressManager.end();
                    } else {
                        // An empty first page shows the empty-state message. An empty later page
                        // means no more data, so pull-up is switched off.
                        if (page == 1) {
                            Logger.i(TAG, "第一次请求");
                            loadProgressManager.showEmpty("暂时还没有睡眠数据!");
                        } else {
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        loadProgressManager.end();
                    }
                } else {
                    // Keeps the progress view in its retry state and shows a toast; the user can
                    // pull down to try again.
                    loadProgressManager.showRefresh("稍后重试！");
                    ToolBox.showToast(HisSleepListActivity.this, "数据获取失败");
                }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the response replace the list rather than append to it.
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points one past the last loaded page, so no increment is needed here.
        getData();
    }
}
