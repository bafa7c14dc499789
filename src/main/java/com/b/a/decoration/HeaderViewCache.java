/*
 * Builds, measures and caches sticky header views for a RecyclerView, keyed by the adapter's
 * header id. getView looks the id up first. Only on a miss does it create a holder through the
 * adapter, bind it, size it to the list's cross axis and lay it out at the origin, so callers can
 * draw it directly. Cached views are never rebound, so clear must run whenever header contents
 * change.
 */
package com.b.a.decoration;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.StickyAdapter;
import com.b.a.util.OrientationProvider;

/**
 * 简单缓存 HeaderView
 */
public class HeaderViewCache implements CachedViewProvider {
    private final OrientationProvider orientationHelper;
    private final StickyAdapter adapter;

    /**
     * Keyed by header id rather than index: indices that share an id get the same view, bound with
     * the data of whichever index was seen first.
     */
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();

    public HeaderViewCache(StickyAdapter adapter, OrientationProvider orientationHelper) {
        this.adapter = adapter;
        this.orientationHelper = orientationHelper;
    }

    @Override
    public View getView(RecyclerView parent, int headerIndex) {
        final long headerId = adapter.getHeaderId(headerIndex);
        View headerView = viewCache.get(headerId);
        if (headerView == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, headerIndex);
            headerView = holder.itemView;
            // getChildMeasureSpec below reads width and height from the layout params, so a holder
            // view without them gets wrap-content on both axes.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            // Only the cross axis is exact: a vertical list pins the width to the parent, a
            // horizontal one the height, and the scrolling axis stays unconstrained.
            if (orientationHelper.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Subtracts the parent's padding. For example, a vertical list 1080 pixels wide with
            // 16 pixels of padding on each side gives a match_parent header exactly 1048 pixels
            // and a wrap_content one at most 1048.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);

            headerView.measure(childWidthSpec, childHeightSpec);
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

            viewCache.put(headerId, headerView);
        }
        return headerView;
    }

    /**
     * Clears all previously cached views.
     */
    @Override
    public void clear() {
        viewCache.clear();
    }
}
