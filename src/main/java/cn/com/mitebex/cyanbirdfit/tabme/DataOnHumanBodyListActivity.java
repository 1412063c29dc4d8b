/*
 * Shows the user's body-composition measurement records as a paged pull-to-refresh list, and lets
 * the user pick two records to compare. Each request goes through AccountModel.getMeasureList with
 * the current page, and the activity itself receives the result as an xUtils callback. onSuccess
 * either replaces the adapter's list (page 1) or appends to it, then advances page. Pulling down
 * resets page to 1, and pulling up requests the next page. The title's right button toggles a
 * compare mode on the adapter, and the adapter reports how many records are selected through
 * changeBtn.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.MeasureAdapter;
import cn.com.mitebex.cyanbirdfit.entity.MeasureListEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class DataOnHumanBodyListActivity extends SuperActivity implements Callback.CommonCallback<MeasureListEntity>, OnItemClickListener, OnRefreshListener2<ListView>, MeasureAdapter.MeasureAdapterCallBack{
	private static final String TAG = "DataOnHumanBodyListActivity";
	private String phoneStgr, type;
	private AccountModel accountModel;
	private MeasureAdapter adapter;
	private ListView listView;
	private LoadProgressManager loadProgressManager;
	private PullToRefreshListView measure_listview;
	private ArrayList<MeasureListEntity.Measure> mBList = new ArrayList<>();
	/**
	 * The 1-based page to request next, incremented after every non-empty response. After the
	 * first load it is 2, so a pull-up requests "2" and a pull-down sets it back to 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_data_on_human_list);
		initViews();
	}

	private void initViews() {
		accountModel = new AccountModel(this);
		adapter = new MeasureAdapter(this);
		adapter.setCallback(this);
		// The no-data views and begin_contrast are package fields declared further down beside the
		// title fields.
		no_data = (TextView) findViewById(R.id.no_data);
        no_data_info = (TextView) findViewById(R.id.no_data_info);
		no_data_ln = (LinearLayout) findViewById(R.id.no_data_ln);

		begin_contrast = (TextView)findViewById(R.id.begin_contrast);
		// This activity is the click handler, so taps on begin_contrast are handled by onClick
		// below.
		begin_contrast.setOnClickListener(this);
		measure_listview = (PullToRefreshListView) findViewById(R.id.measure_listview);
		// BOTH allows pull-down refresh and pull-up paging. onSuccess narrows this to
		// PULL_FROM_START once a page comes back empty.
		measure_listview.setMode(PullToRefreshBase.Mode.BOTH);
		measure_listview.setOnRefreshListener(this);
		listView = measure_listview.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The progress display is started before the first request, and onSuccess ends it.
		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();
		initData();
	}

	private void initData() {
		// The page number is sent as a string. The result arrives at onSuccess, onError or
		// onCancelled on this activity.
		accountModel.getMeasureList(Integer.toString(page), this);
	}


    TextView begin_contrast, no_data, no_data_info;
    LinearLayout no_data_ln;
    TitleManager tm;
	/**
	 * Sets tm, which onSuccess and onClick use for the right-hand title button, so tm must exist
	 * before the first response arrives.
	 */
	public void initTitle(){
        tm = new TitleManager(this, "人体成分检测", this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of the adapter's list: position 0 is ignored and position n
		// reads item n-1. For example, tapping position 3 opens the record at index 2.
		if(position > 0){
			Logger.i(TAG,adapter.getList().get(position-1).getBodyid()+"InBodyD.........................");
            Intent intent = new Intent();
            // Records whose device source is "InBody" open the K3 detail screen, and all others
            // open the generic one. Both receive the same id and type extras.
            if (adapter.getList().get(position-1).getDevicesource().equals("InBody")) {
                intent.setClass(this, DataOnHumanBodyActivityK3.class);
                intent.putExtra("id", adapter.getList().get(position-1).getBodyid());
                intent.putExtra("type", adapter.getList().get(position-1).getDevicesource());
                Logger.i(TAG,adapter.getList().get(position-1).getBodyid()+"[][][][][][][]");
            } else {
                intent.setClass(this, DataOnHumanBodyActivity.class);
                intent.putExtra("id", adapter.getList().get(position-1).getBodyid());
                intent.putExtra("type", adapter.getList().get(position-1).getDevicesource());
            }
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(MeasureListEntity result) {
		// Only status 0 is handled. For other statuses the list is left unchanged and only the
		// progress display is ended.
		if(result.getStatus() == 0){
			if (result.getMeasurelist().size() > 0) {
				no_data_ln.setVisibility(View.GONE);
				if (page == 1) {
					// A fresh first page drops any earlier selection and disables the compare
					// button, because the old checked records may no longer be listed.
					adapter.getCheckList().clear();
					changeBtn(0);
					adapter.setList(result.getMeasurelist());
				} else {
					adapter.getList().addAll(result.getMeasurelist());
				}
				measure_listview.setMode(PullToRefreshBase.Mode.BOTH);
				// Advances only when records came back, so an empty page is requested again by the
				// next pull-down rather than skipped.
				page++;
                // The compare button is shown only when the user info flag is "yes". With fewer
                // than two records it is greyed, though still clickable, and onClick then explains
                // the two-record minimum.
                if (UserConfig.getInstance().getUserinfo().getIsblue().equals("yes")) {
                    tm.title_right_image.setVisibility(View.VISIBLE);
                    tm.title_right_image.setOnClickListener(this);
                    tm.title_right_image.setText("对比");
                    if (adapter.getList().size() < 2) tm.title_right_image.setTextColor(getResources().getColor(R.color.gray_2a3239));
                } else {
                    tm.right_image.setVisibility(View.GONE);
                }
			} else {
				// An empty result on page 1 means the user has no records, so the no-data layout
				// is shown. On later pages it just means the end of the list.
				if (page == 1) {
					no_data_ln.setVisibility(View.VISIBLE);
				}
				measure_listview.onRefreshComplete();
				// Disables pull-up so no further empty pages are requested until a pull-down
				// reloads from page 1.
				measure_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		loadProgressManager.end();
	}

	@Override
	public void onCancelled(Callback.CancelledException cancelledException) {
		measure_listview.onRefreshComplete();
		loadProgressManager.showEmpty("数据请求失败!");
	}

	@Override
	public void onError(Throwable throwable, boolean b) {
		measure_listview.onRefreshComplete();
		loadProgressManager.showEmpty("数据请求失败!");
	}

	@Override
	public void onFinished() {
		// xUtils calls onFinished after success, error or cancel, so the refresh indicator is
		// stopped for a successful load here too.
		measure_listview.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_text:
				finish();
				break;

            case R.id.title_right_text:
                // begin_contrast being hidden means compare mode is off. The same button enters or
                // leaves compare mode.
                if (begin_contrast.getVisibility() == View.GONE) {
                    if (adapter.getList().size() < 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                .setMessage("需要至少有两条体测记录才能使用对比功能")
                                .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false);
                        final AlertDialog alert = builder.create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        alert.show();
                    } else {
                        begin_contrast.setVisibility(View.VISIBLE);
                        tm.title_right_image.setText("取消");
                        adapter.setEdit(true);
                        // While selecting, item clicks are detached so a tap only toggles
                        // selection in the adapter instead of opening a detail screen.
                        listView.setOnItemClickListener(null);
                    }
                } else {
                    begin_contrast.setVisibility(View.GONE);
                    tm.title_right_image.setText("对比");
                    adapter.setEdit(false);
                    listView.setOnItemClickListener(this);
                    // Leaving compare mode disables begin_contrast and greys it, so the next entry
                    // starts with the button off until changeBtn enables it.
                    begin_contrast.setEnabled(false);
                    begin_contrast.setTextColor(getResources().getColor(R.color.gray_2a3239));
                }
                break;

            case R.id.begin_contrast:
                Intent it;
                // The first checked record's device source decides the comparison screen. The
                // InBody screen also receives the checked records themselves as a serializable
                // bundle extra.
                type = adapter.getCheckList().get(0).getDevicesource();
                if (type.equals("InBody")) {
                    it = new Intent(this, DataOnHumanBodyInBodyContrastActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list",adapter.getCheckList());
                    it.putExtra("ids", adapter.getIds());
                    it.putExtra("type", type);
                    it.putExtras(bundle);
                } else {
                    it = new Intent(this, DataOnHumanBodyContrastActivity.class);
                    it.putExtra("ids", adapter.getIds());
                    it.putExtra("type", type);
                }
                startActivity(it);
                break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume, and onPause below its pause, to YouMengSTA under the class
		// name.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData();
	}

    @Override
    public void changeBtn(int size) {
        // Called by the adapter with the number of checked records. The button is enabled only at
        // exactly 2, so 1 or 3 selections leave it disabled.
        if (size == 2) {
            begin_contrast.setEnabled(true);
            begin_contrast.setTextColor(getResources().getColor(R.color.white));
        } else {
            begin_contrast.setEnabled(false);
            begin_contrast.setTextColor(getResources().getColor(R.color.gray_2a3239));
        }
    }
}
