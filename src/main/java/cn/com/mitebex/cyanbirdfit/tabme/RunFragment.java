/*
 * Shows the latest cardio records of the user's club members in a list whose header holds the top
 * record. On its first view creation the fragment builds the list and starts a timer that fires at
 * once and then every 15 seconds. Each tick posts to a handler, which sends one cardio request per
 * club member with the same callback. Each success adds its records to ccList, and onFinished
 * counts finished requests. When the count reaches the member count, the records are sorted, split
 * between the header and the adapter, and share data is fetched for the hosting activity to read
 * through getShareEntityCardios.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.RunDataAdapter;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.CardioResponse;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.utils.RunsortClass;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 */
public class RunFragment extends Fragment {
	/**
	 * Inflated once and kept, so the view and its list survive later onCreateView calls.
	 */
	private View view;
	private int num = 10;
	private int nPage = 1;
	private RunDataAdapter adapter;
	/**
	 * Collects the records of the round in progress; uList holds the sorted records of the last
	 * round that was shown.
	 */
	private List<CardioResponse.CardiosEntity> ccList;//结果数据集合
	private List<clubMode> clubmemberList;
	private TextView distanceText;
	private TextView durationText;
	private TextView calorieText;
	private CharSequence pullDownToRefresh;
	private CharSequence pullUpToRefresh;
	private ListView runRefreshlist;
	private View headview;
	private DataService dataService;
	/**
	 * Number of requests finished in the current round; onFinished compares it with
	 * clubmemberList.size() and resets it to 0.
	 */
	private int addcount = 0;
	private List<CardioResponse.CardiosEntity> uList;
	/**
	 * Written by the share request callback in onFinished and read by TakeExerciseActivity when
	 * the user taps share.
	 */
	private ShareEntity shareEntityCardios;
	AccountModel accountModel;
	private Timer timer;

	public ShareEntity getShareEntityCardios() {
		return shareEntityCardios;
	}

	public void setShareEntityCardios(ShareEntity shareEntityCardios) {
		this.shareEntityCardios = shareEntityCardios;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only when the view is first inflated. Later calls reuse that view, so it is
		// detached from its old parent first; a View with a parent cannot be added to another one.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_rundata, container, false);
			updataViews(view);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void updataViews(View view) {
		// Taken once here, so every later round sends requests for, and counts against, this list.
		clubmemberList = ApplicationInfo.clubmember;
		ccList = new ArrayList<CardioResponse.CardiosEntity>();
		uList = new ArrayList<CardioResponse.CardiosEntity>();
		dataService = new DataService();
		adapter = new RunDataAdapter(getContext());
		runRefreshlist = (ListView) view.findViewById(R.id.runRefreshlist);
		headview = LayoutInflater.from(getContext()).inflate(R.layout.fragment_rundata_headview, null);
		distanceText = (TextView) headview.findViewById(R.id.distanceText);
		distanceText.setTypeface(ApplicationInfo.getInstance().gettf());
		durationText = (TextView) headview.findViewById(R.id.durationText);
		durationText.setTypeface(ApplicationInfo.getInstance().gettf());
		calorieText = (TextView) headview.findViewById(R.id.calorieText);
		calorieText.setTypeface(ApplicationInfo.getInstance().gettf());
		runRefreshlist.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去掉Listview上下滑动时的阴影(取出above处阴影)
		// The header is added before setAdapter, which older platform versions require for
		// ListView headers.
		runRefreshlist.addHeaderView(headview);
        runRefreshlist.setAdapter(adapter);
		timer = new Timer();
		// The first run has a delay of 0 and the period is 15000 ms. The task runs on the timer's
		// own thread, so it only posts to the handler.
		timer.schedule(new initPopupWindow(), 0, 15 * 1000);
	}
	/**
	 * Timer task whose only work is to send message 0 to handler.
	 */
	private class initPopupWindow extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		YouMengSTA.getInstance().Fragment_onResume(RunFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Fragment_onPause(RunFragment.class.getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks, so no new request rounds start after the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Runs on the looper of the thread that created the fragment. Each tick sends one request per
	 * club member. With a null or empty list nothing is sent, so onFinished never runs and the
	 * header keeps its earlier values.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (clubmemberList!=null&&clubmemberList.size()>0) {
				for (clubMode cm:clubmemberList) {
					dataService.getCardioData_GG(getActivity(), null, 1, callBack, cm.getClubmember(), 11);
					Log.e("TL","请求有氧运动接口");
				}
			}
			super.handleMessage(msg);
		};
	};
    private CommonCallback<CardioResponse> callBack = new CommonCallback<CardioResponse>() {
		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
        public void onSuccess(CardioResponse result) {
			// Only non-empty responses are merged. Every finished request is counted, and the merged
			// set is published once the count equals the number of club members, and then the count
			// returns to 0.
			if (result!=null&&result.getCardios()!=null&&result.getCardios().size()>0) {
            	List<CardioResponse.CardiosEntity> Cardioslist =result.getCardios();
            	if (Cardioslist!=null&&Cardioslist.size()>0) {
					ccList.addAll(Cardioslist);
				}
			}
		}

		@Override
		public void onFinished() {
			// With 3 members, the third finished request makes addcount 3, which equals the size,
			// so the round is published. If no records arrived, the count is reset and the screen
			// keeps the previous round.
			addcount++;
					if (addcount==clubmemberList.size()) {
						if (ccList.isEmpty()) {
							addcount=0;
							return;
						}
						if (uList == null) {
							uList = new ArrayList<CardioResponse.CardiosEntity>();
						}
						uList.clear();
						uList.addAll(ccList);
						ccList.clear();
						// After sorting with RunsortClass, the first element goes to the header,
						// so this ordering decides which record is shown on top.
						RunsortClass sort = new RunsortClass();
						Collections.sort(uList, sort);

						CardioResponse.CardiosEntity crcn = uList.get(0);
						// A distance whose text is longer than 3 characters goes through
						// ToolBox.placeholderTransform. For example "1234" is transformed, while
						// "850" is shown as it is.
						if (String.valueOf(crcn.getDistance()).length() > 3) {
							distanceText.setText(ToolBox.placeholderTransform(String.valueOf(crcn.getDistance())));
						} else {
							distanceText.setText(crcn.getDistance() + "");
						}
						durationText.setText(crcn.getMinute() + ":" +crcn.getSecond());
						calorieText.setText(crcn.getCalorie() + "");

						// The header record is removed, so the list shows only the remaining
						// records.
						uList.remove(0);
						adapter.setList((ArrayList<CardioResponse.CardiosEntity>) uList);
						addcount=0;

						// Share data is requested for the first remaining record, the second after
						// sorting, and only if one remains; otherwise shareEntityCardios keeps its
						// earlier value. The club id is the first stored club's id, or "" when
						// there is none.
						if (uList.size() > 0) {
							accountModel = new AccountModel(getActivity());
							String clubid = "";
							if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
								clubid = ApplicationInfo.getInstance().getGoStorelist().get(0).getClubid();
							}
							accountModel.getShare("3", clubid, "",uList.get(0).getDataId(), "", new CommonCallback<ShareEntity>() {
								@Override
								public void onCancelled(CancelledException cex) {
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
								}

								@Override
								public void onFinished() {
								}

								@Override
								public void onSuccess(ShareEntity result) {
									shareEntityCardios = result;
								}
							});
						}
					}
        }
    };
}
