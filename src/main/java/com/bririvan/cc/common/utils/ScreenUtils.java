/*
 * Reads screen and system-bar sizes in pixels from the context's resources.
 */
package com.bririvan.cc.common.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Taken from the current display metrics, so the value follows the orientation at the time
        // of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the system declares none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, which the check below
        // turns into a height of 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
