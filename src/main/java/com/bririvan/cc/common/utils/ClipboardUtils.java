/*
 * Static helpers that each read one system source: the clipboard service, the package manager, the
 * telephony service with a settings fallback, and the external storage state.
 */
package com.bririvan.cc.common.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Clipboard, app version and device facts.
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with an unlabelled plain-text clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The app's versionName, "" if the package can not be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A manifest without versionName gives null, which also becomes "".
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The app's versionCode, 0 if the package can not be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is read as the int field, so only its low 32 bits are returned.
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for basic package info only, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The device id from the phone service (needs READ_PHONE_STATE); where the system does not hand
     * it out, the ANDROID_ID of the device; "" when neither is known.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceNo(Context context) {
        String deviceNo = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this can throw SecurityException. The exception
            // is logged, and the ANDROID_ID fallback below takes over.
            deviceNo = telephony.getDeviceId();
        } catch (Exception e) {
            Logger.log("getDeviceNo: " + e);
        }
        // Also reached when the phone service gave nothing, for example on devices without
        // telephony.
        if (StringUtils.isEmpty(deviceNo)) {
            deviceNo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceNo != null ? deviceNo : "";
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSdCardAvailable() {
        // A read-only mount reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
