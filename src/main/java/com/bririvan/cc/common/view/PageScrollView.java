/*
 * Pull-to-refresh wrapper around BottomScrollView that only relays gestures: pulling down calls
 * the listener's onRefresh and pulling up calls onLoadMore. The caller ends either state with
 * onLoadMoreComplete.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 ScrollView
 */
public class PageScrollView extends PullToRefreshBase<BottomScrollView> {

    private PageListListener pageListListener;

    public PageScrollView(Context context) {
        super(context);
        initView();
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected BottomScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // BottomScrollView is used so callers can attach a scroll listener to getRefreshableView.
        return new BottomScrollView(context);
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
                if (pageListListener != null) {
                    pageListListener.onLoadMore();
                }
            }
        });
    }

    public void setPageListListener(PageListListener listener) {
        this.pageListListener = listener;
    }

    /**
     * 结束上拉加载的状态
     */
    public void onLoadMoreComplete() {
        // The base class has one refresh state, so this ends a pull-down refresh as well.
        onRefreshComplete();
    }

    public interface PageListListener {
        void onRefresh();

        void onLoadMore();
    }
}
