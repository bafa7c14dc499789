/*
 * Shows the user's reward statistics in a header and three reward lists in tabs, all inside one
 * pull-to-refresh scroll view. The header data comes from the wallet statistics endpoint. It loads
 * with a dialog on create and loads quietly again when a balance-change event arrives on EventBus.
 * Pull refresh and load more are forwarded to the list in the current tab, and each tab loads when
 * it is selected. The header's own callback reloads the statistics and refreshes the current list.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.BottomScrollView;
import com.bririvan.cc.common.view.PageScrollView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.WalletStatictisBean;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.ui.adapter.TabPagerAdapter;
import com.ralvebex.tech.ui.views.layouts.alliance.AwardListView;
import com.ralvebex.tech.ui.views.layouts.alliance.StatisticsHeadView;
import com.ralvebex.tech.ui.views.widget.ViewpagerAutoHeight;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 联盟统计页面
 */
public class AllianceStatisticsActivity extends BaseActivity implements PageScrollView.PageListListener,
        IndicatorViewPager.OnIndicatorPageChangeListener {

    private ViewpagerAutoHeight viewPager;
    private ScrollIndicatorView indicatorView;
    private PageScrollView scrollView;
    private StatisticsHeadView headView;
    /**
     * Index of the starting tab. Nothing in this class assigns it, so it stays 0 and the first tab
     * opens.
     */
    private int selectedTab;
    /**
     * Tab pages in tab order, matching award_list_tabs_titles. Every entry is an AwardListView,
     * and the casts below rely on that.
     */
    private List<BaseView> pages = new ArrayList<>();
    private IndicatorViewPager tabIndicator;

    /**
     * Loader id for the statistics request, matched in onResponseReceived.
     */
    private static final int REQUEST_STATISTICS = 1;

    /**
     * 联盟统计页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllianceStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alliancestatistics);

        initViews();

        loadStatistics(true);

        // Registered after the first load is requested. onDestroy unregisters it, so the bus stops
        // delivering to this activity.
        registerEvents();
    }

    //注册事件接收
    private void registerEvents() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBalanceChanged(ChainableBean chain) {
        // Only events titled action_balance_change trigger a reload, and it runs without the
        // loading dialog.
        if (TextUtils.equals(chain.getTitle(), "action_balance_change")) {
            loadStatistics(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载联盟统计
     */
    private void loadStatistics(boolean showLoading) {
        Map<String, String> params = SignedApi.newParams();
        if (showLoading) {
            requestWithLoading(REQUEST_STATISTICS, SignedApi.request("shop/api/v5/institution/wallet/statistics", params, WalletStatictisBean.class));
        } else {
            request(REQUEST_STATISTICS, SignedApi.request("shop/api/v5/institution/wallet/statistics", params, WalletStatictisBean.class));
        }
    }

    private void initViews() {

        initTitle();

        scrollView = (PageScrollView) findViewById(R.id.allanceScroll);
        headView = (StatisticsHeadView) findViewById(R.id.statisticsHeadView);
        // The header callback ignores actionType and data. Any action reloads the statistics with
        // the dialog and refreshes the list in the current tab.
        headView.setCallBack(new ActionListener() {
            @Override
            public void onAction(int actionType, Object data) {
                loadStatistics(true);
                AwardListView awardListView = (AwardListView) pages.get(viewPager.getCurrentItem());
                awardListView.onRefresh();
            }
        });

        scrollView.setPageListListener(this);
        // BOTH mode works with this class's onRefresh and onLoadMore, which forward to the current
        // page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        BottomScrollView bottomScrollView = (BottomScrollView) scrollView.getRefreshableView();
        bottomScrollView.setFillViewport(true);

        // Must run after scrollView is found, because each page is given scrollView when it is
        // created.
        initIndicatorAndPager();

    }

    private void initTitle() {
        initTitleBar();
        setTitleText("我的奖励");
    }

    private void initIndicatorAndPager() {
        indicatorView = (ScrollIndicatorView) findViewById(R.id.award_indicator);
        indicatorView.setFocusable(false);
        viewPager = (ViewpagerAutoHeight) findViewById(R.id.award_viewPager);

        initAwardPages();
        for (int i = 0; i < pages.size(); i++) viewPager.setObjectForPosition(pages.get(i), i);
        viewPager.setCurrentPosition(selectedTab);
        // A limit equal to the page count keeps all three pages attached, so switching tabs away
        // and back does not rebuild a list.
        viewPager.setOffscreenPageLimit(pages.size());

        indicatorView.setOnTransitionListener(
                new com.bririvan.cc.common.view.viewpagerindicator.indicator.transition.ColorTransitionListener()
                        .setColor(getResources().getColor(R.color.black),
                                getResources().getColor(R.color.black))
        );

        String[] titles = getResources().getStringArray(R.array.award_list_tabs_titles);
        indicatorView.setSplitAuto(true);
        tabIndicator = new IndicatorViewPager(indicatorView, viewPager);
        com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar slideBar =
                new com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar(this
                        , getResources().getColor(R.color.color_231915), 6);
        slideBar.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70));
        tabIndicator.setScrollBar(slideBar);
        // The adapter pairs titles with pages by index, so the string array and pages need the
        // same length and order.
        tabIndicator.setAdapter(new TabPagerAdapter(this, titles, pages));
        tabIndicator.setCurrentItem(selectedTab, false);
        tabIndicator.setOnPageChangeListener(this);

        // Only the initial tab loads here. Other tabs load through onPageSelected.
        pages.get(selectedTab).onLoad();
    }

    private void initAwardPages() {
        // Statuses 0, 1 and 2 make the three tabs in order. Each page shares the one scrollView.
        pages.add(new AwardListView(this).setStatus(0).setPageScrollView(scrollView));
        pages.add(new AwardListView(this).setStatus(1).setPageScrollView(scrollView));
        pages.add(new AwardListView(this).setStatus(2).setPageScrollView(scrollView));
    }

    @Override
    public void onPageSelected(int currentTab, int lastTab) {
        // Keeps the pager's tracked position in step with the indicator, then loads the selected
        // list. onLoad runs on every selection, not only the first.
        viewPager.setCurrentPosition(currentTab);
        AwardListView awardListView = (AwardListView) pages.get(currentTab);
        awardListView.onLoad();
    }

    @Override
    public void onResponseReceived(int loaderId, Response response) {
        super.onResponseReceived(loaderId, response);
        cancelRequests();

        hideLoading();

        switch (loaderId) {
            case REQUEST_STATISTICS://联盟统计
                // A success with null data leaves the header unchanged, while a failure passes
                // null to it.
                if (response.isSuccess()) {
                    WalletStatictisBean data = (WalletStatictisBean) response;
                    if (data.getData() != null) {
                        headView.setStatictisData(data.getData());
                    }
                } else {
                    headView.setStatictisData(null);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both scroll callbacks use the pager's current item as the index into pages.
        AwardListView awardListView = (AwardListView) pages.get(viewPager.getCurrentItem());
        awardListView.onRefresh();
    }

    @Override
    public void onLoadMore() {
        AwardListView awardListView = (AwardListView) pages.get(viewPager.getCurrentItem());
        awardListView.onLoadMore();
    }
}
