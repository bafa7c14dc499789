/*
 * Pull-to-refresh ListView with a footer that shows the paging state. Pulling down asks the
 * listener to refresh; pulling up, scrolling near the end while the footer is idle, or tapping the
 * footer after a failure asks it to load more. onLoadFinished hands the result to the footer and
 * ends the pull state.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.view.pulltorefresh.FootLoadingLayout;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;

/**
 * 带翻页的 ListView：下拉刷新，滑到底部附近自动加载下一页，页脚显示加载状态。
 */
public class PageListView extends PullToRefreshBase<ListView> {

    private OnPageLoadListener pageLoadListener;
    private FootLoadingLayout footLayout;

    public PageListView(Context context) {
        super(context);
        initView();
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    private void initView() {
        footLayout = (FootLoadingLayout) View.inflate(getContext(), R.layout.pull_to_refresh_onloading_foot, null);
        // The footer is added in the constructor, ahead of any setAdapter call, which older
        // ListView versions require.
        getRefreshableView().addFooterView(footLayout);
        // Hidden until the first onLoadFinished that reports a loaded page.
        footLayout.setVisibility(View.GONE);
        footLayout.setFailedOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (pageLoadListener != null) {
                    pageLoadListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (pageLoadListener != null) {
                    // This path does not switch the footer to its loading state; only loadMore
                    // does.
                    pageLoadListener.onLoadMore();
                }
            }
        });
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Near the bottom of a non-empty list the next page loads by itself.
                if (firstVisibleItem > 0 && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 1
                        && footLayout.getVisibility() == View.VISIBLE && footLayout.canLoadMore()) {
                    // loadMore puts the footer into LOADING, so canLoadMore turns false and later
                    // scroll events do not ask again until onLoadFinished.
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (pageLoadListener != null) {
            // The footer shows its loading state only when there is a listener to load.
            footLayout.setStatus(FootLoadingLayout.Status.LOADING, R.string.pull_to_refresh_view_loading);
            pageLoadListener.onLoadMore();
        }
    }

    public void setPageListListener(OnPageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * 一页加载结束：结束刷新状态并更新页脚
     *
     * @param loaded  a page arrived: the footer shows
     * @param hasMore more pages remain
     * @param failed  loading failed: the footer offers a retry tap
     * @param message footer text, or null for the default text
     */
    public void onLoadFinished(boolean loaded, boolean hasMore, boolean failed, String message) {
        footLayout.setLoadStatus(loaded, hasMore, failed, message);
        // Also closes a pull-down or pull-up that is still showing.
        onRefreshComplete();
    }

    /**
     * 翻页监听
     */
    public interface OnPageLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
