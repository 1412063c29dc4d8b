/*
 * Shows a club's home screen: detail entries listed below a picture-carousel header, plus a call
 * button. initViews reads clubid and storeid from the launching intent and wires the
 * pull-to-refresh list and its header. It then requests the club's data, but only when clubid is
 * non-empty. onSuccess fills the carousel from the picture URLs, passes the detail entries to the
 * adapter and keeps the phone number for the call button. Tapping an entry opens
 * MineClubDetailActivity with clubid and the entry's typeid.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.ClubDetailAdapter;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceResponse;
import cn.com.mitebex.cyanbirdfit.response.DetailsMode;
import cn.com.mitebex.cyanbirdfit.response.urlMode;
import cn.com.mitebex.cyanbirdfit.tabme.BaseModel;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.FlashView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MineClubActivity extends SuperActivity implements
		org.xutils.common.Callback.CommonCallback<AccountServiceResponse>,AdapterView.OnItemClickListener {
	private DataService dataService;
	private ClubDetailAdapter adapter;
	private String storeid;
	private String clubid;
	private ListView clubListView;
	private PullToRefreshListView club_listview;
	private View viewTop;
	// 轮播图
	private FlashView flash_main;
	private ArrayList<BaseModel> mBList = new ArrayList<BaseModel>();
	private Button callphonebut;
	private String phoneStgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_club_home);
		initViews();
	}

	private void initViews() {
		clubid = getIntent().getStringExtra("clubid");
		storeid = getIntent().getStringExtra("storeid");
		dataService = new DataService();
		adapter = new ClubDetailAdapter(this);
		callphonebut = (Button) findViewById(R.id.callphonebut);
		callphonebut.setOnClickListener(this);
		club_listview = (PullToRefreshListView) findViewById(R.id.club_listview);
		clubListView = club_listview.getRefreshableView();
		viewTop = LayoutInflater.from(this).inflate(
				R.layout.club_home_top, null);
		// Because the header is added before setAdapter, the list wraps the adapter in a
		// HeaderViewListAdapter and counts the header as position 0. On older Android versions a
		// header must be added before setAdapter.
		clubListView.addHeaderView(viewTop);
		flash_main = (FlashView) viewTop.findViewById(R.id.flash_main);
		clubListView.setAdapter(adapter);
		clubListView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		if(!ToolBox.isEmpty(clubid)){
			dataService.ServiceAccount_GG(this, null, 0, this, clubid);
		}
		
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "我的俱乐部", this);
	}

	@Override
	public void initView() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header. Its item is the null data that addHeaderView(View) stores, and
		// the null check below turns that tap into a no-op. Position 1 maps to adapter item 0.
		HeaderViewListAdapter cadapter = (HeaderViewListAdapter) parent
				.getAdapter();
		DetailsMode dm=(DetailsMode) cadapter.getItem(position);
		if(dm==null){
			return;
		}
		Intent intent=new Intent();
		intent.putExtra("clubid", clubid);
		intent.putExtra("typeid", dm.getTypeid());
		intent.setClass(this, MineClubDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(AccountServiceResponse result) {
		if(result!=null){
			// Status 0 is treated as success. Any other status shows the server's message as a
			// toast.
			if(result.getStatus()==0){
				List<urlMode> urllist=result.getUrllist();
				phoneStgr=result.getPhone();
				if(urllist!=null&&urllist.size()>0){
					for(urlMode um: urllist){
						BaseModel bm=new BaseModel();
						bm.setmImageUrl(um.getPicurl());
						mBList.add(bm);
					}
					flash_main.setData(mBList);
				}
				List<DetailsMode> detailslist=result.getDetailslist();
				if(detailslist!=null&&detailslist.size()>0){
					// The cast needs the response list to be an ArrayList at runtime. A null or
					// empty list leaves the adapter as it was.
					adapter.setList((ArrayList<DetailsMode>) detailslist);
				}
			}else{
				ToolBox.showToast(this, result.getMsg());
			}
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {}

	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException cex) {}

	@Override
	public void onFinished() {}

	@Override
	public void onClick(View v) {
		// Only the call button is matched by id. Any other view that uses this listener closes the
		// screen.
		if(v.getId()==R.id.callphonebut){
			if(!ToolBox.isEmpty(phoneStgr)){
				// ACTION_CALL places the call directly instead of opening the dialer. Before a
				// response arrives phoneStgr is null, and the click does nothing.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStgr));
				startActivity(intent);
			}
		}else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}

}
