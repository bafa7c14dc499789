/*
 * Horizontally scrolling strip of tab views built from an IndicatorAdapter, with a slide bar drawn
 * under the tab the pager is on. IndicatorViewPager drives it through setCurrentItem and
 * onPageScrolled. Both store a position and an offset, refresh every tab's selected flag and
 * transition percent, and scroll so the bar's tab stays centred. dispatchDraw reads the same
 * position and offset to place the bar between two tabs. onLayout repeats the scroll once the tab
 * widths are known.
 */
package com.bririvan.cc.common.view.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.transition.ColorTransitionListener;

/**
 * 可横向滚动的 tab 指示器。tab 来自 IndicatorViewPager.IndicatorAdapter，
 * 由 IndicatorViewPager 让它跟随 ViewPager。
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * The only child of this scroll view; it holds the tabs in adapter order, so a child's index
     * equals its adapter position.
     */
    private final LinearLayout tabLayout;
    private IndicatorViewPager.IndicatorAdapter adapter;
    private ColorTransitionListener transitionListener;
    private ColorSlideBar scrollBar;
    private boolean splitAuto;
    private OnTabClickListener onTabClickListener;
    private int currentItem;
    // The pager's position while it moves: tab scrollPosition, plus scrollOffset of the way to the next
    private int scrollPosition;
    private float scrollOffset;

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the view, which is what makes it
        // scrollable.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(ColorTransitionListener listener) {
        this.transitionListener = listener;
        // Applied at once so existing tabs show their current colours and sizes without waiting
        // for a scroll.
        updateTabStates();
    }

    /**
     * true: when all tabs fit, they share the whole width equally
     */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        // fillViewport stretches the row to the view's width when the row is narrower, and with
        // width 0 and weight 1 each tab then gets an equal share. Existing tabs need new params
        // because params are otherwise only chosen when a tab is added.
        setFillViewport(splitAuto);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setLayoutParams(createTabParams());
        }
    }

    public void setScrollBar(ColorSlideBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    void setAdapter(IndicatorViewPager.IndicatorAdapter adapter) {
        this.adapter = adapter;
        updateTabs();
    }

    /**
     * Builds the tabs again from the adapter, handing each old tab back as convertView.
     */
    void updateTabs() {
        // Old tabs are collected before removeAllViews so each can be handed to getTabView as
        // convertView at the same position; old tabs beyond the new count are dropped.
        View[] oldTabs = new View[tabLayout.getChildCount()];
        for (int i = 0; i < oldTabs.length; i++) {
            oldTabs[i] = tabLayout.getChildAt(i);
        }
        tabLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getTabView(i, i < oldTabs.length ? oldTabs[i] : null, tabLayout);
            final int position = i;
            // position is copied into a final local so that each listener reports its own index.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
            tabLayout.addView(tab, createTabParams());
        }
        // Keeps the selection within the new tab count, e.g. item 5 with 3 tabs becomes 2, and 0
        // tabs gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // The bar snaps to the selected tab; the scroll follows in onLayout once the new tabs have
        // been measured.
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabStates();
    }

    private LinearLayout.LayoutParams createTabParams() {
        return splitAuto
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabStates();
        scrollToTab(item, 0);
    }

    void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabStates();
        scrollToTab(position, positionOffset);
    }

    private void updateTabStates() {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = tabLayout.getChildAt(i);
            float percent = 0;
            // The percent is 1 for the tab the pager rests on and is shared between two tabs while
            // the pager moves, e.g. position 2 with offset 0.25 gives tab 2 0.75, tab 3 0.25 and
            // every other tab 0.
            if (i == scrollPosition) {
                percent = 1 - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            }
            // The selected state follows only currentItem, so it switches when a page is selected,
            // not partway through a drag.
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, percent);
            }
        }
        // Redraws so that dispatchDraw moves the bar to the new position.
        invalidate();
    }

    /**
     * Keeps the tab under the bar in the middle of the view.
     */
    private void scrollToTab(int position, float positionOffset) {
        View tab = tabLayout.getChildAt(position);
        if (tab == null) {
            return;
        }
        View next = tabLayout.getChildAt(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) {
            // The target centre slides from this tab's centre to the next one's, e.g. centres 50
            // and 200 at offset 0.5 give 125.
            center += (next.getLeft() + next.getWidth() / 2f - center) * positionOffset;
        }
        // Subtracting half the view width puts that centre in the middle of the view. With a 300
        // px view, a centre of 125 asks for -25, which HorizontalScrollView clamps to its range,
        // here 0.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are only valid after layout, so the scroll requested by setCurrentItem or
        // updateTabs is repeated here.
        scrollToTab(scrollPosition, scrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar lies on top of the tabs.
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(scrollPosition + 1);
        if (next != null) {
            // Both edges move toward the next tab by the offset, so the bar stretches or shrinks
            // when neighbouring tabs differ in width.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // Tab edges are relative to the row, so the row's left is added; the bar sits on the row's
        // bottom edge.
        scrollBar.draw(canvas, tabLayout.getLeft() + left, tabLayout.getLeft() + right, tabLayout.getBottom());
    }
}
