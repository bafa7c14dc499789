/*
 * Callback for a click on a RecyclerView item, passing the adapter, the clicked item view and its
 * position.
 */
package com.bririvan.cc.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnAdapterItemClickListener {

    public void onItemClick(RecyclerView.Adapter adapter, View itemView, int position);
}
