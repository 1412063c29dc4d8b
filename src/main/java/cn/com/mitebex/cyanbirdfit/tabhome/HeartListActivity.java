/*
 * Lists the user's heart-rate records page by page from the server and lets them take a live
 * measurement from the connected band. getData asks StoreModel for the current page; the shared
 * callback fills HeartAdapter, puts the newest reading into the list header through refreshHander
 * and advances page. While the band reports data, OnTodayData keeps the latest non-zero reading in
 * heart. The measure button opens a MonitorPopwindow and broadcasts that monitoring started.
 * Dismissing it broadcasts the stop, saves the reading to a local history of at most ten entries
 * and uploads it, and a successful upload reloads page 1.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.k3.BleParentActivity;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.HeartAdapter;
import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.entity.HeartEntity;
import cn.com.mitebex.cyanbirdfit.entity.HeartListEntity;
import cn.com.mitebex.cyanbirdfit.model.ExerciseRecordModel;
import cn.com.mitebex.cyanbirdfit.model.StoreModel;
import cn.com.mitebex.cyanbirdfit.utils.Lisener.ListenerManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.MonitorPopwindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HeartListActivity extends BleParentActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private final static String TAG = "HisSleepListActivity";
	private TitleManager titleManaget;
	private LoadProgressManager loadProgressManager;
	private PullToRefreshListView mPullRefreshListView;
	private ListView cardListview;
	private HeartAdapter heartAdapter;
	private StoreModel storeModel;
	/**
	 * Next page to request; reset to 1 on pull-down and after an upload, and advanced only when a
	 * non-empty page arrives.
	 */
	int page = 1;

	private TextView heartRat;
	private Button btnMeasure;
	private MonitorPopwindow heartPop;
	/**
	 * Latest non-zero heart rate from the band; 0 means there is nothing to upload.
	 */
	private int heart; // 心率
	/**
	 * Readings sent in the next upload; emptied on every OnTodayData call.
	 */
	private List<HeartEntity> heartList = new ArrayList<HeartEntity>();
	private boolean isMonite = true;
	private List<HeartEntity> hisHeartList = new ArrayList<HeartEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heart_list);
		// getData uses storeModel, which initView creates, so initView must already have run by
		// this point.
		getData();
	}

	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "心率", this);
	}

	@Override
	public void initView() {
		btnMeasure = (Button) findViewById(R.id.btn_measure);
		btnMeasure.setOnClickListener(this);

		storeModel = new StoreModel(this);
		heartAdapter = new HeartAdapter(this);

		loadProgressManager = new LoadProgressManager(this, this);
		loadProgressManager.start();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.card_listview);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		cardListview = mPullRefreshListView.getRefreshableView();
		cardListview.setAdapter(heartAdapter);
		cardListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The mode ends as pull-down only; onSuccess switches to BOTH after a non-empty page, so
		// pulling up to load more is offered only once data exists.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置下拉布局
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		addHeader();
	}

	// 创建header
	private void addHeader() {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated against the list to get proper layout params but not attached, because
		// addHeaderView does the attaching.
		View headerView = getLayoutInflater().inflate(R.layout.heart_list_header, mPullRefreshListView, false);
		headerView.setLayoutParams(layoutParams);

		heartRat = (TextView) headerView.findViewById(R.id.tv_heart_rate);

		cardListview.addHeaderView(headerView);
	}

	private void getData() {
		storeModel.getHeartList(Integer.toString(page), callBack);
	}

	private CommonCallback<HeartListEntity> callBack = new CommonCallback<HeartListEntity>() {

		@Override
		public void onCancelled(CancelledException arg0) {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			mPullRefreshListView.onRefreshComplete();
			// Falling back to pull-down only stops further paging until a reload succeeds.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (heartAdapter.getCount() > 0) {
				loadProgressManager.end();
			} else {
				loadProgressManager.showRefresh("稍后重试！");
			}
			ToolBox.showToast(HeartListActivity.this, "数据获取失败");
		}

		@Override
		public void onFinished() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(HeartListEntity entity) {
			if (entity != null) {
				if (entity.getStatus() == 0) {
					if (entity.getHeartlist() != null && entity.getHeartlist().size() > 0) {
						if (page == 1) {
							// Page 1 replaces the list, and the first entry's rate is shown in the
							// header through refreshHander.
							heartAdapter.setList((ArrayList<HeartListEntity.HeartlistBean>) entity.getHeartlist());
							Message msg = refreshHander.obtainMessage();
							msg.what = 1;
							msg.obj = String.valueOf(entity.getHeartlist().get(0).getHeartrate());
							refreshHander.sendMessage(msg);
						} else {
							// Later pages are appended to the list already shown.
							heartAdapter.getList().addAll(entity.getHeartlist());
							heartAdapter.notifyDataSetChanged();
						}
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					} else {
						mPullRefreshListView.onRefreshComplete();
						// An empty page means no more data, so pulling up is turned off until a
						// pull-down reload.
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if (heartAdapter.getCount() > 0) {
						loadProgressManager.end();
					} else {
						loadProgressManager.showEmpty("暂时还没有心率信息!");
					}
				} else {
					loadProgressManager.showRefresh("稍后重试！");
					ToolBox.showToast(HeartListActivity.this, "数据获取失败");
				}
			}
		}
	};

	@Override
	public void OnTodayData(int step, float distance, int calries, int activeTime, int hr, int vbat) {

		Log.i("MainActivity", "实时刷新数据day vbat:" + String.valueOf(step) + ",step=" + step + ",distance=" + distance
				+ ",vbat=" + vbat + ",,heart=" + hr + "," + "calries=" + calries);
		// Cleared on every tick, so an upload only carries readings added since the last tick.
		heartList.clear();
		// A reading of 0 is ignored, so heart keeps the last non-zero value.
		if (hr != 0) {
			ListenerManager.getInstance().sendBroadCastMsg("15", true, hr);
			heart = hr;
		}
	}

	/**
	 * 上传心率
	 */
	private void upLoadHeartRat() {
		// Does nothing when no non-zero rate has arrived since a successful upload reset heart to
		// 0.
		if (heart != 0) {
			isMonite = false;
			HeartEntity hisHrEntity = new HeartEntity();
			hisHrEntity.setHeartrate(String.valueOf(heart));// 心率
			hisHrEntity.setStatdate(getCurrentTime());// 时间计时 yyyy-MM-dd HH:mm:ss
			heartList.add(hisHrEntity);
			// 保存到本地
			saveSearchHis(hisHrEntity, "his_heart_rate");
			Logger.i(TAG, "心率=" + getCurrentTime());
			// 上传到服务端
			upLoadHisData();
		}
	}

	/**
	 * 保存心率历史
	 *
	 * @param item
	 */
	public void saveSearchHis(HeartEntity item, String hisName) {
		if (item != null) {
			hisHeartList.clear();
			// History is kept as a JSON list under hisName in preferences scoped by the band name.
			if (!StringUtil.isEmpty((String) SharedPreferencesUtils.getParam(this, hisName, "",
					SharedPreferencesUtils.getBluethName(this)))) {
				String strJson = (String) SharedPreferencesUtils.getParam(this, hisName, "",
						SharedPreferencesUtils.getBluethName(this));// 全部历史及记录
				Logger.i(TAG, "历史及记录strJson=" + strJson);
				List<HeartEntity> mHisList = new Gson().fromJson(strJson,
						new TypeToken<List<HeartEntity>>() {
						}.getType());
				Logger.i(TAG, "历史及记录=" + mHisList.toString());
				hisHeartList.addAll(mHisList);
			} else {
				// With no stored history the item is added here; removeRepeatData then removes it
				// by its matching date and appends it once, leaving a single entry.
				hisHeartList.add(item);
			}
			// 若与历史中的数据相同，则去除之前的同样的数据
			removeRepeatData(item);
			// Only one entry is dropped per call, so the list stays at ten as long as the stored
			// list never held more. Example: ten saved readings plus a new one make eleven, and
			// the oldest at index 0 is removed.
			if (hisHeartList.size() > 10) {
				// 删除第一条元素
				hisHeartList.remove(0);
			}
			String str = new Gson().toJson(hisHeartList); // 转化为Json
			SharedPreferencesUtils.setParam(this, hisName, str, SharedPreferencesUtils.getBluethName(this));
			Logger.i(TAG, "heart历史记录="
					+ SharedPreferencesUtils.getParam(this, hisName, "", SharedPreferencesUtils.getBluethName(this)));
		}
	}

	private void removeRepeatData(HeartEntity item) {
		Iterator iterator = hisHeartList.iterator();
		while (iterator.hasNext()) {
			HeartEntity entry = (HeartEntity) iterator.next();
			// Dates have second resolution, so two readings taken in the same second count as one
			// entry and only the newer one is kept, at the end.
			if (item.getStatdate().equals(entry.getStatdate())) {
				iterator.remove();
			}
		}
		hisHeartList.add(item);
	}

	/**
	 * 获取当前时间Date
	 *
	 * @return
	 */
	private String getCurrentTime() {
		// 获取当前时间
		Date date = new Date();
		// 设置要获取到什么样的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Local time as yyyy-MM-dd HH:mm:ss, with a new formatter built on each call.
		return sdf.format(date);
	}

	/**
	 * 上传心率信息
	 */
	private void upLoadHisData() {
		ExerciseRecordModel exerciseRecordModel = new ExerciseRecordModel(this);
		String mheartList = new Gson().toJson(heartList);// 心率Json
		// The whole heartList goes up as one JSON string, with only the heart-rate argument set.
		exerciseRecordModel.uploadHisData("k3", null, null, mheartList, new CommonCallback<BaseEntity>() {
			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Logger.i(TAG, "上传失败" + arg0);
				ToolBox.showToast(HeartListActivity.this, "心率上传失败");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(BaseEntity result) {
				if (result.getStatus() == 0) {
					Logger.i(TAG, "上传成功" + result.getMsg());
					if (heart != 0) {
						heart = 0;
					}
					// Resetting heart stops a later dismissal from uploading the same value again,
					// and reloading page 1 puts the new record in view.
					page = 1;
					getData();
				} else {
					Logger.i(TAG, "上传失败" + result.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			// Result code 1003 tells the caller the screen was closed through the title's left
			// control.
			setResult(1003);
			finish();
			break;
		case R.id.btn_measure:
			if (mBluetoothLeService.isConnected()) {
				showPopwindow();
			} else {
				// Without a connection the message depends on whether ApplicationInfo.utils holds
				// any history: one says the band lacks this feature, the other that it is not
				// connected.
				if (!ApplicationInfo.utils.getHistory().isEmpty()) {
					Toast.makeText(this, "k2手环没有此功能", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "手环未连接", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
	}

	private void iniPopwindow() {
		heartPop = new MonitorPopwindow(this);
		heartPop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the popup handle touches in its usual way.
				return false;
			}
		});
		heartPop.setMonitor(new MonitorPopwindow.Moniter() {
			@Override
			public void monitorCallBack(boolean isMonitor) {
				isMonite = isMonitor;
				Logger.i(TAG, "value=isMonite" + isMonitor);
			}
		});

		heartPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Dismissal resets the monitor, broadcasts the stop, uploads the latest reading,
				// undims the screen and drops the popup so the next press builds a fresh one.
				heartPop.resetMonitor();
				sendIsMonitor(false);
				Logger.i(TAG, "value=消失。。。。。。。。");
				upLoadHeartRat();
				heartPop.backgroundAlpha(HeartListActivity.this, 1f);

				heartPop = null;
			}
		});
	}

	/**
	 * 弹起popwindow
	 */
	private void showPopwindow() {
		if (heartPop != null) {
			// The start broadcast goes out before the popup is shown, whichever branch runs.
			sendIsMonitor(true);
			heartPop.showAtLocation(btnMeasure, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			iniPopwindow();
			sendIsMonitor(true);
			heartPop.showAtLocation(btnMeasure, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		// Dims the activity while the popup is open; onDismiss restores alpha 1.
		heartPop.backgroundAlpha(this, 0.7f); // 设置背景透明度
	}

	/**
	 * 发送广播
	 */
	private void sendIsMonitor(boolean isMonitor) {

		// The broadcast uses the action is.monitor.heart with a boolean isMonitor extra.
		Intent intent = new Intent("is.monitor.heart");
		intent.putExtra("isMonitor", isMonitor);
		sendBroadcast(intent);
	}

	@Override
	protected void onStop() {
		// The screen finishes whenever it stops being visible, so it is not kept in the back
		// stack.
		finish();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes without setting a result, unlike the title control, which sets 1003.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage updates the header view
	 * on that thread.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled: the header text becomes the rate string carried in obj.
			switch (msg.what) {
			case 1:
				String heartRate = (String) msg.obj;
				heartRat.setText(heartRate);
				break;
			}
		}
	};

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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the current value of page, which onSuccess has already advanced past
		// the last page loaded.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
