/*
 * Supplies ViewPager pages from a fixed list of Fragments; FragmentPagerAdapter calls getItem only
 * for pages whose fragment is not already in the FragmentManager.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主页面ViewPager的Adapter，每页是fragmentList中对应位置的Fragment。
 */
public class MiddleViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public MiddleViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
