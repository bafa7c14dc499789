/*
 * Frame around a RecyclerView that measures itself tall enough for every item, for use inside a
 * scroll view. The setters pass layout manager, adapter and decorations straight to the inner
 * list, and getRecyclerView gives full access to it.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 不滚动的列表：包着一个 RecyclerView，高度包含所有项，用在 ScrollView 中
 */
public class NoScrollRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;

    public NoScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        // The outer scroll view should get every scroll gesture, so nested scrolling and the
        // overscroll glow are turned off.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Full width, with the height following the content, so the inner list lays out all items
        // rather than a screen's worth.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry is 2^30 - 1; AT_MOST with that bound lets the
        // inner list take its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }
}
