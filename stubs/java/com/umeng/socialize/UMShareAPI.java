/*
 * Stand-in for Umeng share's entry point (com.umeng.socialize), written for this app: Umeng share
 * is not served by Maven Central.
 */
package com.umeng.socialize;

import android.content.Context;

/** The one share service object of the process, made by the first get. */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
