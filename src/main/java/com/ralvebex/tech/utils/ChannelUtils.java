/*
 * Finds the app's distribution channel name in three tiers: a static in-memory cache, then a value
 * saved in default SharedPreferences, then a META-INF entry name inside the installed APK. The
 * saved value is used only if it was saved under the current versionCode. A value found in the APK
 * is saved with the current versionCode, so after an app update the saved value is ignored and the
 * APK is read again. The fallback the caller supplies is returned only when every tier gives an
 * empty string.
 */
package com.ralvebex.tech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

	private static final String CHANNEL_KEY = "cztchannel";
	private static final String CHANNEL_VERSION_KEY = "cztchannel_version";
	/**
	 * Process-wide cache. An empty result is stored as "" too, so each later call repeats the
	 * preference and APK lookups until a value is found.
	 */
	private static String cachedChannel = null;


	/**
	 * 获取渠道名
     */
	public static String getChannel(Context context) {
        String channelName = "";
        channelName=getChannelWithFallback(context, "");
		return channelName;
	}

	/**
	 * The cache is not checked against versionCode again; once set, it lasts for the life of the
	 * process.
	 */
	public static String getChannelWithFallback(Context context, String fallback) {
		String channel = fallback;
		if (!TextUtils.isEmpty(ChannelUtils.cachedChannel)) {
			channel = ChannelUtils.cachedChannel;
		} else {
			ChannelUtils.cachedChannel = readChannelFromPrefs(context);
			if (!TextUtils.isEmpty(cachedChannel)) {
				channel = cachedChannel;
			} else {
				ChannelUtils.cachedChannel = readChannelFromApk(context, CHANNEL_KEY);
				if (!TextUtils.isEmpty(ChannelUtils.cachedChannel)) {
					saveChannel(context, ChannelUtils.cachedChannel);
					channel = cachedChannel;
				}
			}
		}
		return channel;
	}

    /**
     * 在apk的META-INF目录中查找以channelKey开头的文件，取文件名中第一个"_"之后的部分作为渠道名
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // The first entry whose name starts with the prefix wins. The scan stops there,
                // and the zip is closed in finally whether or not reading failed.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is kept. "META-INF/cztchannel_abc" gives "abc" and
        // "META-INF/cztchannel_a_b" gives "a_b". "META-INF/cztchannel_" gives "", because
        // String.split drops trailing empty parts and leaves one element. With no matching entry,
        // ret stays "" and so does the result.
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }

	/**
	 * commit() writes synchronously. The versionCode stored beside the channel is what
	 * readChannelFromPrefs later compares against.
	 */
	private static void saveChannel(Context context, String channel) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CHANNEL_KEY, channel);
		editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
		editor.commit();
	}
	
	/**
	 * Returns the saved channel only when a saved versionCode exists and equals the current one. A
	 * -1 on either side (package lookup failed, or nothing saved) gives "".
	 */
	private static String readChannelFromPrefs(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String channel = "";
		int versionCode = getVersionCode(context);
		if (versionCode == -1) {
			channel = "";
		} else {
			int saveVersion = prefs.getInt(CHANNEL_VERSION_KEY, -1);
			if (saveVersion == -1) {
				channel = "";
			} else if (versionCode != saveVersion) {
				channel = "";
			} else {
				channel = prefs.getString(CHANNEL_KEY, "");			
			}
		}
		return channel;
	}
	
	/**
	 * Returns -1 when the package lookup fails, which readChannelFromPrefs treats as having no
	 * usable saved value.
	 */
	private static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = -1;
		}
		return versionCode;
	}
}
