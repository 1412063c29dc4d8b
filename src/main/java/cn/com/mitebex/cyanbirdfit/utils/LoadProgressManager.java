/*
 * Drives a loading overlay found by id in an Activity or a View. start shows the spinner;
 * showRefresh and showEmpty show the same message block with either the retry image or the empty
 * image; end hides everything. The layout must contain all six ids looked up here. The try-again
 * listener is set on the overlay root, the spinner block, the message block and the retry image,
 * so taps on those parts call it.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

/**
 * 加载动画
 */
public class LoadProgressManager {
    private RelativeLayout layout_father;//Activity的布局；
    private LinearLayout linear_load_progress;//正在加载布局
    private LinearLayout linear_refresh;//无网络，刷新布局
    private TextView text_null;//动态改变的信息的btn;
    private ImageView refresh_image;//刷新按钮
    private ImageView empty_image;//空状态图片


    /**
     * ********************************加载数据loading*******************
     */
    public LoadProgressManager(Activity context, View.OnClickListener tryAgainListener) {
        layout_father = (RelativeLayout) context.findViewById(R.id.layout_father);
        linear_load_progress = (LinearLayout) context.findViewById(R.id.linear_load_progress);/*加载数据--loading*/
        linear_refresh = (LinearLayout) context.findViewById(R.id.linear_refresh);
        text_null = (TextView) context.findViewById(R.id.text_null);
        refresh_image = (ImageView) context.findViewById(R.id.refresh_image);
        empty_image = (ImageView) context.findViewById(R.id.empty_image);
        // With a null listener the Activity version attaches nothing, so taps on the overlay do
        // nothing.
        if (tryAgainListener != null) {
            layout_father.setOnClickListener(tryAgainListener);
            linear_load_progress.setOnClickListener(tryAgainListener);
            linear_refresh.setOnClickListener(tryAgainListener);
            refresh_image.setOnClickListener(tryAgainListener);
        }
    }

    public LoadProgressManager(View context, View.OnClickListener tryAgainListener) {
        layout_father = (RelativeLayout) context.findViewById(R.id.layout_father);
        // The View version always sets the listeners, so passing null clears any listener set
        // earlier.
        layout_father.setOnClickListener(tryAgainListener);
        linear_load_progress = (LinearLayout) context.findViewById(R.id.linear_load_progress);//加载数据--loading
        linear_load_progress.setOnClickListener(tryAgainListener);
        linear_refresh = (LinearLayout) context.findViewById(R.id.linear_refresh);
        linear_refresh.setOnClickListener(tryAgainListener);

        text_null = (TextView) context.findViewById(R.id.text_null);
        refresh_image = (ImageView) context.findViewById(R.id.refresh_image);
        refresh_image.setOnClickListener(tryAgainListener);
        empty_image = (ImageView) context.findViewById(R.id.empty_image);
    }

    public void start() {
        layout_father.setVisibility(View.VISIBLE);
        linear_load_progress.setVisibility(View.VISIBLE);
        // The message block is hidden, but its text and images keep their last state until the
        // next showRefresh or showEmpty.
        linear_refresh.setVisibility(View.GONE);
    }

    public void end() {
        linear_load_progress.setVisibility(View.GONE);// 加载数据--loading
        linear_refresh.setVisibility(View.GONE);
        // The root is hidden last, which also hides anything else inside it.
        layout_father.setVisibility(View.GONE);
    }

    public void showRefresh(String contentText) {
        layout_father.setVisibility(View.VISIBLE);
        linear_load_progress.setVisibility(View.GONE);// 加载数据--loading
        linear_refresh.setVisibility(View.VISIBLE);
        // showRefresh and showEmpty differ only in which of refresh_image and empty_image is
        // visible.
        refresh_image.setVisibility(View.VISIBLE);
        empty_image.setVisibility(View.GONE);
        text_null.setVisibility(View.VISIBLE);
        text_null.setText(contentText);
    }

    public void showEmpty(String contentText) {
        layout_father.setVisibility(View.VISIBLE);
        linear_load_progress.setVisibility(View.GONE);// 加载数据--loading
        linear_refresh.setVisibility(View.VISIBLE);
        refresh_image.setVisibility(View.GONE);
        empty_image.setVisibility(View.VISIBLE);
        text_null.setVisibility(View.VISIBLE);
        text_null.setText(contentText);
    }

    public void setLayoutColor() {
    }

}
