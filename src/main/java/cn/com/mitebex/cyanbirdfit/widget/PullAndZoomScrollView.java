/*
 * Wraps a vertical LinearLayout as its only child, with the header FrameLayout first and the
 * content view after it, and turns a downward pull at scroll position 0 into a taller header. The
 * finger-down position is taken in dispatchTouchEvent, and onTouchEvent grows the header from the
 * height cached when the pull began. On release it animates the header back to that height.
 * onScrollChanged shifts the zoom view on every scroll, apart from the gesture.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView。Its content is a header (the zoom view behind the header view)
 * followed by the scroll content. Pulling down while scrolled to the top stretches the header by
 * half the pull distance, so the zoom view grows; on release it springs back. Scrolling up moves
 * the zoom view at half speed (parallax).
 */
public class PullAndZoomScrollView extends ScrollView implements IPullAndZoom<ScrollView> {

	/**
	 * Used for both effects: a 300 px pull adds 150 px of header, and a 300 px scroll shifts the
	 * zoom view 150 px.
	 */
	private static final float DAMPING = 0.5f;

	private LinearLayout mContainer;
	private FrameLayout mHeaderContainer;
	private View mHeaderView, mZoomView, mContentView;
	/**
	 * Resting header height, read once on the first pull and the target of every reset; later
	 * changes to the header's size are not read again.
	 */
	private int mHeaderHeight;
	private float mDownY;
	private boolean isZooming;
	private ValueAnimator mResetAnimator;

	public PullAndZoomScrollView(Context context) {
		this(context, null);
	}

	public PullAndZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setVerticalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderView(View headerView) {
		if (mHeaderView != null) {
			mHeaderContainer.removeView(mHeaderView);
		}
		mHeaderView = headerView;
		mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The zoom view fills the header behind the header view. */
	public void setZoomView(View zoomView) {
		if (mZoomView != null) {
			mHeaderContainer.removeView(mZoomView);
		}
		mZoomView = zoomView;
		// Index 0 keeps the zoom view under the header view, whichever setter runs first.
		mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mContainer.addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public ScrollView getPullRootView() {
		return this;
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	/**
	 * The app declares no custom attributes for this view, so the defaults stand (zoom on,
	 * parallax on, header shown).
	 */
	@Override
	public void handleStyledAttributes(TypedArray a) {
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return mZoomView != null;
	}

	@Override
	public boolean isParallax() {
		return true;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public boolean isZooming() {
		return isZooming;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Taken here rather than in onTouchEvent, which may not see ACTION_DOWN when a child
			// consumes it.
			mDownY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isPullToZoomEnabled()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					float pull = ev.getY() - mDownY;
					// Zoom starts only at the top on a downward pull, and once started it keeps
					// consuming moves while at the top; e.g. down at y 100, move to 260 and a rest
					// height of 400 give a header of 400 + 80 = 480.
					if (getScrollY() == 0 && (isZooming || pull > 0)) {
						if (!isZooming) {
							startZoom();
						}
						// A pull back above the start point is clamped to 0, so the header never
						// drops below its rest height.
						setHeaderHeight(mHeaderHeight + (int) (Math.max(0, pull) * DAMPING));
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (isZooming) {
						// Cleared first so the next pull goes through startZoom again, which
						// cancels this animation.
						isZooming = false;
						smoothReset();
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startZoom() {
		if (mResetAnimator != null) {
			mResetAnimator.cancel();
		}
		if (mHeaderHeight == 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
		isZooming = true;
	}

	/** 松手后头部高度回弹 */
	private void smoothReset() {
		mResetAnimator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
		mResetAnimator.setDuration(200);
		mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mResetAnimator.start();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// After a reset the header keeps this fixed pixel height instead of returning to
		// wrap_content.
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (isParallax() && mZoomView != null) {
			// Negative scroll is clamped to 0; a scroll of 120 moves the zoom view down 60, so it
			// rises at half the content's speed.
			mZoomView.setTranslationY(Math.max(0, t) * DAMPING);
		}
	}
}
