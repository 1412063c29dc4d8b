/*
 * Tab strip for a ViewPager. setViewPager attaches pageListener and builds one TextView tab per
 * adapter page; each tab click selects its page. Scroll callbacks store the current page and
 * offset for onDraw, which slides the indicator line between adjacent tabs. Selection callbacks
 * restyle the tabs and scroll the strip so the selected tab is centred. Text colour, tab styles
 * and the indicator share the textColor field.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（adapter的getPageTitle），点击切换页面，当前页下方画指示线。
 * Up to four tabs share the width equally; more tabs keep their own width and the strip scrolls.
 * setViewPager may be called again with a new adapter; the tabs are then rebuilt.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * With this many tabs or fewer, the tabs share the width equally; with more, each tab wraps
	 * its text and the strip scrolls.
	 */
	private static final int EXPAND_MAX_TABS = 4;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition;
	/**
	 * The fraction, from 0 to 1, scrolled from currentPosition toward the next page; onDraw uses
	 * it to interpolate.
	 */
	private float currentPositionOffset;
	private int textColor = Color.parseColor("#D82539");
	private float density;
	private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page on the left of the scroll, so the line always interpolates
			// toward position + 1.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStyles(position);
			scrollToTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// Fill-viewport stretches the container to the strip's width, which the equal weights need
		// to fill it.
		setFillViewport(true);
		// A ScrollView skips onDraw by default; without this the indicator line would never be
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Removing the listener from the old pager keeps it from driving this strip after the
		// switch.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** 按adapter重新生成标签 */
	public void notifyDataSetChanged() {
		// Requires setViewPager to have set pager first. Removing all tabs allows a rebuild after
		// the adapter's page count changes.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// With no adapter, count is 0 and the loop never reads the adapter.
		int count = adapter == null ? 0 : adapter.getCount();
		// Three pages get a third of the width each with weight 1; five pages get WRAP_CONTENT
		// tabs.
		boolean expand = count <= EXPAND_MAX_TABS;
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
			// Each click listener keeps its own copy of the index.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			LinearLayout.LayoutParams lp = expand
					? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		// Resynchronises with the pager's page, with no offset, so the line starts under the
		// selected tab.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles(currentPosition);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		setTextColor(getResources().getColor(resId));
	}

	public void setTextColor(int color) {
		textColor = color;
		// Before setViewPager there is no pager, so tab 0 is styled as the selected one.
		updateTabStyles(pager == null ? 0 : pager.getCurrentItem());
		invalidate();
	}

	/** 当前页标签加粗并不透明，其他标签半透明 */
	private void updateTabStyles(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(textColor);
			// The selected tab is fully opaque and bold, and the others are at 60 % opacity.
			tab.setAlpha(i == selected ? 1f : 0.6f);
			tab.setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a tab at left 600 and 200 wide in a 1000-wide strip gives
			// scrollTo(200); HorizontalScrollView keeps the value within its scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		// Null when there are no tabs yet, or when the position is past the last tab; nothing is
		// drawn then.
		if (current == null) {
			return;
		}
		float lineLeft = current.getLeft();
		float lineRight = current.getRight();
		// 滑动过程中指示线在相邻两个标签之间插值
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0f) {
			// With the current tab spanning 0–200, the next spanning 200–400 and an offset of
			// 0.25, the line spans 50–250.
			lineLeft += (next.getLeft() - lineLeft) * currentPositionOffset;
			lineRight += (next.getRight() - lineRight) * currentPositionOffset;
		}
		indicatorPaint.setColor(textColor);
		int height = getHeight();
		// A 3 dp bar along the bottom edge, in the tab text colour.
		canvas.drawRect(lineLeft, height - 3 * density, lineRight, height, indicatorPaint);
	}
}
