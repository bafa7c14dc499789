/*
 * Holds the preference keys for the upgrade-reminder time, the upgrade-reminder switch and stored
 * user info.
 */
package com.ralvebex.tech.config;

public class SettingKeys {
    //用于存储屏蔽检测升级时间的key
    public static final String remindValidTimeKey = "key_remindvilidtime";
    //用于存放是否屏蔽检测升级的key
    public static final String remindVersionUpdateKey = "key_remindversionupdate";

    //用于存储用户信息的key
    public static final String userInfoKey = "key_userinfo";
}
