/*
 * Lets a ViewPager show PAGE_COUNT pages with a few reused views: page p uses views[p % length].
 * viewPositions records which page each view last served, so that destroyItem does not remove a
 * view that a newer page has already taken over.
 */
package cn.com.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用固定的一组View循环显示大量页面：第position页使用views[position % views.length]。
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

	/** 页数，足够左右各翻四十余年 */
	private static final int PAGE_COUNT = 1000;

	private V[] views;

	/** 每个View当前所显示的页号 */
	private int[] viewPositions;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
		// Starts at all zeros; each slot is overwritten when its view is first instantiated.
		this.viewPositions = new int[views.length];
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		// A View can have only one parent, so a reused view still attached for its old page is
		// detached before addView.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		viewPositions[position % views.length] = position;
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With 3 views, page 5 may be instantiated, reusing page 2's view, before page 2 is
		// destroyed; this check keeps that view on screen.
		if (viewPositions[position % views.length] == position) {
			container.removeView((View) object);
		}
	}

	public V[] getAllItems() {
		return views;
	}
}
