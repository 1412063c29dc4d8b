/*
 * Stand-in for the Umeng social SDK's platform list: the platforms the app shares to, each with the
 * package of its client app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    /** The package of the platform's client app. */
    public final String client;

    SHARE_MEDIA(String client) {
        this.client = client;
    }
}
