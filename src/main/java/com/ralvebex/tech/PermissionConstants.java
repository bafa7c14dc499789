/*
 * Holds the custom broadcast permission string that guards JPush message delivery.
 */
package com.ralvebex.tech;

/**
 * 用于存放整个应用权限常量
 */

public final class PermissionConstants {
    // 极光推送权限
    public static final class JPushPermission {
        public static final String jpushMessageAction = "com.ralvebex.tech.permission.JPUSH_MESSAGE";
    }
}
