/*
 * Installs an EndlessRecyclerOnScrollListener that calls the OnLoadMoreListener only while no load
 * is running and more pages are allowed. A call sets loading. setLoadMoreStatus clears it and
 * decides whether reaching the bottom again starts another load; until it is called, no further
 * load starts.
 */
package com.bririvan.cc.common.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到底部自动加载更多的 RecyclerView。一次加载结束后由 setLoadMoreStatus 告知是否还能继续加载。
 */
public class RefreshRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    /**
     * True from an onLoadMore call until setLoadMoreStatus, which absorbs the repeated
     * bottom-reached calls of one scroll.
     */
    private boolean loading;
    private boolean canLoadMore = true;
    private final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (!loading && canLoadMore && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    };

    public RefreshRecyclerView(Context context) {
        super(context);
        // Each constructor registers the same listener, so it runs once per scroll.
        addOnScrollListener(scrollListener);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(scrollListener);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(scrollListener);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollCallBack(EndlessRecyclerOnScrollListener.OnScrollCallBack onScrollCallBack) {
        scrollListener.setOnScrollCallBack(onScrollCallBack);
    }

    /**
     * Ends the current load. The next page loads on reaching the bottom only while both are true.
     *
     * @param isLoadMore load-more stays on
     * @param hasMore    more pages remain
     */
    public void setLoadMoreStatus(boolean isLoadMore, boolean hasMore) {
        loading = false;
        // For example, (true, false) after the last page stops all loads until a later call passes
        // true for both.
        canLoadMore = isLoadMore && hasMore;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
