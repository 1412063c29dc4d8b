/*
 * Shows the message centre screen: a title bar that routes clicks to this activity, and a ListView
 * filled by ListViewAdapter with 1 px grey dividers.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.ListViewAdapter;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

/**
 * 我的---消息中心
 * 
 */
public class MessageCenterActivity extends Activity implements View.OnClickListener{
	private ListView message_center_lv;
	private ListViewAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_activity);
		initView();
	}
	private void initView() {
		new TitleManager(this, "消息中心", this);
		message_center_lv=(ListView)findViewById(R.id.message_center_lv);
		ColorDrawable sage = new ColorDrawable(Color.GRAY); 
		message_center_lv.setDivider(sage);
		// Must follow setDivider, which resets the divider height to the drawable's intrinsic
		// height, and a ColorDrawable has none.
		message_center_lv.setDividerHeight(1);
		mAdapter=new ListViewAdapter(this);
		message_center_lv.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
	}
	

}
