/*
 * Part of the sticky-header library kept in com.b.a (beside HeaderViewCache): the app's sticky
 * headers all use this one package. Written for this app; no published version is served.
 */
package com.b.a.util;

import android.support.v7.widget.RecyclerView;

/** Tells whether a list runs vertically or horizontally (LinearLayoutManager's constants). */
public interface OrientationProvider {

    /**
     * StickyHeaderDecoration compares the result with LinearLayoutManager.VERTICAL. Any other
     * value lays headers out horizontally, to the left of their items.
     */
    int getOrientation(RecyclerView recyclerView);
}
