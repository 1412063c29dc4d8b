/*
 * Adds no behaviour: both constructors pass straight to PagerSlidingTabStrip, so this tab bar
 * works exactly as that strip does.
 */
package cn.com.mitebex.cyanbirdfit.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.mitebex.cyanbirdfit.widget.PagerSlidingTabStrip;

/**
 * 俱乐部页面的标签栏：与PagerSlidingTabStrip相同的标签栏（每页一个标题，点击切换，指示线跟随）。
 */
public class TabPageIndicator extends PagerSlidingTabStrip {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
