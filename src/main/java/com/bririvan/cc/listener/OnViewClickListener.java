package com.bririvan.cc.listener;

import android.view.View;

/**
 * Listener检测Item中某个关注的View的点击事件
 */
public interface OnViewClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param viewId The view that was clicked.
     * @param position The position of the item in the Adapter.
     */
    void onViewClick(View viewId, int position);
}
