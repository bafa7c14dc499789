/*
 * Reports each change of scroll position to one listener, both as the change since the last
 * position and as the new position.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView
 */
public class BottomScrollView extends ScrollView {

    /**
     * Only one listener at a time; setting a new one replaces the old, and null stops the reports.
     */
    private OnScrollingListener onScrollingListener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollingListener(OnScrollingListener listener) {
        this.onScrollingListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollingListener != null) {
            // Example: a vertical scroll from 100 to 130 reports dy 30 and t 130; scrolls made
            // from code are reported too.
            onScrollingListener.onScrolled(l - oldl, t - oldt, l, t);
        }
    }

    public interface OnScrollingListener {
        /**
         * @param dx change of the horizontal scroll
         * @param dy change of the vertical scroll
         * @param l  horizontal scroll now
         * @param t  vertical scroll now
         */
        void onScrolled(int dx, int dy, int l, int t);
    }
}
