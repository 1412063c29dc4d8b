/*
 * ViewPager that the user cannot swipe; pages change only through setCurrentItem, while touches
 * still reach the views inside the pages.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager：页面只能通过setCurrentItem切换（主页面底部的tab）。
 * Touches still reach the pages' own views.
 */
public class BanSlidingViewPager extends ViewPager {

	public BanSlidingViewPager(Context context) {
		super(context);
	}

	public BanSlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting lets child views of the page handle their own touches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means the pager does not consume touches, so it never starts a drag.
		return false;
	}
}
