/*
 * Sets the window's status bar colour from a colour resource; on systems older than Android 5.0 it
 * does nothing.
 */
package com.bririvan.cc.common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.bririvan.cc.R;

/**
 * Colours the status bar (Android 5.0 and later; older systems keep theirs).
 */
public class StatusBarHelper {

    /**
     * Gives the screen the app's status bar colour.
     */
    public static void init(Activity activity) {
        setColor(activity, R.color.black);
    }

    /**
     * colorRes is a colour resource id.
     */
    public static void setColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would ignore the colour, so that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window must draw the system bar backgrounds itself, or setStatusBarColor has no
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
