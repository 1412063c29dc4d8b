/*
 * Stand-in for the Umeng social SDK's share request: share() hands the text to the platform's
 * client app with a send intent and answers onResult, or onError when the client is not on the
 * device. The last share is kept in ShareAction.last.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    /** The last share asked for, with its content. */
    public static volatile ShareAction last;

    public final Activity activity;
    public String text;
    public String title;
    public String targetUrl;
    public UMImage media;
    public SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        last = this;
        if (!UMShareAPI.installed(activity, platform.client)) {
            if (callback != null) {
                callback.onError(platform, new Throwable("没有安装" + platform + "客户端"));
            }
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(platform.client).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl));
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
