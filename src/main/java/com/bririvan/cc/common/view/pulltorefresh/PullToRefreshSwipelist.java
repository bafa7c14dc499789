/*
 * Supplies a SwipeMenuListView as the view that PullToRefreshBase wraps, so its rows can be pulled
 * to refresh and swiped to open menus; list setup goes through getRefreshableView.
 */
package com.bririvan.cc.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.bririvan.cc.common.view.swipemenulistview.SwipeMenuListView;

/**
 * 可下拉刷新的 SwipeMenuListView
 */
public class PullToRefreshSwipelist extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipelist(Context context) {
        super(context);
    }

    public PullToRefreshSwipelist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipelist(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipelist(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // Called from the base constructor; attrs is not passed on, so layout attributes reach
        // only the outer layout.
        return new SwipeMenuListView(context);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Forwards to the wrapped list; the listener is not kept here.
        getRefreshableView().setOnScrollListener(listener);
    }
}
