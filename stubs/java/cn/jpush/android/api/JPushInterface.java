/*
 * Stand-in for the JPush client (cn.jpush.android.api), written for this app: the JPush client SDK
 * is not served by Maven Central. No push service runs here: nothing arrives by itself, and the
 * app's push receiver acts on the broadcasts named below when something sends them.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {

    /** Broadcast of a custom message; its text is in {@link #EXTRA_MESSAGE}. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast of a notification that was shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast of a notification the user opened. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** The JSON text the sender attached. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPush";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Only logs; the JPush init starts the push service.
        log("init");
    }

    public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
        // The builder is ignored here; JPush draws notifications of this builder id with it.
        log("setPushNotificationBuilder " + builderId);
    }

    /** Would name this device for pushes; no server is told here. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        log("setAlias " + sequence + " " + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias " + sequence);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
