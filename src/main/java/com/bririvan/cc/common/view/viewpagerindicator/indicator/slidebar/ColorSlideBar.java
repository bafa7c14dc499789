/*
 * Paints the indicator's bar as a one-colour rectangle. ScrollIndicatorView passes the current tab
 * span on each draw, and the bar either fills that span or keeps a fixed width centred in it.
 */
package com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 指示器下方的颜色条，跟随选中的 tab 移动
 */
public class ColorSlideBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    /**
     * @param color  bar colour
     * @param height bar height in px
     */
    public ColorSlideBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /**
     * @param width bar width in px; 0 (the default) takes the width of the tab
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Draws the bar under the tab spanning left..right, its bottom edge at bottom.
     */
    public void draw(Canvas canvas, float left, float right, float bottom) {
        // e.g. a span of 100..300 with width 60 has its centre at 200, so the bar covers 170..230.
        if (width > 0) {
            float center = (left + right) / 2;
            left = center - width / 2f;
            right = center + width / 2f;
        }
        // The bar rises from bottom by height px.
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
