/*
 * Part of the sticky-header library kept in com.b.a (beside HeaderViewCache): the app's sticky
 * headers all use this one package. Written for this app; no published version is served.
 */
package com.b.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose items fall in groups, each drawn under a sticky header by
 * {@link com.b.a.decoration.StickyHeaderDecoration}. Items next to each other with the same header
 * id share one header; a negative id means the item has none.
 */
public interface StickyAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Called for each visible item and for the item before it on every layout and draw pass, so it
     * should be cheap.
     */
    long getHeaderId(int position);

    /**
     * The holder's view is not added to the list as a child; the decoration draws it straight onto
     * the list's canvas.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * position may be any item of the group, such as the topmost visible one when the header is
     * stuck, so binding should depend only on that item's header id.
     */
    void onBindHeaderViewHolder(VH holder, int position);
}
