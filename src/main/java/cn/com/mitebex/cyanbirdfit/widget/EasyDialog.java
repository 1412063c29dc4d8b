/*
 * Shows inflated content in a full-screen translucent Dialog, with the content area positioned
 * next to an anchor view. Setters only record options, so they must be called before show. show
 * posts placeContent, which measures the content, places it horizontally by gravity within the
 * margins and vertically below the anchor or above it, and then starts the show animation. dismiss
 * plays the dismiss animation first when one is set, and the dismissing flag makes repeated calls
 * during that animation do nothing.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 依附于某个View弹出的提示框。The content (setLayoutResourceId) sits just below the attached view,
 * or above it when there is no room below, on a full-screen layer of the outside colour. Every
 * setter returns this, so calls can be chained and closed with show().
 */
public class EasyDialog {
	/** Animation directions for setAnimationTranslationShow/Dismiss. */
	public static final int DIRECTION_X = 0;
	/**
	 * Any value other than DIRECTION_X animates translationY.
	 */
	public static final int DIRECTION_Y = 1;

	private Context context;
	private Dialog dialog;
	private FrameLayout rlOutsideBackground;
	private LinearLayout llContent;
	private View tipView;
	private View attachedView;
	private int gravity = Gravity.CENTER_HORIZONTAL;
	private boolean matchParent = true;
	private int marginLeft, marginRight;
	private boolean touchOutsideDismiss = true;
	private ObjectAnimator showAnimator, dismissAnimator;
	/**
	 * True from the start of a dismiss animation until show is called again; it stops outside taps
	 * from restarting the animation.
	 */
	private boolean dismissing;

