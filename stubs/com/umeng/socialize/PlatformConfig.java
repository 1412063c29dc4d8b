/*
 * Stand-in for the Umeng social SDK's platform settings: the app keys of each share platform.
 * There is no social service here to hand them to, so they are not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
