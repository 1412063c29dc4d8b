/*
 * Shows strength-training records gathered for every club member in ApplicationInfo.clubmember,
 * refreshed every 15 seconds. A Timer tick goes to the handler, which sends one DataService
 * request for each member with a non-empty member value and counts them. The shared callback
 * collects replies in ccList; once the number of replies equals the number of requests, it sorts
 * them, shows the first entry's totals in the header and gives the rest to the list adapter. It
 * then asks AccountModel for share data on the first remaining row, kept for
 * getShareEntityStrengths(). Tapping the header distance opens ForceItemActivity with the header
 * entry, and onDestroy stops the timer.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.ForceDataAdapter;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse.StrengthsEntity;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse.StrengthsEntity.KgsEntity;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.utils.ForcesortClass;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 综合力量
 */
public class ForceFragment extends Fragment implements OnClickListener {

	private int num = 10, nPage = 1;

	private View view, headview;
	private ListView forceRefreshlist;

	private ForceDataAdapter adapter;

	private CharSequence pullDownToRefresh;

	private CharSequence pullUpToRefresh;

	/**
	 * ulist is the sorted list that backs the adapter, without the header entry; ccList collects
	 * the replies of the current round until all of them have arrived.
	 */
	private List<ForceResponse.StrengthsEntity> ulist, ccList;
	AccountModel accountModel;
	/**
	 * 会籍顾问
	 */
	private List<clubMode> clubmemberList;
	/**
	 * Filled asynchronously by the getShare reply. It stays null until the first reply arrives and
	 * keeps its old value when a share request fails.
	 */
	ShareEntity shareEntityStrengths;

	public ShareEntity getShareEntityStrengths() {
		return shareEntityStrengths;
	}

	public void setShareEntityStrengths(ShareEntity shareEntityStrengths) {
		this.shareEntityStrengths = shareEntityStrengths;
	}

	/**
	 * The view is built once and reused on later calls. A View can only have one parent, so it is
	 * detached from its old container before being returned again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_forcedata, container, false);
			updataViews(view);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private TextView distanceText, durationText, calorieText;

	private DataService dataService;

	/**
	 * 更新视图
	 * 
	 * @param view
	 */
	private void updataViews(View view) {

		// Everything here runs only on the first onCreateView, so the lists, adapter and timer are
		// created once per fragment instance.
		dataService = new DataService();
		clubmemberList = ApplicationInfo.clubmember;
		ccList = new ArrayList<StrengthsEntity>();
		ulist = new ArrayList<StrengthsEntity>();

		adapter = new ForceDataAdapter(getContext());

		forceRefreshlist = (ListView) view.findViewById(R.id.forceRefreshlist);

		// The header is inflated without a parent and added before setAdapter, so it sits above
		// every adapter row as list position 0.
		headview = LayoutInflater.from(getContext()).inflate(R.layout.fragment_forcedata_headview, null);

		distanceText = (TextView) headview.findViewById(R.id.distanceText);
		distanceText.setTypeface(ApplicationInfo.getInstance().gettf());
		// Only the distance text reacts to clicks; onClick opens the detail screen for the header
		// entry.
		distanceText.setOnClickListener(this);
		durationText = (TextView) headview.findViewById(R.id.durationText);
		durationText.setTypeface(ApplicationInfo.getInstance().gettf());
		calorieText = (TextView) headview.findViewById(R.id.calorieText);
		calorieText.setTypeface(ApplicationInfo.getInstance().gettf());
		forceRefreshlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		forceRefreshlist.addHeaderView(headview);
		forceRefreshlist.setAdapter(adapter);

		timer = new Timer();
		// The first tick has no delay, so the first round of requests starts at once and repeats
		// every 15000 ms.
		timer.schedule(new initPopupWindow(), 0, 1000 * 15);
	}

