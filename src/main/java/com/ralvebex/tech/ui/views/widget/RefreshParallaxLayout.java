/*
 * Wraps a SwipeRefreshLayout around a ParallaxRecyclerView, both inflated from one layout.
 * Adapter, layout manager, item decorations and refreshing state are forwarded to them. A
 * pull-to-refresh gesture is passed to the ParallaxRefreshListener's onRefresh when one is set.
 * Nothing in this class calls onLoadMore.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.bririvan.cc.common.base.BaseView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxRecyclerView;

public class RefreshParallaxLayout extends BaseView {


    private SwipeRefreshLayout refreshLayout;
    private ParallaxRecyclerView recyclerView;
    private ParallaxRefreshListener refreshListener;

    public void setOnRefreshListener(ParallaxRefreshListener listener) {
        this.refreshListener = listener;
    }

    public RefreshParallaxLayout(Context context) {
        this(context, null);
    }

    public RefreshParallaxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The children are inflated and found here, so the forwarding setters work as soon as the view
     * is constructed.
     */
    public RefreshParallaxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setLoadMoreEnabled(boolean hasHeader, boolean hasFooter) {
        if (recyclerView != null) {
        }
    }

    /**
     * Shows or hides the spinner. SwipeRefreshLayout keeps spinning after a pull until
     * setRefreshing(false) is called.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(manager);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_paralla_refresh, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (ParallaxRecyclerView) findViewById(R.id.recyclerview);
        // The inner listener reads refreshListener at the moment of the gesture, so a listener set
        // after construction is used, and a null one is skipped.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

    }

    /**
     * Callback pair for the list; this class drives only onRefresh.
     */
    public interface ParallaxRefreshListener {

        void onLoadMore();

        void onRefresh();
    }
}
