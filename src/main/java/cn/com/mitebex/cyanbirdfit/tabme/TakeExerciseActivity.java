/*
 * Screen for exercise data with two tabs in a ViewPager: a cardio page backed by RunFragment and a
 * strength page backed by ForceFragment. MyAdapter creates the two fragments and records the
 * instances the pager actually uses in the activity's fields. A share button appears in the title
 * bar only when the user's isblue value is "yes". Tapping it reads the share data of the current
 * page's fragment and opens a share popup, or shows a toast when there is none.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.share.SharePopupWindow;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.BaseUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.PagerSlidingTabStrip;

/**
 * 描述:体能数据界面
 */
public class TakeExerciseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * 顶部tablayout
	 */
	private PagerSlidingTabStrip myorderTabs;
	/**
	 * viewpager容器
	 */
	private ViewPager myorderViewpager;
	/**
	 * 有氧运动
	 */
	private RunFragment runFragment;
	/**
	 * 综合力量
	 */
	private ForceFragment forceFragment;
	/**
	 * The order of the titles sets the page count and the indexes: 0 is the cardio page and 1 the
	 * strength page, matching getItem and onClick.
	 */
	private String[] titles = new String[] { "有氧跑步", "综合力量" };
	ShareEntity shareEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeexercise);
		assignViews();
	}

	private void assignViews() {
		TitleManager tm = new TitleManager(this, "锻炼数据", this);
		// The isEmpty check comes first, so equals is never called on a null value. Without the
		// "yes" value the share button stays hidden and has no listener.
		if (!TextUtils.isEmpty(UserConfig.getInstance().getUserinfo().getIsblue())&&UserConfig.getInstance().getUserinfo().getIsblue().equals("yes")) {
			tm.right_image.setImageResource(R.drawable.share_img);
			tm.right_image.setVisibility(View.VISIBLE);
			tm.right_image.setOnClickListener(TakeExerciseActivity.this);
		}
		myorderTabs = (PagerSlidingTabStrip) findViewById(R.id.myorder_tabs);
		myorderViewpager = (ViewPager) findViewById(R.id.myorder_viewpager);
		myorderTabs.setTextColorResource(R.color.white);
		myorderViewpager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
		myorderTabs.setViewPager(myorderViewpager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_text:
				finish();
				break;
			case R.id.right_image://分享
				// runFragment and forceFragment are set by MyAdapter when a page is instantiated. Until the
				// pager has requested a page, its field is null and tapping share does nothing.
				if (myorderViewpager.getCurrentItem() == 0) {//0位有氧运动 1为综合力量运动
					if (runFragment == null) {
						break;
					}
					shareEntity = runFragment.getShareEntityCardios();
				} else {
					if (forceFragment == null) {
						break;
					}
					shareEntity = forceFragment.getShareEntityStrengths();
				}
				// shareEntity is reassigned on every tap before this check, so a value from an
				// earlier tap on another page is not reused.
				if (shareEntity!=null) {
					SharePopupWindow win = new SharePopupWindow("");
					win.initViews(this);
					win.setUrl(shareEntity.getShareurl());
					win.setImgUrl(shareEntity.getPictureurl());
					win.setTitle(shareEntity.getTitle());
					win.setContent(shareEntity.getContent());
					win.showAsDropDown(findViewById(R.id.top_title));
					// Uses BaseUtil.addScreenBg with the popup after it is shown.
					BaseUtil.addScreenBg(win,this);
				}else{
					Toast.makeText(this, "没有数据时不能分享", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this,
				TakeExerciseActivity.class.getName());

	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this,
				TakeExerciseActivity.class.getName());
	}

	/**
	 * Pager adapter over the titles array; it creates the fragments and keeps the activity's
	 * fields pointing at the instances the pager uses.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this._titles = titles;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		/**
		 * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
		 * position. The cached field is reused, and any position other than 0 or 1 returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0://有氧运动
					if (runFragment == null) {
						runFragment = new RunFragment();
					}
					fragment = runFragment;
					break;
				case 1://综合力量
					if (forceFragment == null) {
						forceFragment = new ForceFragment();
					}
					fragment = forceFragment;
					break;
				default:
					break;
			}
			return fragment;
		}

		/**
		 * After the activity is recreated, the manager can hand back restored fragments without
		 * calling getItem. The fields are therefore refreshed from what super returns, so share
		 * reads the fragment that is on screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof RunFragment) {
				runFragment = (RunFragment) item;
			} else if (item instanceof ForceFragment) {
				forceFragment = (ForceFragment) item;
			}
			return item;
		}

	}
}
