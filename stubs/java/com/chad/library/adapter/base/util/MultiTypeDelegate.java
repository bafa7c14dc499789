/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this app.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Gives each item a view type and each view type its row layout, for adapters whose rows differ.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    /** The view type of one item; it must have been registered. */
    protected abstract int getItemType(T t);

    public void registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return getItemType(item);
    }

    public final int getLayoutId(int viewType) {
        int layoutResId = layouts.get(viewType, 0);
        if (layoutResId == 0) {
            // An unregistered view type throws here; the library's delegate returns a not-found
            // type instead.
            throw new IllegalArgumentException("no layout registered for view type " + viewType);
        }
        return layoutResId;
    }
}
