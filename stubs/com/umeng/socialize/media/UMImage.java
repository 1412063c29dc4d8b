/*
 * Stand-in for the Umeng social SDK's share image: the address of the picture to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
