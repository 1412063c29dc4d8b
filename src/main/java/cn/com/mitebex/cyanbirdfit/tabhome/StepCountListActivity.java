/*
 * Shows a paged, pull-to-refresh list of daily walking records fetched through StoreModel, with
 * today's live figures from the launching intent pinned at the top. initView builds that row from
 * the extras, wires the list and adapter, starts the loading indicator and asks for page 1. One
 * shared callback merges every response: on page 1 it drops any server row dated 今天, puts the
 * local row first and replaces the adapter list; on later pages it appends. Pulling down resets
 * the page to 1, pulling up requests the current page, and page advances only after a page that
 * had rows.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.StepCountAdapter;
import cn.com.mitebex.cyanbirdfit.entity.WalkListEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;

public class StepCountListActivity extends SuperActivity implements OnRefreshListener2<ListView> {

    private final static String TAG = "StepCountListActivity";

    /**
     * Created in initView; getData relies on it being set.
     */
    private StoreModel storeModel;

    private PullToRefreshListView mPullRefreshListView;
    private ListView cardListview;
    private StepCountAdapter stepCountAdapter;
    private TitleManager titleManaget;
    private LoadProgressManager loadProgressManager;

    /**
     * One-based number of the next page to request. After pages 1 and 2 have loaded it is 3, so a
     * pull-up sends "3".
     */
    int page = 1;


    /**
     * On page 1 this becomes the response's own list, edited in place and handed to the adapter.
     */
    ArrayList<WalkListEntity.WalkEntity> walklist = new ArrayList<WalkListEntity.WalkEntity>();
    private String curStep, curCal, curDis;
    /**
     * Today's row built from the extras; stays null when any of the three extras is missing, and
     * then nothing is prepended.
     */
    WalkListEntity.WalkEntity walkEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_list);

    }

    /**
     * Needs all three extras to be non-null. The date label 今天 matches the label that onSuccess
     * strips from server rows, so today appears once.
     */
    private void addFirstData() {
        if (getIntent().getExtras().getString("current_step_") !=null &&
                getIntent().getExtras().getString("current_cal_")!=null &&
                getIntent().getExtras().getString("current_dis_")!=null){

            curStep = getIntent().getExtras().getString("current_step_");
            curCal = getIntent().getExtras().getString("current_cal_");
            curDis = getIntent().getExtras().getString("current_dis_");
            //当天是运动状况
             walkEntity =
                    new WalkListEntity.WalkEntity();
            walkEntity.setCalorie(curCal);
            walkEntity.setDistance(curDis);
            walkEntity.setStep(curStep);
            walkEntity.setDate("今天");
            Logger.i(TAG,"\u00a0页面传入list的实时步数=="+walkEntity.toString());
        }

    }

    @Override
    public void initTitle() {
        titleManaget = new TitleManager(this, "步行历史数据", this);
    }

    @Override
    public void initView() {
        // Runs before getData so walkEntity is ready when page 1 arrives.
        addFirstData();
        storeModel = new StoreModel(this);
        stepCountAdapter = new StepCountAdapter(this);
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.start();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.card_listview);
        mPullRefreshListView.setOnRefreshListener(this);
        // Overridden a few lines below by PULL_FROM_START, so loading more from the end is enabled
        // only once onSuccess sees a non-empty page.
        mPullRefreshListView.setMode(Mode.BOTH);
        cardListview = mPullRefreshListView.getRefreshableView();
        cardListview.setAdapter(stepCountAdapter);
        cardListview.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        //设置加载提示
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        // The proxy for (true, false) covers only the top loading layout, so these labels show on
        // pull-down only.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        mPullRefreshListView.setOnRefreshListener(this);
        getData();
    }

    /**
     * Sends page as a decimal string and does not change it; the result arrives in callBack.
     */
    private void getData() {
        storeModel.getWalkList(Integer.toString(page), callBack);
    }

    /**
     * Used for the first load and for both pull directions; onFinished and the error and cancel
     * paths end the refresh animation.
     */
    private CommonCallback<WalkListEntity> callBack = new CommonCallback<WalkListEntity>() {

        @Override
        public void onCancelled(CancelledException cex) {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            mPullRefreshListView.onRefreshComplete();
            // The indicator switches to a retry state; the list keeps whatever it showed before.
            loadProgressManager.showRefresh("稍后重试！");

        }

        @Override
        public void onFinished() {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(WalkListEntity entity) {
            // A null entity changes nothing here; a non-zero status shows the retry state and a
            // toast.
            if (entity != null) {
                if (entity.getStatus() == 0) {
                    if (entity.getWalklist() != null && entity.getWalklist().size() > 0) {
                        walklist = entity.getWalklist();
                        if (page == 1) {
                            // Walks backwards so a removal does not shift rows not yet checked:
                            // with 3 rows, removing index 2 leaves indices 1 and 0 as they were.
                            for (int i = walklist.size() - 1; i >= 0; i--) {
                                if (walklist.get(i).getDate().equals("今天")) {
                                    walklist.remove(i);
                                }
                            }
                            if (walkEntity!=null){
                                // Index 0 keeps today's local figures at the top, ahead of the
                                // server history.
                                walklist.add(0, walkEntity);
                                Logger.i("StepListActivity", "历史运动数据="+walklist.get(0).toString());
                            }

                            stepCountAdapter.setList(walklist);
                        } else {
                            //将获取的数据添加到原list中
                            stepCountAdapter.getList().addAll(entity.getWalklist());
                        }
                        // Both directions are allowed again, and the increment makes the next
                        // pull-up ask for the following page.
                        mPullRefreshListView.setMode(Mode.BOTH);
                        page++;
                    } else {
                        //若当前页没有数据，则不显示空白页
                        if (page == 1) {
                            // An empty first page leaves only today's row, or nothing when
                            // walkEntity is null.
                            walklist.clear();
                            if (walkEntity!=null){
                                walklist.add(0, walkEntity);
                                Logger.i("StepListActivity", "历史运动数据="+walklist.get(0).toString());
                            }
                            stepCountAdapter.setList(walklist);
                        }
                        mPullRefreshListView.onRefreshComplete();
                        // Pull-up is switched off after an empty page, so no further requests go
                        // past the end.
                        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
                    }

                    // The adapter's row count, not this response, decides between hiding the
                    // indicator and showing the empty message.
                    if (stepCountAdapter.getCount() > 0) {
                        loadProgressManager.end();
                    } else {
                        loadProgressManager.showEmpty("暂时还没有俱乐部信息!");
                    }
                } else {
                    loadProgressManager.showRefresh("稍后重试！");
                    ToolBox.showToast(StepCountListActivity.this, "数据获取失败");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Leaving this screen for the background closes it.
        finish();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back closes the screen and consumes the key; other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, both tagged with the class name.
        YouMengSTA.getInstance().FragmentActivity_onResume(this,
                getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this,
                getClass().getName());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the response replace the list rather than append to it.
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points past the last loaded page, so this fetches the next one.
        getData();

    }

}
