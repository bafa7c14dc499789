/*
 * Tints and resizes TextView tabs from a selection percent that ScrollIndicatorView sends on every
 * position change. setColor and setSize each turn on their own effect and return this, so calls
 * can be chained. An effect that is never set leaves that attribute of the tab as it is.
 */
package com.bririvan.cc.common.view.viewpagerindicator.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * tab 文字在选中 / 未选中之间按比例变换颜色和大小
 */
public class ColorTransitionListener {

    private int selectColor;
    private int unSelectColor;
    private boolean colorSet;
    private float selectSize;
    private float unSelectSize;
    private boolean sizeSet;

    public ColorTransitionListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.colorSet = true;
        return this;
    }

    /**
     * @param selectSize   text size (sp) of the selected tab
     * @param unSelectSize text size (sp) of the other tabs
     */
    public ColorTransitionListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.sizeSet = true;
        return this;
    }

    /**
     * @param selectPercent 1 for the selected tab, 0 for the others, between while the pager moves
     */
    public void onTransition(View tabView, float selectPercent) {
        // Tabs that are not TextViews are left untouched.
        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        if (colorSet) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
        if (sizeSet) {
            // Linear between the two sizes, e.g. 14 and 18 at 0.5 give 16;
            // TextView.setTextSize(float) takes sp.
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float percent) {
        // Each ARGB channel is interpolated on its own and truncated to int, e.g. red going from 0
        // to 200 at 0.25 gives 50.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
