/*
 * Lists a club's in-store training records page by page in a pull-to-refresh list, fetched through
 * StoreModel with this activity as the callback. It follows the same flow as the membership type
 * list: page starts at 1, each response with a non-null list advances it, pull-down resets it and
 * pull-up requests the next one. The club id comes from the "clubid" extra that MyClubItemFragment
 * puts in.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.StoreRecordAdapter;
import cn.com.mitebex.cyanbirdfit.entity.TrainRecordListEntity;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class StoreRecordListActivity extends SuperActivity implements org.xutils.common.Callback.CommonCallback<TrainRecordListEntity>, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private LoadProgressManager loadProgressManager;
    private ListView listView;
    private PullToRefreshListView plistview;
    private StoreRecordAdapter adapter;
    private ArrayList<TrainRecordListEntity.Train> mBList = new ArrayList<>();

    StoreModel storeModel;

    String clubId;

    /**
     * Next page to request; pull-down resets it to 1 and onSuccess increments it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubId = getIntent().getStringExtra("clubid");
        // An empty or missing club id shows a message and closes the screen; finish() does not
        // return, so the layout is still set.
        if (TextUtils.isEmpty(clubId)) {
            Toast.makeText(this,"获取俱乐部信息出错，请重试",Toast.LENGTH_LONG).show();
            finish();
        }
        setContentView(R.layout.activity_only_list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_text:
                finish();
                break;
        }
    }

    @Override
    public void initTitle() {
        new TitleManager(this, "店内训练记录",this);
    }

    @Override
    public void initView() {
        adapter = new StoreRecordAdapter(this);
        plistview = (PullToRefreshListView) findViewById(R.id.plistview);
        plistview.setOnRefreshListener(this);
        // Starts with both directions enabled; onSuccess switches to pull-down only after an empty
        // page.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plistview.getRefreshableView();
        listView.setAdapter(adapter);
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.setLayoutColor();
        loadProgressManager.start();
        initData();
    }

    private void initData() {
        // Each call makes a new StoreModel and sends the page as a string along with the club id.
        storeModel = new StoreModel(this);
        storeModel.getTrainRecord(clubId, Integer.toString(page), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException e) {
        // A cancelled or failed request stops the refresh indicator and puts the failure message
        // in the overlay.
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
        // Called at the end of each request, so the indicator also stops after a successful load.
        plistview.onRefreshComplete();
    }

    @Override
    public void onSuccess(TrainRecordListEntity trainRecordListEntity) {
        // A first page replaces the list and later pages append. An empty page leaves
        // only pull-down, which stops paging.
        if (trainRecordListEntity.getTrainlist() != null) {
            if (trainRecordListEntity.getTrainlist().size() > 0) {
                if (page == 1) {
                    adapter.setList(trainRecordListEntity.getTrainlist());
                } else {
                    adapter.getList().addAll(trainRecordListEntity.getTrainlist());
                }
                plistview.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // An empty first page replaces the list with the empty one, so a pull-down that
                // finds no records clears the earlier rows and the overlay below reports none.
                if (page == 1) {
                    adapter.setList(trainRecordListEntity.getTrainlist());
                }
                plistview.onRefreshComplete();
                plistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // For example, a first page of 20 records sets page to 2; an empty page 2 turns off
            // pull-up and sets page to 3. A null list changes nothing here.
            page++;
        }
        // Decided on the adapter's total rather than on the last page, so earlier rows still end
        // the loading overlay.
        if (adapter.getCount() == 0) {
            loadProgressManager.showEmpty("暂无训练记录");
        } else {
            loadProgressManager.end();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        initData();
    }
}
