/*
 * Creates a focusable PopupWindow around a supplied view and keeps an arrow ImageView's rotation
 * in step with it. Before the method returns, two zero-duration rotations, to 180 and then to 360
 * degrees, are started on the image. Dismissal animates the image to 360 degrees over 500 ms,
 * whether the window closes on its own or because its content was touched. The caller must show
 * the returned window. Touching the content also re-enables the view v.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.mitebex.cyanbirdfit.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MyPopupWindow {
    public static PopupWindow initPopupWindow(final Activity activity, final View v, View popupWindow_view, int width, int height, final ImageView click_image, boolean animationFlag) {
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height);
        popupWindow.update();
        popupWindow.setFocusable(true);
        /**
         *设置动画
         */
        popupWindow.setAnimationStyle(R.style.popupWindow_style);
        /**
         *设置弹窗消失监听
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animation(360, click_image);
            }
        });
        // Rotation values are absolute angles, so 360 looks the same as 0. With a zero duration,
        // the image jumps to each angle instead of turning.
        animation2(180, click_image, 0);
        animation2(360, click_image, 0);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View mv, MotionEvent event) {
                // Any touch on the popup content dismisses it, including the first down event. The
                // dismiss listener then also runs animation(360), so the rotation is requested
                // twice. Returning false leaves the event to the view's other handlers.
                popupWindow.dismiss();
                /**
                 *设置按钮可点击
                 */
                v.setEnabled(true);
                animation(360, click_image);
                return false;
            }
        });
        return popupWindow;
    }


    /**
     *箭头旋转动画
     *
     * @param image
     */
    public static void animation(final int p, final ImageView image) {

        // Rotates the image to the absolute angle p over 500 ms. Every callback in the listener is
        // empty.
        ViewPropertyAnimator.animate(image).rotation(p).setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    /**
     * Works like animation, but the caller chooses the duration in milliseconds; a value of 0 sets
     * the angle without a visible turn.
     */
    public static void animation2(final int p, final ImageView image, int time) {

        ViewPropertyAnimator.animate(image).rotation(p).setDuration(time)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }
}
