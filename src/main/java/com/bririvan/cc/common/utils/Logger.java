/*
 * Thin wrapper over android.util.Log: debug and log write at debug and info level under the shared
 * tag or a given one, gated by one static switch, while error always writes at error level with
 * the exception attached.
 */
package com.bririvan.cc.common.utils;

import android.util.Log;

/**
 * Log output of the app. debug and log lines are written only in debug mode; errors always.
 */
public class Logger {
    private static final String TAG = "bririvan";

    /**
     * Starts on, so everything prints until setDebugMode(false) is called; the switch is shared by
     * the whole process.
     */
    private static boolean debugMode = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugMode) {
            // String.valueOf makes a null message print as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg, Exception e) {
        error(TAG, msg, e);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
