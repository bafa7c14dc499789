/*
 * Gives every item half of space on each side, so two neighbours are a full space apart and the
 * outer edges get half.
 */
package com.bririvan.cc.common.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间留出 space（px）的间距，每边各一半
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        // For an odd space of 5, half is 2 and the other sides get 3, so neighbours still add up
        // to 5.
        outRect.set(half, half, space - half, space - half);
    }
}
