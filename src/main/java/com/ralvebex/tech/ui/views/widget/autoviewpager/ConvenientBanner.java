/*
 * Wraps a ViewPager and a row of indicator dots in one RelativeLayout. setPages stores the items
 * and the binder source, installs or refreshes the adapter and moves to the start page. The
 * adapter builds each page from a new binder and maps pager positions to list positions with
 * toRealPosition. The adapter, the page listener, the dots and click reports all share that
 * mapping, so outside code only sees list indexes. Auto-turning is a Runnable re-posted on this
 * view; a press cancels it and a release posts it again.
 */
package com.ralvebex.tech.ui.views.widget.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A banner that pages through a list of items, one page each, built by the binder that the
 * HolderCreator gives. It can loop, turn pages by itself every few seconds (paused while touched),
 * shows one indicator dot per item and reports taps and page changes by the item's position in
 * the list.
 */
public class ConvenientBanner extends RelativeLayout {

    /** Where the dots go instead of the bottom centre. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    /** With looping on, the pager holds this many rounds of the list and starts in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Never null, because setPages turns a null list into an empty one, so size and get need no
     * check.
     */
    private List<?> items = Collections.emptyList();
    /**
     * Null until setPages, which is also where the adapter is first installed, so no page is built
     * before it is set.
     */
    private HolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * While null no dots are drawn; setPageIndicator sets it.
     */
    private int[] indicatorIds;
    /**
     * Already in pixels, converted from dp by setIndicatorPadding.
     */
    private int indicatorPadding;
    /**
     * On by default; when off, the pager holds exactly one page per item.
     */
    private boolean canLoop = true;
    private boolean turning;
    /**
     * Delay in milliseconds between turns, also used to restart after a touch.
     */
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Once turning is off or there are no pages, the task stops simply by not re-posting
            // itself.
            if (turning && pagerAdapter.getCount() > 0) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last pager page it wraps to 0. For example, with 3 items and no looping
                // it turns 0, 1, 2, 0; with looping it wraps only after 3000 pages.
                if (next >= pagerAdapter.getCount()) {
                    next = 0;
                }
                // The jump back to 0 is made without animation, so it does not scroll through
                // every page in between. All other turns animate.
                viewPager.setCurrentItem(next, next != 0);
                // Re-posting after each turn keeps the cycle going, turningTime apart.
                postDelayed(this, turningTime);
            }
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // With 5 items and looping on, the pager sees 5000 pages. With no items both cases
            // give 0.
            return canLoop ? items.size() * LOOP_ROUNDS : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Computed once and captured, so the click reports the list index even though pager
            // positions can be far larger.
            final int realPosition = toRealPosition(position);
            // A new binder is made for every page built. The cast assumes the creator returns a
            // binder for the items' type.
            BannerItemBinder<Object> binder = (BannerItemBinder<Object>) holderCreator.createHolder();
            View page = binder.createView(container.getContext());
            // bindData runs on the same binder right after createView, with the list index rather
            // than the pager position.
            binder.bindData(container.getContext(), realPosition, items.get(realPosition));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new items or a
            // looping change show at once.
            return POSITION_NONE;
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The same 10 dp margin is set at the bottom and the right, so the dots keep their spacing
        // when moved to the right edge.
        params.bottomMargin = dp(10);
        params.rightMargin = dp(10);
        addView(indicatorLayout, params);
        // Turns every pager position into a list index before passing it on. Scroll state carries
        // no position and goes through unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are refreshed before the outside listener runs, so they already show
                // the new page.
                updateIndicators();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(HolderCreator holderCreator, List<?> items) {
        this.holderCreator = holderCreator;
        // A null list counts as empty, which leaves no pages and no dots.
        this.items = items == null ? Collections.emptyList() : items;
        // The adapter is installed on the first call only; later calls refresh the same adapter.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Starting in the middle lets the user scroll backwards at once. With 4 items and looping
        // on, the start is 4 * 500 = 2000, which maps to item 0; without looping it is page 0.
        viewPager.setCurrentItem(canLoop ? this.items.size() * (LOOP_ROUNDS / 2) : 0, false);
        // The dots are rebuilt after the current page is set, so the right one is lit.
        buildIndicators();
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        // setPages reads canLoop to pick the start page, so the value set before it decides where
        // the banner starts; later changes only refresh the adapter.
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the dot of the current page. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        // The dots are rebuilt at once, so this works before or after setPages.
        this.indicatorIds = ids;
        buildIndicators();
        return this;
    }

    /** Space in dp on each side of a dot. */
    public void setIndicatorPadding(int padding) {
        // Converted to pixels now, and the dots are rebuilt so the new padding applies.
        this.indicatorPadding = dp(padding);
        buildIndicators();
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // The centre rule is always removed, so a null align leaves the dots at the bottom left.
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // true draws the pages in reverse order.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    /** Turns to the next page every time milliseconds. */
    public ConvenientBanner startTurning(long time) {
        // Any pending turn is removed first, so repeated calls never leave two tasks posted.
        removeCallbacks(turnTask);
        turning = true;
        turningTime = time;
        // The first turn comes after time, not at once.
        postDelayed(turnTask, time);
        return this;
    }

    public void stopTurning() {
        // Clearing the flag as well as the callback stops a task that is already running from
        // posting itself again.
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touches change timing only while turning is on; the event always goes on to the
        // children.
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A press pauses turning, so the page does not move under the finger.
                removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A release restarts the full wait, so the next turn comes turningTime after the
                // finger lifts.
                removeCallbacks(turnTask);
                postDelayed(turnTask, turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int toRealPosition(int position) {
        // The empty check avoids a division by zero. For example, with 3 items pager position 2001
        // maps to 0.
        return items.isEmpty() ? 0 : position % items.size();
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        // With no dot images set, the row stays empty.
        if (indicatorIds == null) {
            return;
        }
        // One dot per item, not per pager page, so looping does not multiply them.
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(indicatorPadding, 0, indicatorPadding, 0);
            indicatorLayout.addView(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicatorIds == null) {
            return;
        }
        // The lit dot is the list index of the current page. For example, pager page 2002 with 4
        // items lights dot 2.
        int current = toRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // applyDimension returns a float that is truncated here, so 10 dp at a density of 2.625
        // gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
