/*
 * Asks the lifecycle singleton whether any activity is alive. The answer is right only after
 * AppLifecycleManager.init has been called.
 */
package com.bririvan.cc.common.util;

import android.content.Context;

import com.bririvan.cc.common.manager.AppLifecycleManager;

public class AppUtil {

    /**
     * True when no screen of the app is alive, so the main screen has to be started first.
     */
    public static boolean needStartMain(Context context) {
        return !AppLifecycleManager.getInstance(context).hasAliveActivity();
    }
}
