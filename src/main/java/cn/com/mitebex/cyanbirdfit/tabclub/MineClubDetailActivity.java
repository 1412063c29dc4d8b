/*
 * Shows one membership card of a club, chosen by the clubid and typeid passed in the intent.
 * setupViews binds the views and sends an info request built from both ids. onSuccess fills in the
 * name, type, validity period and scope, loads the first picture, and stores the phone number that
 * a click on BtnText dials.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountServiceinfoRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceinfoResponse;
import cn.com.mitebex.cyanbirdfit.response.picMode;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.VeDate;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MineClubDetailActivity extends SuperActivity implements
		org.xutils.common.Callback.CommonCallback<AccountServiceinfoResponse> {
	private DataService dataService;
	private String clubid;
	private String typeid;
	private ImageView image;
	private TextView cardName;
	private TextView typeText;
	private TextView timeText;
	private TextView rangeText;
	private TextView BtnText;
	private String phoneStgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_club_detail);
		setupViews();
	}

	private void setupViews(){
		clubid = getIntent().getStringExtra("clubid");
		typeid = getIntent().getStringExtra("typeid");
		dataService = new DataService();
		image=(ImageView) findViewById(R.id.image);
		cardName=(TextView) findViewById(R.id.cardName);
		typeText=(TextView) findViewById(R.id.typeText);
		timeText=(TextView) findViewById(R.id.timeText);
		rangeText=(TextView) findViewById(R.id.rangeText);
		BtnText=(TextView) findViewById(R.id.BtnText);
		BtnText.setOnClickListener(this);
		getData();
	}

	private void getData(){
		AccountServiceinfoRequest asr=new AccountServiceinfoRequest();
		asr.setClubid(clubid);
		asr.setTypeid(typeid);
		// The reply arrives through this activity's onSuccess. Failures reach the empty callbacks
		// below and change nothing, so phoneStgr can stay null.
		dataService.ServiceinfoAccount_GG(this, null, 0, this, asr);
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "我的俱乐部", this);
	}

	@Override
	public void initView() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:// 返回
			finish();
			break;
		case R.id.BtnText:// 电话
			if(!ToolBox.isEmpty(phoneStgr)){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneStgr));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(AccountServiceinfoResponse result) {
		if(result!=null){
			// Status 0 is success. Any other value shows the server's message instead.
			if(result.getStatus()==0){
				phoneStgr=result.getPhone();
				cardName.setText(result.getName());
				typeText.setText(result.getType());
				// The start time is shown as received, while the end time is parsed and
				// reformatted by VeDate before the two are joined with "~".
				String starttime=result.getStarttime()+"~"+VeDate.date2Str(VeDate.str2Date(result.getEndtime()));
				timeText.setText(starttime);
				rangeText.setText(result.getScope());
				// Only the first picture is shown. A missing or empty list, or an empty URL,
				// leaves the ImageView unchanged.
				if(result.getPiclist()!=null&&result.getPiclist().size()>0){
					String url=((picMode) result.getPiclist().get(0)).getUrl();
					if (!ToolBox.isEmpty(url)) {
						ImageOptions imageOptions = new ImageOptions.Builder()
						.setIgnoreGif(false) // 不忽略Gif
						.setImageScaleType(ImageView.ScaleType.MATRIX)
						.build();
						// xUtils loads the URL asynchronously and sets the result on the ImageView
						// when it arrives.
						x.image().bind(image, url, imageOptions);
					}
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
