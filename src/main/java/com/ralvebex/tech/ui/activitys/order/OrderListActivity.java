/*
 * Shows a user's orders in six swipeable tabs: five OrderListView pages for statuses 0 to 4, then
 * a BackOrderListView. The starting tab comes from a numeric string in the launching intent. Pages
 * load lazily: onLoad runs for the initial page and again for each page as it is selected. Every
 * page is released when the activity is destroyed.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.transition.ColorTransitionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.adapter.TabPagerAdapter;
import com.ralvebex.tech.ui.views.layouts.order.BackOrderListView;
import com.ralvebex.tech.ui.views.layouts.order.OrderListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseSwipeDismissActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private static final String ORDER_STATUS_KEY = "key_orderstatus";

    private ScrollIndicatorView indicator;
    private ViewPager viewPager;

    private IndicatorViewPager indicatorViewPager;
    private String[] tabTitles;
    private List<BaseView> pages = new ArrayList<>();
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        readStatus();
        initViews();
    }

    private void readStatus() {
        Intent intent = getIntent();
        String status = intent.getStringExtra(ORDER_STATUS_KEY);
        // Null or empty means the first tab. Otherwise the string must parse as an int, or
        // parseInt throws. It is also used directly as a page index, so it must lie in 0..5; for
        // example "3" opens the status-3 list.
        currentIndex = TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);
    }

    private void initViews() {
        setupActionBar();

        // Pages must exist before setupIndicator, which reads pages.size() and passes pages to the
        // adapter.
        addPages();

        setupIndicator();
    }

    private void addPages() {
        pages.add(new OrderListView(this).setOrderStatus(0));
        pages.add(new OrderListView(this).setOrderStatus(1));
        pages.add(new OrderListView(this).setOrderStatus(2));
        pages.add(new OrderListView(this).setOrderStatus(3));
        pages.add(new OrderListView(this).setOrderStatus(4));
        pages.add(new BackOrderListView(this));
    }

    private void setupIndicator() {
        indicator = (ScrollIndicatorView) findViewById(R.id.order_indicator);
        viewPager = (ViewPager) findViewById(R.id.order_viewPager);
        // A limit of 6 keeps every page alive, so pages already loaded are not destroyed when the
        // user swipes away.
        viewPager.setOffscreenPageLimit(pages.size());
        // Black is passed for both states, so tab text keeps its colour on selection.
        indicator.setOnTransitionListener(new ColorTransitionListener().setColor(getResources().getColor(R.color.black),
                getResources().getColor(R.color.black)));

        tabTitles = getResources().getStringArray(R.array.order_list_tabs_titles);

        indicator.setSplitAuto(true);

        // 将上面用到的views设置到IndicatorViewPager当中
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The bar thickness 6 is passed as is, with no dp-to-pixel conversion.
        ColorSlideBar tabBar = new ColorSlideBar(this, getResources().getColor(R.color.black), 6);
        indicatorViewPager.setScrollBar(tabBar);
        indicatorViewPager.setAdapter(new TabPagerAdapter(this, tabTitles, pages));
        // The jump happens before the listener is attached, so it does not trigger onPageSelected;
        // the explicit onLoad below covers the first page.
        indicatorViewPager.setCurrentItem(currentIndex, false);
        indicatorViewPager.setOnPageChangeListener(this);

        pages.get(currentIndex).onLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BaseView page : pages) {
            // Each page is released, including those never selected.
            page.release();
        }
    }

    private void setupActionBar() {
        setBackIconResource(R.mipmap.icon_back);
        setTitleRes(R.string.orderlist);
    }

    /**
     * status should be a decimal page index from "0" to "5", or null or empty for the first tab.
     */
    public static void start(Context context, String status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(ORDER_STATUS_KEY, status);
        context.startActivity(intent);
    }

    @Override
    public void onPageSelected(int select, int preSelect) {
        // Runs on every selection, so revisiting a tab calls onLoad on that page again.
        pages.get(select).onLoad();
    }

}
