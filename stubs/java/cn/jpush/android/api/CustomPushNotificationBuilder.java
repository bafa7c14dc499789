/*
 * Stand-in for JPush's notification layout (cn.jpush.android.api), written for this app: the JPush
 * client SDK is not served by Maven Central.
 */
package cn.jpush.android.api;

import android.content.Context;

/** The layout and view ids a pushed notification is drawn with, and its icons. */
public class CustomPushNotificationBuilder {

    public final int layoutId;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;

    /** Icon in the status bar. */
    public int statusBarDrawable;
    /** Icon inside the notification layout. */
    public int layoutIconDrawable;

    /**
     * The context is ignored; unlike in JPush, no notification is ever drawn from these ids.
     */
    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
