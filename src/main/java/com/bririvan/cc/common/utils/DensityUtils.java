/*
 * Converts dp to pixels by scaling with the display density and adding 0.5 before truncation,
 * which rounds positive values.
 */
package com.bririvan.cc.common.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels, rounded. Example: 20 dp at density 2.0 gives 40.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
