/*
 * Gives views a small elevation so the system draws a shadow.
 */
package com.bririvan.cc.common.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {
    private static final float SHADOW_DP = 2f;

    /**
     * Lifts the view so that a shadow is drawn around its background.
     */
    public static void applyShadow(View view) {
        // The elevation is whatever DensityUtils.dip2px returns for SHADOW_DP in this view's
        // context.
        ViewCompat.setElevation(view, DensityUtils.dip2px(view.getContext(), SHADOW_DP));
    }
}
