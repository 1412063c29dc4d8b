/*
 * Stand-in for the WeChat SDK's API handle: whether WeChat is on the device and can be called.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
