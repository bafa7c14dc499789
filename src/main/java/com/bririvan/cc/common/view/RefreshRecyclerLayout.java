/*
 * Inflates a SwipeRefreshLayout around a RefreshRecyclerView and routes both to one
 * RefreshListener: a swipe down calls onRefresh and the recycler's load-more callback calls
 * onLoadMore. The public setters pass the adapter, layout manager, decorations, scroll callback
 * and refresh or load-more state through to the inner views, each only when its target is
 * non-null. Callers drive state from outside, calling setRefreshing(false) or setLoadMoreStatus
 * when their data arrives.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.bririvan.cc.R;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.bririvan.cc.common.view.recyclerview.RefreshRecyclerView;

/**
 * 描述: RecyclerView自定义布局
 *
 */
public class RefreshRecyclerLayout extends BaseView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RefreshRecyclerView recyclerView;

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Read when each event fires, so it may be set or replaced after construction; while null,
     * events are dropped.
     */
    private RefreshListener refreshListener;

    public RefreshRecyclerLayout(Context context) {
        // Every constructor ends in the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    public RefreshRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Passes both flags through unchanged; what they mean is decided by RefreshRecyclerView.
     */
    public void setLoadMoreStatus(boolean isLoadMore, boolean isFinished) {
        if (recyclerView != null) {
            recyclerView.setLoadMoreStatus(isLoadMore, isFinished);
        }
    }

    /**
     * Drives the swipe spinner directly; it does not call the listener.
     */
    public void setRefreshing(boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefresh);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void setOnScrollCallBack(EndlessRecyclerOnScrollListener.OnScrollCallBack onScrollCallBack) {
        if (recyclerView != null) {
            recyclerView.setOnScrollCallBack(onScrollCallBack);
        }
    }

    /**
     * Gives direct access for settings that this layout does not pass through.
     */
    public RefreshRecyclerView getRefreshRecyclerView() {
        return recyclerView;
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, which is why the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.base_recycler_refresh, this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // The inner views only report events; any paging state lives in the listener's owner.
        recyclerView.setLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });

    }

    public interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
