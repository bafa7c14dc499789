/*
 * Wraps a scrollable view built by a subclass in a SwipeRefreshLayout and turns its two gestures
 * into calls on one OnRefreshListener2. The spinner's own refresh becomes onPullDownToRefresh. In
 * Mode.BOTH, dispatchTouchEvent watches each gesture: when the wrapped view is already at its
 * bottom and the finger has moved up far enough, it shows the spinner and calls onPullUpToRefresh.
 * Both states end through onRefreshComplete, and while either is showing, touches are dropped
 * unless scrolling was enabled.
 */
package com.bririvan.cc.common.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新 / 上拉加载的基类：把可刷新的视图放进 SwipeRefreshLayout。
 * 下拉到顶部时回调 onPullDownToRefresh；Mode.BOTH 时在底部继续上拉回调 onPullUpToRefresh。
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    /**
     * PULL_FROM_START: 只有下拉刷新；BOTH: 下拉刷新和到底部后的上拉加载。
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /**
     * 刷新指示器的样式，只有旋转的圆形进度。
     */
    public enum AnimationStyle {
        ROTATE
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /**
     * Built in init by createRefreshableView, which runs during this class's constructor, before
     * any subclass field initializer has run.
     */
    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean scrollingWhileRefreshingEnabled = false;
    private OnRefreshListener2 onRefreshListener;

    // 上拉的距离超过它才算一次上拉加载
    private int pullUpDistance;
    /**
     * Y of the current gesture's ACTION_DOWN, compared with each move to measure how far the
     * finger has gone up.
     */
    private float downY;
    /**
     * Set once a gesture has fired a pull-up, so a long drag calls onPullUpToRefresh only once;
     * cleared on the next ACTION_DOWN.
     */
    private boolean pullUpHandled;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        // Assigned after this(context) has run init, so the mode is in place before any touch but
        // not while createRefreshableView runs.
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        // ROTATE is the only style: the SwipeRefreshLayout spinner.
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        // 64 dp in px: with a density of 3 the finger must rise more than 192 px.
        pullUpDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The base listener is set once here and forwards to whichever OnRefreshListener2 is
        // current, so setOnRefreshListener can be called at any time, or never.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /**
     * 布局里写在它里面的子视图放进被包裹的视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While refreshableView is still null, any added view goes to this layout itself.
        // Afterwards only the wrapped view itself goes here, and children from a layout file go
        // into the wrapped view when it is a ViewGroup, with their index dropped.
        if (refreshableView instanceof ViewGroup && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * 创建被包裹的视图（ListView、GridView、ScrollView...）
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 结束下拉刷新或上拉加载的状态
     */
    public void onRefreshComplete() {
        // Hides the spinner for both pull-down and pull-up, since both use the same refreshing
        // state.
        setRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, touches are dropped unless scrolling was allowed.
        if (isRefreshing() && !scrollingWhileRefreshingEnabled) {
            // Returning true consumes the event, so neither this layout nor the wrapped view sees
            // it.
            return true;
        }
        if (mode == Mode.BOTH) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    pullUpHandled = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example with 192 px: down at y 900 and a move to y 700 gives 200 > 192, so
                    // the pull-up fires if the wrapped view cannot scroll further down. The
                    // isRefreshing check keeps it from firing during a pull-down refresh.
                    if (!pullUpHandled && !isRefreshing() && downY - ev.getY() > pullUpDistance
                            && !refreshableView.canScrollVertically(1)) {
                        pullUpHandled = true;
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onPullUpToRefresh(this);
                        }
                    }
                    break;
            }
        }
        // Every event, also in Mode.BOTH, still reaches SwipeRefreshLayout and the wrapped view.
        return super.dispatchTouchEvent(ev);
    }
}
