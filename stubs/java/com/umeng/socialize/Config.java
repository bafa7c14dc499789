/*
 * Stand-in for Umeng share's settings (com.umeng.socialize), written for this app: Umeng share is
 * not served by Maven Central. The app shares through Android's share intent, which reads neither
 * flag.
 */
package com.umeng.socialize;

public class Config {

    /** Whether a Sina share goes through Umeng's own page. */
    public static boolean isUmengSina;

    /** Whether a missing client sends the user to the app store. */
    public static boolean isJumptoAppStore;
}
