/*
 * Couples a ScrollIndicatorView with a ViewPager so that both read from one IndicatorAdapter. The
 * constructor wires two directions: a tab click asks the pager to move, and the pager's scroll and
 * selection callbacks drive the indicator's bar, tab states and scroll position. setAdapter has to
 * be called to attach the adapter to both views. It also gives the adapter a reference to the
 * indicator, so the adapter's notifyDataSetChanged rebuilds tabs and pages together. currentItem
 * mirrors the pager's page so the listener can be told the previous selection.
 */
package com.bririvan.cc.common.view.viewpagerindicator.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar;

/**
 * 把 ScrollIndicatorView 和 ViewPager 连在一起：tab 和页面都来自同一个 IndicatorAdapter，
 * 点击 tab 切换页面，翻页时指示器跟随。
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onPageChangeListener;
    /**
     * Last selected page, kept so onPageSelected can report the page it came from; it is 0 until
     * setAdapter reads it from the pager.
     */
    private int currentItem;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // An animated move; the pager's callbacks below then update the indicator, so the
                // tab is not selected here directly.
                IndicatorViewPager.this.viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame, e.g. position 1 with offset 0.4 while dragging
                // from page 1 toward 2, so the bar and tab colours follow the drag.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Read before it is overwritten so the listener gets both pages, e.g. a move from
                // page 0 to page 2 reports (2, 0).
                int preItem = currentItem;
                currentItem = position;
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position, preItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setScrollBar(ColorSlideBar scrollBar) {
        indicatorView.setScrollBar(scrollBar);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        // Set first so that a later notifyDataSetChanged on the adapter can rebuild the tabs.
        adapter.indicatorView = indicatorView;
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter);
        // The pager may already show a page other than 0, so the indicator starts on whatever page
        // the pager reports.
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // When the page changes, ViewPager calls onPageSelected above; these lines still set the
        // state when the item is already current and no callback comes.
        currentItem = item;
        indicatorView.setCurrentItem(item);
    }

    public void setOnPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onPageSelected(int select, int preSelect);
    }

    /**
     * tab 和页面的数据源
     */
    public static abstract class IndicatorAdapter {

        private ScrollIndicatorView indicatorView;
        // The page view last made for each position, handed back as convertView
        private final SparseArray<View> pages = new SparseArray<>();

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Hands back the view last built for this position as convertView, or null once
                // notifyDataSetChanged has cleared the cache; the result replaces the cached view.
                View page = getContentView(position, pages.get(position), container);
                pages.put(position, page);
                // A reused view may still be attached somewhere, and ViewGroup.addView throws if
                // the child already has a parent, so it is detached first.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                // The page view itself serves as the key object, which is why isViewFromObject
                // compares by identity.
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pages and is handed back as convertView when
                // the pager reaches this position again.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // After notifyDataSetChanged every page is made again.
                return POSITION_NONE;
            }
        };

        public abstract int getCount();

        public abstract View getTabView(int position, View convertView, ViewGroup container);

        public abstract View getContentView(int position, View convertView, ViewGroup container);

        /**
         * 数据变化后重建 tab 和页面
         */
        public void notifyDataSetChanged() {
            // Cleared before notifying, so the rebuilt pages get a null convertView instead of
            // views made for the old data.
            pages.clear();
            pagerAdapter.notifyDataSetChanged();
            // Null until IndicatorViewPager.setAdapter links this adapter; before that, only the
            // pager side is refreshed.
            if (indicatorView != null) {
                indicatorView.updateTabs();
            }
        }
    }
}
