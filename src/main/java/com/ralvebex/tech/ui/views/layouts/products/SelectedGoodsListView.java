/*
 * Product list screen with a sort tab, a filter tab and a page counter above an embedded
 * SimpleGoodsList. Tapping the sort tab fetches the sort options from the server when none are
 * held yet, then shows them in a drop-down popup; choosing one reloads the list. Tapping the
 * filter tab slides in a lazily created ConditionView, whose actions either hide the panel or
 * apply the filters and reload. Page and total events posted by the list over EventBus drive the
 * "page/total" label. The view registers on EventBus when inflation finishes, so release must be
 * called to unregister it and the child views.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.ConditionSortsBean;
import com.ralvebex.tech.beans.ConditionSortsData;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.event.IntBean;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.dialogs.SortPopupWindowView;
import com.ralvebex.tech.ui.views.layouts.selectes.ConditionView;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 精选商品列表
 */
public class SelectedGoodsListView extends BaseView implements View.OnClickListener, ActionListener, SortPopupWindowView.SortSelectListener {
    /**
     * Request code sent with the sort-options request and matched in onResponse.
     */
    private final static int REQUEST_SORTS = 1;//排序条件

    private TextView orderConditionView;//默认排序
    private TextView mainConditionView;//主要条件
    private TextView pageIndexView;//页数

    private SimpleGoodsList goodsListView;
    private LinearLayout tabsLayout;
    private FrameLayout popLayout;//主要筛选条件

    private ConditionView conditionView;//筛选条件
    private SortPopupWindowView sortDialog;
    private View backgroundView;

    /**
     * Set from the action_goods_total event; formatPageIndex shows no label while it is 0.
     */
    private int goodsTotal;
    /**
     * sortType and sortId hold the last chosen sort option and are pushed to the list in
     * onSortSelected.
     */
    private int sortType;
    private int sortId;
    /**
     * Starts empty and is filled only by a successful sort-options response; showSortOptions
     * requests the options while it is empty.
     */
    private List<ConditionSortsData> sortList = new ArrayList<>();
    /**
     * 0 means the filters come from the shared ConditionFilterManager state. Any other value makes
     * the filter panel load its own data and makes refreshGoodsList query the list directly.
     */
    private int from;

    private String brandId;//品牌id--可不传
    private String word;//搜索词--可不传
    private String promotionId;//促销活动的id--可不传

    public SelectedGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedGoodsListView(Context context) {
        this(context, null);
    }

