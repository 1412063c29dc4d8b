/*
 * Loads a remote image into an ImageView through xUtils with one placeholder drawable.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络图片加载(xUtils)
 */
public class ImageLoadTool {

    /** 加载中和加载失败都显示 defaultResId */
    public static void disPlay(String url, ImageView imageView, int defaultResId) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .build();
        // bind loads asynchronously and sets the image on the view when it is ready.
        x.image().bind(imageView, url, options);
    }
}
