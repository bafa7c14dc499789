/*
 * Reserves dividerHeight px after every item of a RecyclerView, below it in VERTICAL orientation
 * and to its right otherwise. It paints that gap with a filled rectangle in dividerColor. The
 * offsets and the drawing use the same size and side, so the rectangle lands in the reserved gap.
 */
package com.bririvan.cc.common.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的分割线，给定粗细（px）和颜色；颜色为 0 时只留出间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint;

    /**
     * @param orientation LinearLayoutManager.VERTICAL: lines between rows; HORIZONTAL: between columns
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one too, so a gap also follows the end of the
            // list.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin and follows its translation, so dividers
                // move with items during animations. The line spans the parent's padded width.
                int top = (int) (child.getBottom() + params.bottomMargin + child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                // The vertical case turned sideways: the child's right edge plus margin and
                // translation, spanning the parent's padded height.
                int left = (int) (child.getRight() + params.rightMargin + child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
