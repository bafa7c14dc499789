/*
 * Changes a view's layout size in place.
 */
package com.bririvan.cc.common.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtils {

    /**
     * Sets the view's layout width and height (pixels or a LayoutParams constant such as
     * WRAP_CONTENT) and lays it out again.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view that has no layout params yet gets fresh ones.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params again is what requests the new layout; only changing the fields would
        // not.
        view.setLayoutParams(params);
    }
}
