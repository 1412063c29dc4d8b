/*
 * A home tab that shows two child fragments in a ViewPager, with a dot indicator that follows the
 * selected page. onCreateView inflates the layout and keeps it in mView. onActivityCreated later
 * reads the pager and indicator from that view, adds the pages to fragmentList and attaches the
 * adapter.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.MiddleViewPagerAdapter;
import cn.com.mitebex.cyanbirdfit.widget.Xcircleindicator;

import java.util.ArrayList;

/**
 * 首页tab
 *
 */

public class MainTabFragment extends Fragment {
	View mView;
	private PagerAdapter mAdapter;
	ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	ViewPager viewPager;
	private Xcircleindicator mXcircleindicator;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewPager = (ViewPager) mView.findViewById(R.id.main_vp);
		fragmentList.add(new BirdHomePageFragment());
		fragmentList.add(new HomePageFragment());
		mXcircleindicator = (Xcircleindicator) mView.findViewById(R.id.Xcircleindicator);
		// The child fragment manager nests the page fragments inside this fragment's own
		// lifecycle.
		mAdapter = new MiddleViewPagerAdapter(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(mAdapter);
		// Keeps one page alive on each side of the current one; with two pages, both stay alive.
		viewPager.setOffscreenPageLimit(1);
		// Sizes the indicator to the page count, two here, starting on page 0; onPageSelected
		// moves it when the user swipes.
		mXcircleindicator.initData(fragmentList.size(), 0);
		mXcircleindicator.setCurrentPage(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mXcircleindicator.setCurrentPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_main_tab_fragment, container, false);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated adds new pages whenever the view is rebuilt. Clearing
		// here stops the pager collecting duplicate pages.
		fragmentList.clear();
	}
}