    /**
     * Child views exist only after inflation, so lookups, click wiring and EventBus registration
     * happen here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orderConditionView = (TextView) findViewById(R.id.orderCondition);
        mainConditionView = (TextView) findViewById(R.id.mainCondition);
        pageIndexView = (TextView) findViewById(R.id.pageIndex);
        goodsListView = (SimpleGoodsList) findViewById(R.id.goodsList);
        tabsLayout = (LinearLayout) findViewById(R.id.layoutTabs);
        popLayout = (FrameLayout) findViewById(R.id.layout_pop);

        orderConditionView.setOnClickListener(this);
        mainConditionView.setOnClickListener(this);
        //订阅EventBus事件
        EventBus.getDefault().register(this);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void release() {
        super.release();
        if (goodsListView != null) {
            goodsListView.release();
        }
        if (conditionView != null) {
            conditionView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true only when neither the filter panel nor the sort popup was open, so the caller
     * should handle back itself. When the filter panel is open, hideCondition starts hiding it and
     * false is returned. When only the sort popup is showing, which the visible background view
     * signals, the popup is dismissed and false is returned.
     */
    public boolean handleBackPressed() {
        boolean flag = false;
        if (hideCondition()) {
            if (backgroundView != null && backgroundView.getVisibility() == View.VISIBLE) {
                sortDialog.dismiss();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns false when it has started the hide animation and true when there was nothing to
     * hide. The panel becomes GONE and both tabs go back to grey only when the animation ends, so
     * the panel stays VISIBLE while the animation runs.
     */
    public boolean hideCondition() {
        boolean back = true;
        if (popLayout.getVisibility() == View.VISIBLE && conditionView != null) {
            Animation popAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim2);
            popAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popLayout.setVisibility(View.GONE);
                    orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                    mainConditionView.setTextColor(getResources().getColor(R.color.color_9));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            conditionView.startAnimation(popAnim);
            back = false;
        }
        return back;
    }

    /**
     * The ConditionView is built once and reused; the container is cleared before that first add.
     * Every call pushes the current source, brand, search word and promotion into it. With from 0
     * it receives the shared category list; otherwise it loads its own data. The show animation
     * runs only when the panel was hidden, so tapping again on an open panel only refreshes its
     * data.
     */
    private void showCondition() {

        if (conditionView == null) {
            popLayout.removeAllViews();
            conditionView = new ConditionView(getContext());
            conditionView.setHomeCondition(false);
            conditionView.setBririVanCallBack(this);
            popLayout.addView(conditionView);
        }
        conditionView.setFrom(from);
        conditionView.setSycnyGolab(from==0);
        conditionView.setBrandId(brandId);
        conditionView.setWord(word);
        conditionView.setPromotionId(promotionId);
        if (from == 0) {
            conditionView.setGolabData(ConditionFilterManager.getInstance().getCategoryList());
        } else {
            conditionView.onLoad();
        }

        if (popLayout.getVisibility() != View.VISIBLE) {
            popLayout.setVisibility(View.VISIBLE);
            Animation popAnim = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim2);
            popAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            conditionView.startAnimation(popAnim);
        }
    }

    private void requestSorts() {
        Map<String, String> params = SignedApi.newParams();
        // The sort endpoint takes an empty JSON object as its request body.
        params.put("request", "{}");
        request(REQUEST_SORTS, SignedApi.request("shop/api/v1/product/sorts", params, ConditionSortsBean.class));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Loading this view loads the list; refreshGoodsList decides how, based on from.
        refreshGoodsList();
    }

    /**
     * With from 0, the shared filter state is copied into the list first: the price data, then the
     * designer list as the list's secondary filters, the season list as its primary filters, and
     * the condition map. The list's onLoad then fetches only on its first call. Other sources
     * reload page 1 with the loading indicator.
     */
    private void refreshGoodsList() {
        if (from == 0) {
            goodsListView.setFilters(ConditionFilterManager.getInstance().getData(), ConditionFilterManager.getInstance().getDesignerList(), ConditionFilterManager.getInstance().getSeasonList(), ConditionFilterManager.getInstance().getConditionMap());
            goodsListView.onLoad();
        } else {
            goodsListView.requestGoodsList(true, true);
        }
    }

    /**
     * Handles events posted by SimpleGoodsList. action_page_change carries the first visible item
     * index as the secondary value, which is made 1-based before formatting. action_goods_total
     * carries the total item count, resets the label to page 1 and hides the label when the total
     * is 0.
     */
    @Subscribe
    public void onBusEvent(ChainableBean bean){
        //商品分页
        if(TextUtils.equals(bean.getTitle(),"action_page_change")){
            if(bean instanceof IntBean){
                final int index = ((IntBean) bean).getSecondaryValue();
                pageIndexView.setText(formatPageIndex(index + 1));
            }
        }else if(TextUtils.equals(bean.getTitle(),"action_goods_total")){//设置商品总件数
            if(bean instanceof IntBean){
                goodsTotal = ((IntBean) bean).getPrimaryValue();
                if(goodsTotal>0){
                    pageIndexView.setVisibility(View.VISIBLE);
                    pageIndexView.setText(formatPageIndex(1));
                }else{
                    pageIndexView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns a 1-based item position into a page number at 10 items per page, matching the page
     * size SimpleGoodsList requests. For example, with 25 goods the total is 3 pages; item index
     * 14 gives position 15, 15 % 10 is 5, so the page is 1 + 1 = 2 and the text is "2/3". Position
     * 10 stays on page 1. An empty string is returned while goodsTotal is 0.
     */
    private String formatPageIndex(int index) {
        String html = "";
        if (goodsTotal > 0) {
            int total = 0;
            if (goodsTotal % 10 == 0) {
                total = goodsTotal / 10;
            } else {
                total = goodsTotal / 10 + 1;
            }
            if ((index % 10) == 0) {
                index = (index / 10);
            } else {
                index = (index / 10) + 1;
            }
            html = index + "/" + total;
        }
        return html;
    }

    @Override
    protected void onInvalidToken(int requestCode, Response errorResponse) {
        super.onInvalidToken(requestCode, errorResponse);
        // After the base handling, the shared handler deals with an expired session for any
        // request made by this view.
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int t, Response response) {
        super.onResponse(t, response);
        // Loading indicators are cancelled for every response before the request code is checked.
        cancelLoadingRequests();
        switch (t) {
            case REQUEST_SORTS:
                if (response.isSuccess()) {
                    ConditionSortsBean bean = (ConditionSortsBean) response;
                    // A non-empty result is stored and shown at once, which completes the fetch
                    // started from showSortOptions. An empty result only shows a toast, so the
                    // next tap on the sort tab requests again.
                    if (bean.getDatas() != null && !bean.getDatas().isEmpty()) {
                        sortList = bean.getDatas();
                        showSortOptions();
                    } else {
                        showToast("抱歉！暂无排序条件");
                    }
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * With options held, this highlights the sort tab and shows the popup below the tabs over the
     * background view. The popup is built on first use with the full screen width and a height of
     * -2, which is WRAP_CONTENT. Its dismiss listener hides the background and greys the tab
     * again. Without options, it requests them instead, and the response calls back here.
     */
    private void showSortOptions() {
        if (sortList != null && !sortList.isEmpty()) {
            orderConditionView.setTextColor(getResources().getColor(R.color.black));
            mainConditionView.setTextColor(getResources().getColor(R.color.color_9));
            if (sortDialog == null) {
                backgroundView = findViewById(R.id.bgView);
                sortDialog = new SortPopupWindowView(getContext(),
                        sortList, ScreenUtils.getScreenWidth(getContext()), -2);
                sortDialog.setSortSelectListener(this);
                sortDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundView.setVisibility(View.GONE);
                        orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                    }
                });
            }
            backgroundView.setVisibility(View.VISIBLE);
            sortDialog.showAsDropDown(tabsLayout);
        } else {
            requestSorts();
        }
    }

    @Override
    public void onSortSelected(ConditionSortsData checkedSort, int checkedId) {
        // A null choice is ignored. Otherwise the new sort is shown on the tab and page 1 is
        // reloaded with the loading indicator.
        if (checkedSort != null) {
            sortId = checkedSort.getSortId();
            sortType = checkedSort.getSortType();
            orderConditionView.setText(checkedSort.getName());
            goodsListView.setSorts(sortId, sortType);
            goodsListView.requestGoodsList(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // While the filter panel is open, tapping sort only closes that panel and does not
            // open the sort popup.
            case R.id.orderCondition://排序
                if (popLayout.getVisibility() == View.VISIBLE) {
                    hideCondition();
                } else {
                    showSortOptions();
                }
                break;
            case R.id.mainCondition://筛选条件
                orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                mainConditionView.setTextColor(getResources().getColor(R.color.black));
                // The sort popup is dismissed after the filter panel is shown, so the two never
                // stay open together.
                showCondition();
                if (sortDialog != null) {
                    sortDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onAction(int actionType, Object payload) {
        // Action codes come from the ConditionView: 1 closes the panel, and 2 applies the chosen
        // filters and reloads page 1 without the loading indicator.
        switch (actionType) {
            case 1://隐藏筛选项
                hideCondition();
                break;
            case 2://筛选项设置完成
                refreshGoodsList();
                goodsListView.requestGoodsList(true, false);
                break;
        }
    }

    /**
     * These setters keep the value for the filter panel and forward it to the list only once the
     * list has been bound during inflation.
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
        if(goodsListView != null){
            goodsListView.setBrandId(this.brandId);
        }
    }

    public void setWord(String word)
    {
        this.word = word;
        if(goodsListView != null){
            goodsListView.setWord(this.word);
        }
    }

    public void setPromotionid(String promotionId)
    {
        this.promotionId = promotionId;
        if(goodsListView != null){
            goodsListView.setPromotionid(this.promotionId);
        }
    }
}
