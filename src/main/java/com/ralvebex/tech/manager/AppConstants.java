/*
 * Holds the build's fixed target environment and the shared debug flag that configureEnvironment
 * overwrites.
 */
package com.ralvebex.tech.manager;

public class AppConstants {
    public static final AppConfigManager.NET_TYPE netType = AppConfigManager.NET_TYPE.RELEASE;
    public static boolean debugMode = true;
    public final static String WXPAY_RESP_ACTION = "ACTION_WXPAY_RESP";

}