	@Override
	public void onClick(View v) {
		// frse stays null until the first complete round has been shown, so earlier taps do
		// nothing. ForceItemActivity parses the JSON from the "item" extra.
		if (frse != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ForceItemActivity.class);
			String StrJson = ToolBox.Object2Json(frse);
			intent.putExtra("item", StrJson);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		YouMengSTA.getInstance().Fragment_onResume(ForceFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Fragment_onPause(ForceFragment.class.getName());
	}

	/**
	 * 表头数据
	 */
	private StrengthsEntity frse;

	/**
	 * Each timer tick arrives here, so the requests are started on the handler's thread instead of
	 * the timer thread. The message content is not read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (clubmemberList != null && clubmemberList.size() > 0) {
				// 每轮请求重新计数
				requestCount = 0;
				// Counters are reset so that each round is judged complete against its own request
				// count. For example, with three members and one empty value, requestCount ends at
				// 2.
				addcount = 0;
				ccList.clear();
				for (clubMode cm : clubmemberList) {
					// 会籍顾问不能为空
					if (ToolBox.isEmpty(cm.getClubmember())) {
						continue;
					}
					// Every request uses the same callback, so replies are told apart only by how
					// many have arrived.
					dataService.getForceData_GG(getActivity(), null, 1, callBack, cm.getClubmember(), 11);

					Log.e("TL", "请求综合力量接口");
					requestCount++;
				}
			}
			super.handleMessage(msg);
		}
	};
	private int addcount = 0;
	private int requestCount = 0;

	/**
	 * One callback serves all requests; addcount is compared with requestCount to detect the last
	 * reply of a round.
	 */
	private CommonCallback<ForceResponse> callBack = new CommonCallback<ForceResponse>() {

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A failed request is passed on as a null success so that it still counts toward
			// addcount. Without this, a round with one failure would never reach addcount ==
			// requestCount. Errors raised inside onSuccess (isOnCallback true) are not counted
			// again.
			if (!isOnCallback) {
				onSuccess(null);
			}
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(ForceResponse result) {
			ForceResponse cr = result;
			// requestCount is 0 before any round has sent a request, and replies are then ignored.
			if (requestCount > 0) {
				// A null response or null strengths list becomes an empty list, so the reply is
				// counted but adds no rows.
				List<StrengthsEntity> Cardioslist = (cr != null && cr.getStrengths() != null) ? cr.getStrengths()
						: new ArrayList<StrengthsEntity>();
				if (Cardioslist != null) {
					addcount++;// 记录已返回请求数量，全部请求都返回后再显示数据
					ccList.addAll(Cardioslist);
					// The display only changes when every reply is in and at least one entry came
					// back. If all replies are empty, the previous header and list stay on screen.
					if (addcount == requestCount && ccList.size() > 0) {

						if (ulist == null)
							ulist = new ArrayList<StrengthsEntity>();

						ulist.clear();
						ulist.addAll(ccList);

						ccList.clear();

						ForcesortClass sort = new ForcesortClass();
						// The order comes from ForcesortClass; whichever entry sorts first becomes
						// the header entry.
						Collections.sort(ulist, sort);

						frse = ulist.get(0);
						// 表头数据
						if (frse != null) {
							List<KgsEntity> kgs = frse.getKgs();
							if (kgs != null && kgs.size() > 0) {
								// The header figure is the sum of getCount() over all kgs of the
								// header entry. For example, 400 + 350 + 500 = 1250 has four
								// digits, so it goes through ToolBox.placeholderTransform; 950
								// would be shown as is.
								int con = 0;
								for (KgsEntity ke : kgs) {
									con += ke.getCount();
								}

								String.valueOf(con);
								if (String.valueOf(con).length() > 3) {
									distanceText.setText(ToolBox.placeholderTransform(String.valueOf(con)));
								} else {
									distanceText.setText(con + "");
								}
							}
						}
						// Minutes and seconds are joined without padding, so 5 and 7 show as
						// "5:7".
						durationText.setText(frse.getMinute() + ":" + frse.getSecond() + "");
						calorieText.setText(frse.getCalorie() + "");

						// The header entry is removed so the list shows only the remaining
						// entries. ulist was created as an ArrayList, so the cast on the next line
						// holds.
						ulist.remove(0);

						adapter.setList((ArrayList<StrengthsEntity>) ulist);

						addcount = 0;

						// 重新获取分享数据 获取最新的
						if (ulist.size() > 0) {

							// With no stores in getGoStorelist, the club id sent is an empty
							// string.
							String clubid = "";
							if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
								clubid = ApplicationInfo.getInstance().getGoStorelist().get(0).getClubid();
							}

							accountModel = new AccountModel(getActivity());
							// Share data is requested for the first list row, which is the second
							// entry in sorted order.
							accountModel.getShare("4", clubid, "", ulist.get(0).getDataId(), "",
									new CommonCallback<ShareEntity>() {

										@Override
										public void onCancelled(CancelledException arg0) {

										}

										@Override
										public void onError(Throwable ex, boolean isOnCallback) {

										}

										@Override
										public void onFinished() {

										}

										@Override
										public void onSuccess(ShareEntity share) {
											// Errors, cancellation and finish are ignored, so only
											// a successful reply replaces the stored share data.
											shareEntityStrengths = share;
										}
									});
						}

					}

				}
			}
		}
	};
	private Timer timer;

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			// Cancelling the timer stops further ticks, and with them further rounds of requests.
			timer.cancel();
		}

	}

	/**
	 * Does nothing except turn each timer tick into an empty message for the handler.
	 */
	private class initPopupWindow extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

}
