/*
 * Part of the sticky-header library kept in com.b.a (beside HeaderViewCache): the app's sticky
 * headers all use this one package. Written for this app; no published version is served.
 */
package com.b.a.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Hands out the measured header view for an item, making it only once. */
public interface CachedViewProvider {

    /**
     * StickyHeaderDecoration passes an adapter position here, so views are asked for per item
     * rather than per group.
     */
    View getView(RecyclerView parent, int headerIndex);

    /**
     * Drops the kept views, so the next getView has to build them again.
     */
    void clear();
}
