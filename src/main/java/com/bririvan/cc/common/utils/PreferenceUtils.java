/*
 * Reads and writes values in the default SharedPreferences and keeps the clock offset used to turn
 * device time into server time. Missing keys read as an empty string, false or 0; writes use
 * apply, so they are queued and saved in the background.
 */
package com.bririvan.cc.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in the default shared preferences, and the offset between the device clock
 * and the server clock.
 */
public class PreferenceUtils {
    private static final String KEY_SERVER_TIME_OFFSET = "key_server_time_offset";
    private static final String KEY_UPDATE_SWITCH = "key_update_switch";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // Every call fetches the default preferences again; nothing is cached in this class.
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isUpdateSwitchOn(Context context) {
        return getBoolean(context, KEY_UPDATE_SWITCH);
    }

    /**
     * Stores device time minus server time in milliseconds: System.currentTimeMillis() minus the
     * server timestamp (seconds) times 1000.
     */
    public static void saveTimeOffset(Context context, long offsetMillis) {
        getPreferences(context).edit().putLong(KEY_SERVER_TIME_OFFSET, offsetMillis).apply();
    }

    /**
     * Device time minus server time in milliseconds, 0 until a server answer has been seen.
     */
    public static long getServerTimeOffset(Context context) {
        // While no offset is stored, 0 makes getCurrentTime simply the device clock.
        return getPreferences(context).getLong(KEY_SERVER_TIME_OFFSET, 0L);
    }

    /**
     * The server's current time in milliseconds, worked out from the device clock and the offset.
     */
    public static long getCurrentTime(Context context) {
        // Example: device clock 1,000,000 ms with a stored offset of 5,000 ms (device ahead) gives
        // a server time of 995,000 ms.
        return System.currentTimeMillis() - getServerTimeOffset(context);
    }
}
