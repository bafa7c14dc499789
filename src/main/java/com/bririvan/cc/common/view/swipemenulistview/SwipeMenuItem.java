/*
 * Holds the settings that SwipeMenuLayout reads once, when it builds the item's view; changes made
 * after the row exists do not reach it.
 */
package com.bririvan.cc.common.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    /**
     * 0 keeps the TextView's default size; only values above 0 are applied.
     */
    private int titleSize;
    /**
     * An ARGB int; left at 0 it is fully transparent.
     */
    private int titleColor;
    private Drawable background;
    /**
     * Used as the item's layout width, so 0 makes the item take no space.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * @param width in px
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
