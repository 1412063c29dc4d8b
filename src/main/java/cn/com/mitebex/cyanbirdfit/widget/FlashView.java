/*
 * Banner carousel built from a ViewPager with one image page per BaseModel and a Xcircleindicator
 * placed at the bottom centre. setData copies the list, installs a new adapter, sizes the
 * indicator and schedules autoPlay. autoPlay advances one page every 3 s and wraps from the last
 * page to the first. Page changes, whether automatic or swiped, update the indicator through the
 * page-change listener.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.mitebex.cyanbirdfit.tabme.BaseModel;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个BaseModel一页图片（mImageUrl，无地址时用mImageId），底部圆点指示当前页，
 * 多于一张时每3秒自动翻到下一张，最后一张之后回到第一张。
 */
public class FlashView extends FrameLayout {

	private static final long INTERVAL = 3000;

	private ViewPager viewPager;
	private Xcircleindicator indicator;
	private List<BaseModel> data = new ArrayList<BaseModel>();
	private Handler handler = new Handler();
	/**
	 * autoPlay reschedules itself only while there is more than one page; with three pages it
	 * steps 0 → 1 → 2 → 0.
	 */
	private final Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			if (data.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new Xcircleindicator(context);
		int margin = (int) (8 * getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = margin;
		// Added after the pager, so the indicator is drawn on top of the images.
		addView(indicator, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs for both swipes and automatic steps, so the indicator always follows the
				// visible page.
				indicator.setCurrentPage(position);
			}
		});
	}

	public void setData(List<BaseModel> list) {
		// Copying means later changes to the caller's list do not reach the adapter, whose count
		// is read from data.
		data = new ArrayList<BaseModel>(list);
		// A new adapter each time resets the pager to the first page, which matches the
		// indicator's reset to 0.
		viewPager.setAdapter(new FlashAdapter());
		indicator.initData(data.size(), 0);
		indicator.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
		// Removing the pending runnable first keeps repeated setData calls from running several
		// autoplay loops at once.
		handler.removeCallbacks(autoPlay);
		handler.postDelayed(autoPlay, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop while detached; only setData schedules it again.
		handler.removeCallbacks(autoPlay);
		super.onDetachedFromWindow();
	}

	private class FlashAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BaseModel model = data.get(position);
			// A non-empty URL takes precedence and is loaded by xUtils; otherwise a non-zero
			// resource id is used, and with neither the page stays blank.
			if (!TextUtils.isEmpty(model.getmImageUrl())) {
				x.image().bind(imageView, model.getmImageUrl());
			} else if (model.getmImageId() != 0) {
				imageView.setImageResource(model.getmImageId());
			}
			container.addView(imageView);
			// The ImageView itself is the page key, which is why isViewFromObject compares by
			// identity and destroyItem removes the object.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
