/*
 * Stand-in for the support-library flexbox layout (com.google.android.flexbox), written for this
 * app: the support-library versions are not served by Maven Central. Only the members the app uses.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a RecyclerView's items out in rows, left to right, wrapping to a new row when an item does
 * not fit, and scrolls the rows vertically. The width left over in a row is shared among its items
 * by their flex grow; with {@link AlignItems#STRETCH} every item takes its row's height.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int alignItems = AlignItems.STRETCH;

    private int scrollOffset;
    private int contentHeight;
    private final Rect decorInsets = new Rect();

    public FlexboxLayoutManager(Context context) {
    }

    /** Items always go in rows ({@link FlexDirection#ROW}), the one direction this manager makes. */
    public void setFlexDirection(int flexDirection) {
    }

    /** Rows always wrap ({@link FlexWrap#WRAP}). */
    public void setFlexWrap(int flexWrap) {
    }

    public void setAlignItems(int alignItems) {
        if (this.alignItems != alignItems) {
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    /** Rows are always packed from their start ({@link JustifyContent#FLEX_START}). */
    public void setJustifyContent(int justifyContent) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler, state);
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
            fill(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        int newOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = newOffset - scrollOffset;
        if (consumed != 0) {
            scrollOffset = newOffset;
            fill(recycler, state);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The position is ignored and the list goes back to its top; the library's manager scrolls
        // until that item shows.
        scrollOffset = 0;
        requestLayout();
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Measures every item, breaks them into rows, and keeps only the rows that show. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int top = 0;
        // Every position is bound, added and measured on each fill, so on every scroll step too;
        // the library's manager lays out only the items near the visible rows.
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = outerWidth(view);
            if (!line.isEmpty() && lineWidth + width > available) {
                top += layoutLine(line, top, available, recycler);
                line.clear();
                lineWidth = 0;
            }
            line.add(view);
            lineWidth += width;
        }
        if (!line.isEmpty()) {
            top += layoutLine(line, top, available, recycler);
        }
        contentHeight = top;
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** Grows, stretches and places one row; returns its height. */
    private int layoutLine(List<View> line, int top, int available, RecyclerView.Recycler recycler) {
        int used = 0;
        float totalGrow = 0;
        for (View view : line) {
            used += outerWidth(view);
            totalGrow += growOf(view);
        }
        // Spare width is only handed out, never taken back; the library's manager shrinks items by
        // their flex shrink, 1 by default, when a row overflows.
        int remaining = available - used;
        if (remaining > 0 && totalGrow > 0) {
            for (View view : line) {
                float grow = growOf(view);
                if (grow > 0) {
                    int width = view.getMeasuredWidth() + (int) (remaining * grow / totalGrow);
                    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
            }
        }
        int lineHeight = 0;
        for (View view : line) {
            lineHeight = Math.max(lineHeight, outerHeight(view));
        }
        if (alignItems == AlignItems.STRETCH) {
            for (View view : line) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                calculateItemDecorationsForChild(view, decorInsets);
                int height = lineHeight - lp.topMargin - lp.bottomMargin - decorInsets.top - decorInsets.bottom;
                if (height != view.getMeasuredHeight()) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
            }
        }
        int lineTop = getPaddingTop() + top - scrollOffset;
        boolean shown = lineTop + lineHeight > getPaddingTop() && lineTop < getHeight() - getPaddingBottom();
        int x = getPaddingLeft();
        for (View view : line) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = x + lp.leftMargin;
            int viewTop = lineTop + lp.topMargin;
            layoutDecorated(view, left, viewTop, left + getDecoratedMeasuredWidth(view), viewTop + getDecoratedMeasuredHeight(view));
            x += outerWidth(view);
            if (!shown) {
                removeAndRecycleView(view, recycler);
            }
        }
        return lineHeight;
    }

    private static float growOf(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).flexGrow : 0;
    }

    /** An item's layout params, with the share of a row's spare width it takes. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        private float flexGrow;

        /**
         * A flex grow attribute in XML is not read, so it stays 0; the library's params read it.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * A flex grow set on the source is not copied here, where the library's copy keeps it.
         */
        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
