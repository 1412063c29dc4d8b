/*
 * Shows the account's consumption records in a pull-to-refresh list. Records are fetched ten at a
 * time through DataService and then either replace or extend the rows of a ConsumptionAdapter.
 * initViews starts the progress overlay and requests page 1. The pull listeners adjust page and
 * the two flags, then call getData. The xUtils callbacks read those same fields to decide what to
 * do with each response, so the outcome of a request depends on the gesture that started it.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.ConsumptionAdapter;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountExpendResponse;
import cn.com.mitebex.cyanbirdfit.response.ConsumeMode;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecodeActivity extends SuperActivity implements Callback.CommonCallback<AccountExpendResponse>, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mPullRefreshListView;
    private DataService dataService;
    private ConsumptionAdapter adapter;
    private ListView consumeListview;
    /**
     * 1-based page index sent with each request. It is raised on pull-up, reset to 1 on pull-down,
     * and lowered again when a pull-up request fails.
     */
    private int page = 1;
    /**
     * Page size passed with every request.
     */
    private int num = 10;
    /**
     * Set once the adapter holds exactly the server's total count. For example, with a total of
     * 25, pages of 10, 10 and 5 give 25 rows, and after that pull-up only ends the animation
     * without fetching.
     */
    private boolean usable = false;
    /**
     * True while a pull-down request is outstanding. It tells onSuccess to replace rows rather
     * than append them, and tells onError not to roll back page.
     */
    private boolean PullDownToRefresh = false;
    private LoadProgressManager loadProgressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consume_resume_mine);
        initViews();
    }

    /**
     * The message content is ignored. Posting to this handler ends the pull-up animation on a
     * later pass of the main thread's message loop instead of inside the refresh callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            mPullRefreshListView.onRefreshComplete();
            super.handleMessage(msg);
        }

    };

    private void initViews() {
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.start();
        dataService = new DataService();
        adapter = new ConsumptionAdapter(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.consume_listview);
        initRefresh();
        consumeListview = mPullRefreshListView.getRefreshableView();
        // 设置滚动到头/尾时的拉伸现象
        consumeListview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter is set after the footer view is added.
        consumeListview.addFooterView(new ViewStub(this)); // 设置一个空的FooterView
        consumeListview.setAdapter(adapter);
        getData();
    }

    private void initRefresh() {
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
    }

    /**
     * The result comes back through this activity's CommonCallback methods.
     */
    private void getData() {
        dataService.ExpendAccount_GG(this, null, 0, this, page, num);
    }

    @Override
    public void initTitle() {
        new TitleManager(this, "消费记录 ", this);

    }

    @Override
    public void initView() {
    }

    /**
     * Every click delivered to this activity closes it.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(AccountExpendResponse arg0) {
        AccountExpendResponse aer = arg0;
        if (aer != null) {
            List<ConsumeMode> consumelist = aer.getConsumelist();
            // A non-zero status or an empty page counts as a failure and shows the retry prompt;
            // rows already shown stay in place.
            if (aer.getStatus() == 0 && consumelist != null && consumelist.size() > 0) {
                if (PullDownToRefresh) {
                    adapter.clear();
                    adapter.setList((ArrayList<ConsumeMode>) consumelist);
                } else {
                    // Pull-up results are appended to the list the adapter already holds, and the
                    // adapter is then told to redraw.
                    adapter.getList().addAll(consumelist);
                    adapter.notifyDataSetChanged();
                }
                loadProgressManager.end();
            } else {
                loadProgressManager.showRefresh("稍后重试");
            }
        }

        // This check runs after every response, including failed ones, so usable also becomes true
        // whenever the row count already equals the total.
        if (aer != null && adapter.getList().size() == aer.getTotal()) {
            usable = true;
        }
        PullDownToRefresh = false;
        mPullRefreshListView.onRefreshComplete();

    }

    @Override
    public void onCancelled(Callback.CancelledException arg0) {
        PullDownToRefresh = false;
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
        // Only a load-more request advanced page, so only that case steps it back; a failed
        // pull-down leaves page at 1.
        if (!PullDownToRefresh && page > 1) {
            page--;
        }
        PullDownToRefresh = false;
        mPullRefreshListView.onRefreshComplete();
        loadProgressManager.showRefresh("稍后重试");
    }

    /**
     * xUtils calls this after onSuccess, onError or onCancelled, so the flag is cleared and the
     * refresh animation ends whatever the outcome.
     */
    @Override
    public void onFinished() {
        PullDownToRefresh = false;
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Clearing usable lets later pull-ups fetch again after the list restarts from page 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PullDownToRefresh = true;
        usable = false;
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (usable) {
            handler.sendEmptyMessage(1);
        } else if (adapter != null && adapter.getList().size() > 0) {
            page++;
            getData();
        } else {
            page = 1;
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to YouMengSTA under the class name; it is paired with the call in
        // onPause.
        YouMengSTA.getInstance().FragmentActivity_onResume(this,getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this,getClass().getName());
    }
}
