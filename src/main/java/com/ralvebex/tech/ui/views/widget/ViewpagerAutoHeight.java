/*
 * A ViewPager whose height follows the page registered for the current position. onMeasure
 * measures that page with unbounded height and then forces the pager to exactly that height.
 * Callers register pages with setObjectForPosition and report the shown page with
 * setCurrentPosition, which also writes the last measured height into the LinearLayout params.
 * When scrolling is turned off, touch events are consumed, so swiping does nothing.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 自适应高度的 ViewPager 可以支持根据position设置高度
 */

public class ViewpagerAutoHeight extends ViewPager {

    /**
     * Last height found, kept between passes. It starts at 0, so the pager is 0 tall until a page
     * has been measured.
     */
    private int measuredHeight = 0;

    /**
     * Keyed by page position; putting a view for a position that is already registered replaces
     * the earlier view.
     */
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();


    private int currentPosition;

    private boolean scrollable = true;


    public ViewpagerAutoHeight(Context context) {
        super(context);
    }

    public ViewpagerAutoHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The guard compares the position with the number of registered pages, so it assumes pages
        // were registered from position 0 with no gaps; for example, three pages allow positions 0
        // to 2.
        if (viewsByPosition.size() > currentPosition) {
            View view = viewsByPosition.get(currentPosition);
            // UNSPECIFIED lets the page report its full content height; the width spec is passed
            // through unchanged.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        // EXACTLY fixes the pager to the page's height, whatever height the parent offered.
        int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        if (viewsByPosition.size() > position) {
            // The cast requires the pager's params to be LinearLayout params. The height used is
            // measuredHeight from the most recent measure pass.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                layoutParams.height = measuredHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View view, int position) {
        this.viewsByPosition.put(position, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to ViewPager, so a swipe cannot
        // change the page.
        if (!scrollable) return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while scrolling is off keeps touches from reaching the pages'
        // children.
        if (!scrollable) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }
}
