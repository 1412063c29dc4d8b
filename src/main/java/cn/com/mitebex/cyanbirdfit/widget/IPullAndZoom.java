/*
 * Contract for a pull-to-zoom container. It exposes the header, the stretchable root view of type
 * T and the zoom view, with flags for pull enabling, parallax, a hidden header and active zooming,
 * plus a hook for reading styled attributes.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullAndZoom<T extends View> {

    /**
     * 获取HeaderView
     */
    View getHeaderView();

    /**
     * 获取需要拉伸的View。通常为ListView，ExpandableListView，ScrollView，GridView等比较长的View
     */
    T getPullRootView();

    /**
     * 获取放大的View，仅支持ImageView
     */
    View getZoomView();

    /**
     * 处理自定义属性
     */
    void handleStyledAttributes(TypedArray a);

    /**
     * 布局是否可以拉伸
     */
    boolean isPullToZoomEnabled();

    /**
     * HeaderView是否支持视差，仅在HeaderView的高度大于ZoomView的高度时产生作用
     */
    boolean isParallax();

    /**
     * 是否设置为隐藏HeaderView
     */
    boolean isHideHeader();

    /**
     * 是否在缩放中
     */
    boolean isZooming();

}
