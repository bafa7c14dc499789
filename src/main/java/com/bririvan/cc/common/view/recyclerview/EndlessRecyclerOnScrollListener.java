/*
 * Passes every scroll of a RecyclerView to an optional OnScrollCallBack. It calls onLoadMore
 * whenever a downward scroll leaves the last adapter item on screen, and again on each further
 * scroll event at the end, so the subclass must ignore repeats.
 */
package com.bririvan.cc.common.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动到最后一项时回调 onLoadMore，并把每次滚动告诉 OnScrollCallBack
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private OnScrollCallBack onScrollCallBack;

    public void setOnScrollCallBack(OnScrollCallBack onScrollCallBack) {
        this.onScrollCallBack = onScrollCallBack;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onScrollCallBack != null) {
            onScrollCallBack.onScrolled(dx, dy);
        }
        int childCount = recyclerView.getChildCount();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (dy > 0 && childCount > 0 && adapter != null) {
            // Takes the last attached child as the last shown item; with 20 items, a position of
            // 19 triggers onLoadMore.
            int lastVisible = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(childCount - 1));
            if (lastVisible >= adapter.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    public interface OnScrollCallBack {
        void onScrolled(int dx, int dy);
    }
}
