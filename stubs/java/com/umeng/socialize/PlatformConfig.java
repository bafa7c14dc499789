/*
 * Stand-in for Umeng share's platform keys (com.umeng.socialize), written for this app: Umeng share
 * is not served by Maven Central.
 */
package com.umeng.socialize;

/** Holds the WeChat app id that the WeChat callback activity registers with. */
public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
