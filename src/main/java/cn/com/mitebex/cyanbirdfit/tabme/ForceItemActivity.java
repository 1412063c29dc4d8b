/*
 * Detail screen for one strength-training entry, received as JSON in the "item" extra.
 * ForceFragment sends this extra when the header is tapped. onCreate parses the entry and fills
 * the time, calorie and per-kgs list views. The title's left text closes the screen.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.ForceDataItemAdapter;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 综合力量
 */
public class ForceItemActivity extends SuperActivity {

	private ForceDataItemAdapter adapter;

	private ListView forceRefreshlist;
	private LinearLayout cview;
	private TextView timeText, calorieText;
	private ForceResponse.StrengthsEntity frse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forcedata);
		ApplicationInfo.addActivity(this);
		setupViews();
	}

	private void setupViews() {
		String StrJson = getIntent().getStringExtra("item");
		// The JSON is expected to match ForceResponse.StrengthsEntity. If parsing gives null,
		// SetvalueOfUI leaves every view empty.
		frse = JSON.parseObject(StrJson, ForceResponse.StrengthsEntity.class);
		
		adapter = new ForceDataItemAdapter(this);

		cview = (LinearLayout) findViewById(R.id.cview);
		timeText = (TextView) findViewById(R.id.timeText);
		timeText.setTypeface(ApplicationInfo.getInstance().gettf());
		calorieText = (TextView) findViewById(R.id.calorieText);
		calorieText.setTypeface(ApplicationInfo.getInstance().gettf());

		forceRefreshlist = (ListView) findViewById(R.id.forceRefreshlist);

		SetvalueOfUI(frse);
	}

	/**
	 * The adapter is attached only when an entry exists. The cast assumes getKgs() returns an
	 * ArrayList.
	 */
	private void SetvalueOfUI(ForceResponse.StrengthsEntity frse) {

		if (frse != null) {
			// This uses the same unpadded minute:second format as the ForceFragment header, so 12
			// and 3 show as "12:3".
			timeText.setText(frse.getMinute() + ":" + frse.getSecond() + "");
			calorieText.setText(frse.getCalorie() + "");
			adapter.setList((ArrayList<ForceResponse.StrengthsEntity.KgsEntity>) frse.getKgs());
			forceRefreshlist.setAdapter(adapter);
		}
	}

	/**
	 * Only the title's left text is handled, and it closes the screen. Clicks on other views fall
	 * through the switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		}
	}

	@Override
	public void initTitle() {
		new TitleManager(this, "锻炼数据", this);
	}

	@Override
	public void onResume() {
		super.onResume();
		YouMengSTA.getInstance().Activity_onResume(this, this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		YouMengSTA.getInstance().Activity_onPause(this, this.getClass().getName());
	}

	/**
	 * Nothing is built here; all views are set up by setupViews, called from onCreate.
	 */
	@Override
	public void initView() {

	}

}
