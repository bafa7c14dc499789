/*
 * Callback that hands over each item's view, parent and position for handling other than clicks.
 */
package com.bririvan.cc.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemViewListener {

    /**
     * 获取ITEM非点击事件
     */
    void onItemView(View convertView, ViewGroup parent, int position);
}