	public EasyDialog(Context context) {
		this.context = context;
		// This theme gives a full-screen window without a title bar, so the outer layer can cover
		// the screen and take outside taps.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		rlOutsideBackground = new FrameLayout(context);
		rlOutsideBackground.setBackgroundColor(Color.TRANSPARENT);
		rlOutsideBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (touchOutsideDismiss) {
					dismiss();
				}
			}
		});
		llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setBackgroundColor(Color.WHITE);
		// 内容区自身消费点击，点内容不关闭
		llContent.setClickable(true);
		// The content keeps WRAP_CONTENT here; its real width and position are set through margins
		// in placeContent.
		rlOutsideBackground.addView(llContent, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(rlOutsideBackground);
	}

	public EasyDialog setLayoutResourceId(int layoutResourceId) {
		// Clearing first means calling this again replaces the earlier content instead of stacking
		// a second copy.
		llContent.removeAllViews();
		// Inflating with llContent as the parent but without attaching keeps the layout's own root
		// layout params.
		tipView = LayoutInflater.from(context).inflate(layoutResourceId, llContent, false);
		llContent.addView(tipView);
		return this;
	}

	/** The view the dialog was built from setLayoutResourceId, to look up its children. */
	public View getTipViewInstance() {
		return tipView;
	}

	/**
	 * Horizontal alignment against the attached view: Gravity.LEFT, Gravity.RIGHT or
	 * Gravity.CENTER_HORIZONTAL.
	 */
	public EasyDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public EasyDialog setBackgroundColor(int color) {
		llContent.setBackgroundColor(color);
		return this;
	}

	public EasyDialog setLocationByAttachedView(View attachedView) {
		this.attachedView = attachedView;
		return this;
	}

	public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
		showAnimator = createAnimator(direction, duration, values);
		return this;
	}

	public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
		dismissAnimator = createAnimator(direction, duration, values);
		return this;
	}

	/**
	 * The animators move llContent, not the dialog window, so the outer colour layer stays still
	 * while the content slides.
	 */
	private ObjectAnimator createAnimator(int direction, int duration, float... values) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(llContent,
				direction == DIRECTION_X ? "translationX" : "translationY", values);
		animator.setDuration(duration);
		return animator;
	}

	public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
		this.touchOutsideDismiss = touchOutsideDismiss;
		return this;
	}

	/** true: the content spans the screen width less the margins; false: it wraps its content. */
	public EasyDialog setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
		return this;
	}

	/** Margins in dp kept between the content and the screen edges. */
	public EasyDialog setMarginLeftAndRight(int left, int right) {
		// Converted to pixels here, so placeContent works only in pixels.
		this.marginLeft = dp(left);
		this.marginRight = dp(right);
		return this;
	}

	public EasyDialog setOutsideColor(int color) {
		rlOutsideBackground.setBackgroundColor(color);
		return this;
	}

	public EasyDialog show() {
		dismissing = false;
		dialog.show();
		// Posting runs placement after the dialog window is attached, when the layer's size and
		// screen position are more likely to be known.
		rlOutsideBackground.post(new Runnable() {
			@Override
			public void run() {
				placeContent();
				if (showAnimator != null) {
					showAnimator.start();
				}
			}
		});
		return this;
	}

	/**
	 * Runs the dismiss animation when one is set, then closes the dialog.
	 */
	public void dismiss() {
		// Returns early when the dialog is closed or an animated dismiss is already running.
		if (!dialog.isShowing() || dismissing) {
			return;
		}
		if (dismissAnimator == null) {
			dialog.dismiss();
			return;
		}
		dismissing = true;
		// The listener removes itself when the animation ends, so later dismiss calls do not add
		// up listeners on the reused animator.
		dismissAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				dismissAnimator.removeListener(this);
				dialog.dismiss();
			}
		});
		dismissAnimator.start();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/** 根据依附的View计算内容区的位置 */
	private void placeContent() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// If the layer has not been laid out yet, the display size stands in for its size.
		int rootWidth = rlOutsideBackground.getWidth() > 0 ? rlOutsideBackground.getWidth() : dm.widthPixels;
		int rootHeight = rlOutsideBackground.getHeight() > 0 ? rlOutsideBackground.getHeight() : dm.heightPixels;
		// Never negative, even when the margins are wider than the root.
		int available = Math.max(0, rootWidth - marginLeft - marginRight);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llContent.getLayoutParams();
		lp.width = matchParent ? available : ViewGroup.LayoutParams.WRAP_CONTENT;
		// With matchParent the width is exactly the available width; otherwise the content wraps
		// its own width up to that limit. The height is unconstrained, to get the content's
		// natural height.
		llContent.measure(View.MeasureSpec.makeMeasureSpec(available,
				matchParent ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = llContent.getMeasuredWidth();
		int height = llContent.getMeasuredHeight();

		int[] rootLoc = new int[2];
		// Subtracting the layer's screen position converts the anchor's screen coordinates into
		// the layer's coordinates that the margins use.
		rlOutsideBackground.getLocationOnScreen(rootLoc);
		// Without an anchor, the anchor counts as a zero-height strip across the full width at the
		// top, so the content shows at the top and centred by default.
		int viewLeft = 0, viewTop = 0, viewWidth = rootWidth, viewHeight = 0;
		if (attachedView != null) {
			int[] loc = new int[2];
			attachedView.getLocationOnScreen(loc);
			viewLeft = loc[0] - rootLoc[0];
			viewTop = loc[1] - rootLoc[1];
			viewWidth = attachedView.getWidth();
			viewHeight = attachedView.getHeight();
		}
		int x;
		if (gravity == Gravity.LEFT) {
			x = viewLeft;
		} else if (gravity == Gravity.RIGHT) {
			x = viewLeft + viewWidth - width;
		} else {
			x = viewLeft + (viewWidth - width) / 2;
		}
		// Keeps the content inside the margins: with rootWidth 1080, no margins, width 400 and
		// CENTER over an anchor at 900 that is 100 wide, x = 900 + (100 − 400) / 2 = 750, clamped
		// to 680.
		x = Math.max(marginLeft, Math.min(x, rootWidth - marginRight - width));
		// 下方放不下时显示在View上方
		int y = viewTop + viewHeight;
		// With rootHeight 1920 and an anchor at top 1700 that is 100 high, 300 px of content below
		// it would end at 2100, so it moves above it to y = 1400; it is never placed above the top
		// edge.
		if (y + height > rootHeight) {
			y = Math.max(0, viewTop - height);
		}
		lp.leftMargin = x;
		lp.topMargin = y;
		llContent.setLayoutParams(lp);
	}

	private int dp(int value) {
		// Adding 0.5 rounds to the nearest pixel instead of truncating.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
