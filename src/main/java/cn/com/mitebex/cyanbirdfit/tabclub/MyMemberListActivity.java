/*
 * Lists a club's membership types page by page in a pull-to-refresh list and opens a detail screen
 * for the tapped type. Requests go through AccountModel with the current page number and use this
 * activity as the callback. So onSuccess, onError, onCancelled and onFinished all update the same
 * adapter, list and progress overlay. Pull-down resets page to 1 and reloads, pull-up asks for the
 * next page, and the list switches to pull-down only once a page comes back empty.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.MyMemberShipAdapter;
import cn.com.mitebex.cyanbirdfit.entity.MyMemberShipTypeListEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyMemberListActivity extends SuperActivity implements AdapterView.OnItemClickListener, org.xutils.common.Callback.CommonCallback<MyMemberShipTypeListEntity>, PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadProgressManager loadProgressManager;
    private ListView listView;
    private PullToRefreshListView plistview;
    private MyMemberShipAdapter adapter;

    AccountModel accountModel;

    String clubId;

    /**
     * Number of the next page to request; it goes up by one after each response with a non-null
     * list and goes back to 1 on pull-down.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubId = getIntent().getStringExtra("clubid");
        // finish() only schedules the close, so onCreate still goes on to set the layout.
        if (TextUtils.isEmpty(clubId)) {
            Toast.makeText(this, "获取俱乐部信息出错，请重试", Toast.LENGTH_LONG).show();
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
        new TitleManager(this, "我的会籍类型",this);
    }

    @Override
    public void initView() {
        adapter = new MyMemberShipAdapter(this);
        plistview = (PullToRefreshListView) findViewById(R.id.plistview);
        plistview.setOnRefreshListener(this);
        // BOTH lets pull-down reload and pull-up fetch more; onSuccess narrows it when paging
        // ends.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plistview.getRefreshableView();
        listView.setAdapter(adapter);
        plistview.setOnItemClickListener(this);
        // The progress overlay starts before the first request and is ended in onSuccess or
        // replaced by a message on failure.
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.setLayoutColor();
        loadProgressManager.start();
        initData();
    }

    private void initData() {
        // A new AccountModel is made for each request and asked for the current page as a string,
        // so page 2 sends "2".
        accountModel = new AccountModel(this);
        accountModel.getMyMemberShipType(clubId,Integer.toString(page), this);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position 0 is the pull-to-refresh header
        if (i > 0) {
            Intent it = new Intent(this, MyMemberDetailActivity.class);
            Gson g = new Gson();
            // i - 1 turns the list position into the adapter index. The chosen type's store list
            // is turned into JSON because the detail screen parses it back with Gson.
            String json = g.toJson(adapter.getList().get(i - 1).getVisiblestores());
            it.putExtra("storelist", json);
            it.putExtra("name", adapter.getList().get(i - 1).getName());
            it.putExtra("type", adapter.getList().get(i - 1).getType());
            it.putExtra("category", adapter.getList().get(i - 1).getCategory());
            startActivity(it);
        }
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException e) {
        // Stops the refresh indicator and puts the failure message in the overlay, whether or not
        // rows are already loaded.
        plistview.onRefreshComplete();
        loadProgressManager.showEmpty("数据请求失败!");
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // Handled the same way as a cancelled request.
        plistview.onRefreshComplete();
        loadProgressManager.showEmpty("数据请求失败!");
    }

    @Override
    public void onFinished() {
        // Called at the end of a request, so the indicator also stops after a successful load.
        plistview.onRefreshComplete();
    }

    @Override
    public void onSuccess(MyMemberShipTypeListEntity entity) {
        // Page 1 replaces the adapter's list, and later pages append to it and refresh it. For
        // example, a first load of 10 types sets the list and page becomes 2; if page 2 returns
        // none, the 10 rows stay, pull-up is switched off and page becomes 3. A null list leaves
        // page unchanged.
        if (entity.getMembershiptypelist() != null) {
            if (entity.getMembershiptypelist().size() > 0) {
                if (page == 1) {
                    adapter.setList(entity.getMembershiptypelist());
                } else {
                    adapter.getList().addAll(entity.getMembershiptypelist());
                    adapter.notifyDataSetChanged();
                }
                plistview.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                plistview.onRefreshComplete();
                plistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            page++;
        }
        // Decided on the adapter's total, so an empty later page still ends loading when earlier
        // rows exist.
        if (adapter.getCount() == 0) {
            loadProgressManager.showEmpty("暂无会籍类型");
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
