/*
 * Part of the sticky-header library kept in com.b.a (beside HeaderViewCache): the app's sticky
 * headers all use this one package. Written for this app; no published version is served.
 */
package com.b.a.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.b.a.StickyAdapter;
import com.b.a.util.OrientationProvider;

/**
 * Draws a header above (or, in a horizontal list, left of) the first item of each group of a
 * {@link StickyAdapter}, and keeps the header of the topmost group stuck to the list's edge until
 * the next group's header pushes it out. Header views are made once per header id and cached.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Asked for the header id of an item and of the item before it on every offset and draw pass.
     */
    private final StickyAdapter mAdapter;
    /**
     * LinearLayoutManager and its subclasses report their own orientation, and any other layout
     * manager counts as vertical. The same provider goes to the header cache, so the cache and the
     * decoration agree on the direction.
     */
    private final OrientationProvider mOrientationProvider = new OrientationProvider() {
        @Override
        public int getOrientation(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation();
            }
            return LinearLayoutManager.VERTICAL;
        }
    };
    /**
     * Built from the same adapter and orientation provider. getHeaderView goes through it, so
     * header views come from it instead of being created on each pass.
     */
    private final HeaderViewCache mHeaderCache;
    /** Where each header was drawn last, by item position, for taps. */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyHeaderDecoration(StickyAdapter adapter) {
        mAdapter = adapter;
        mHeaderCache = new HeaderViewCache(adapter, mOrientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed or not yet bound has NO_POSITION and gets no space.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        View header = getHeaderView(parent, position);
        // Space is reserved on the side where onDrawOver places a group's first header: above the
        // item in a vertical list, left of it in a horizontal one. It is sized by the header view.
        if (isVertical(parent)) {
            outRect.set(0, header.getHeight(), 0, 0);
        } else {
            outRect.set(header.getWidth(), 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared on every pass, so taps only match headers drawn in the current frame.
        mHeaderRects.clear();
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            // Child index 0 is the first laid-out child. It carries its group's sticky header even
            // when it is not the group's first item.
            boolean sticky = i == 0;
            boolean newHeader = hasNewHeader(position);
            if (!sticky && !newHeader) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int left;
            int top;
            if (vertical) {
                left = parent.getPaddingLeft();
                // A group's first item draws its header in the gap that getItemOffsets left above
                // it; for example, child top 100 and header height 40 give top 60. A sticky item
                // in mid-group draws at the top padding.
                top = newHeader ? child.getTop() - header.getHeight() : parent.getPaddingTop();
                if (sticky) {
                    // Keeps the sticky header from scrolling past the top padding: child top 20
                    // and header height 40 give -20, which is raised to a padding top of 0.
                    top = Math.max(parent.getPaddingTop(), top);
                    View next = nextGroupChild(parent, i, position);
                    if (next != null) {
                        int nextTop = next.getTop() - getHeaderView(parent, parent.getChildAdapterPosition(next)).getHeight();
                        // The next group's header pushes this one up, since this header's bottom
                        // may not pass that header's top. Example: header height 40, next child
                        // top 70 with a 40 px header gives nextTop 30, so top = min(0, 30 - 40) =
                        // -10.
                        top = Math.min(top, nextTop - header.getHeight());
                    }
                }
            } else {
                top = parent.getPaddingTop();
                // The same rules as the vertical branch, applied along the x axis with widths in
                // place of heights.
                left = newHeader ? child.getLeft() - header.getWidth() : parent.getPaddingLeft();
                if (sticky) {
                    left = Math.max(parent.getPaddingLeft(), left);
                    View next = nextGroupChild(parent, i, position);
                    if (next != null) {
                        int nextLeft = next.getLeft() - getHeaderView(parent, parent.getChildAdapterPosition(next)).getWidth();
                        left = Math.min(left, nextLeft - header.getWidth());
                    }
                }
            }
            // save and restore undo the translate, so the next header and any later drawing on
            // this canvas start from the list's own origin.
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            // Stored in list coordinates, the same space as the touch coordinates that
            // findHeaderPositionUnder receives.
            mHeaderRects.put(position, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
        }
    }

    /** The first child after index that starts a group other than that of position, or null. */
    private View nextGroupChild(RecyclerView parent, int index, int position) {
        // Each later group start is compared with this id because items without a header can split
        // a group. With ids 5, -1, 5, the third item has a new header yet the same id, so it is
        // skipped.
        long headerId = mAdapter.getHeaderId(position);
        for (int j = index + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && hasNewHeader(childPosition)
                    && mAdapter.getHeaderId(childPosition) != headerId) {
                return child;
            }
        }
        return null;
    }

    private boolean isVertical(RecyclerView parent) {
        return mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
    }

    private boolean hasHeader(int position) {
        return mAdapter.getHeaderId(position) >= 0;
    }

    private boolean hasNewHeader(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        // Position 0 starts a group whenever it has a header. A later position starts one when its
        // id differs from the previous item's: ids 2, 2, 3 give new headers at 0 and 2 only.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    /** The position of the item whose header was drawn under (x, y), or -1. */
    int findHeaderPositionUnder(int x, int y) {
        // SparseArray walks its keys in ascending order, so where rects overlap the lower position
        // wins.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    View getHeaderView(RecyclerView parent, int position) {
        // The adapter position is passed as the provider's header index.
        return mHeaderCache.getView(parent, position);
    }

    long getHeaderId(int position) {
        return mAdapter.getHeaderId(position);
    }
}
