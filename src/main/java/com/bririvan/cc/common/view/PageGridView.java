/*
 * Pull-to-refresh GridView that loads pages through PageListListener. Pulling down calls
 * onRefresh; reaching the last item or pulling up calls loadNextPage, which works out the next
 * page from the loaded count and the page size and asks only when the total is not yet reached.
 * The loading flag blocks further requests until the caller calls onLoadComplete.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;

/**
 * 带翻页的 GridView：下拉刷新；滑到底部时，若已加载的数量少于总数且是整页，请求下一页
 * (已加载数 / 每页数量 + 1)。
 */
public class PageGridView extends PullToRefreshBase<GridView> {

    /**
     * Supplies the loaded count and page size and receives the refresh and page requests.
     */
    private PageListListener pageListListener;
    /**
     * An outside scroll listener; it gets every scroll event before the paging check runs.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Stays 0 until setTotalCount is called, and with 0 no next page is ever asked for.
     */
    private int totalCount;
    /**
     * True from a page request until onLoadComplete; it stops the frequent onScroll calls from
     * asking for the same page again.
     */
    private boolean loading;

    public PageGridView(Context context) {
        super(context);
        initView();
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }

    private void initView() {
        setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (pageListListener != null) {
                    pageListListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loadNextPage()) {
                    // When no page was asked for, the pull-up indicator is closed right away
                    // instead of spinning forever.
                    onRefreshComplete();
                }
            }
        });
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires whenever the last item is on screen, both while scrolling and after
                // layout; loadNextPage decides whether a request is needed.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * @return whether a page was asked for
     */
    private boolean loadNextPage() {
        // A page size of 0 or less would make the page arithmetic below meaningless.
        if (loading || pageListListener == null || pageListListener.getPageCount() <= 0) {
            return false;
        }
        int loaded = pageListListener.getCurrentLoadedCount();
        // A page not filled (the last one, or rows taken out) would be asked for again and doubled.
        if (loaded <= 0 || loaded >= totalCount || loaded % pageListListener.getPageCount() != 0) {
            return false;
        }
        loading = true;
        // Example: page size 20, 40 loaded and a total of 55 asks for page 3; 45 loaded fails the
        // whole-page test above and nothing is asked for.
        pageListListener.onLoadPage(loaded / pageListListener.getPageCount() + 1);
        return true;
    }

    public void setPageListListener(PageListListener listener) {
        this.pageListListener = listener;
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 设置数据总数，用来判断是否还有下一页
     */
    public void setTotalCount(int totalCount) {
        // Call it with each answer, since it decides when paging stops.
        this.totalCount = totalCount;
    }

    /**
     * 刷新或加载一页结束
     */
    public void onLoadComplete() {
        // Must also be called after a failed load, or loading stays true and no more pages are
        // ever asked for.
        loading = false;
        onRefreshComplete();
    }

    /**
     * 翻页监听
     */
    public interface PageListListener {
        void onRefresh();

        /**
         * @param page the page to load, starting at 1
         */
        void onLoadPage(int page);

        int getCurrentLoadedCount();

        int getPageCount();
    }
}
