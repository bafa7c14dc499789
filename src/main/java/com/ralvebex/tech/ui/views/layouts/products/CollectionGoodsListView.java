/*
 * Shows a list of collected goods under two filter tabs. One tab opens a drop-down of sort options
 * that is fetched from the server on first use. The other slides in a condition panel that is
 * built once and then reused. Picking a sort stores its id and type, relabels the tab and reloads
 * the list, while the condition panel reports back through onAction. A page indicator is kept
 * current from EventBus events carrying the goods total and the visible item index. The tabs and
 * tryCloseOverlays read the visibility of popLayout and bgView to tell which overlay is open.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralvebex.tech.ui.dialogs.SortPopupWindowView;
import com.ralvebex.tech.ui.views.layouts.selectes.ConditionView;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionGoodsListView extends BaseView implements View.OnClickListener, ActionListener, SortPopupWindowView.SortSelectListener {

    /**
     * Passed to request() so that onResponse can tell the sort-list reply apart from any other
     * reply this view receives.
     */
    private static final int SORTS_REQUEST_CODE=1;

    private TextView orderConditionView;
    private TextView mainConditionView;

    private TextView pageIndexView;

    private CollectGoodsList goodsListView;

    private ConditionView conditionView;

    private FrameLayout popLayout;

    /**
     * Total from the last "action_goods_total" event; it stays zero until one arrives, which keeps
     * the page indicator text empty.
     */
    private int goodsTotal;

    /**
     * Dimming view behind the sort popup, looked up lazily in showSortOptions. It is visible
     * exactly while the popup is shown, so its visibility also serves as the popup's open flag.
     */
    private View bgView;
    private SortPopupWindowView sortDialog;
    private LinearLayout tabsLayout;
    /**
     * Last sort picked in the popup; the same pair is pushed into goodsListView before the reload.
     */
    private int sortId;
    private int sortType;

    /**
     * Cached sort options. They stay empty until a successful non-empty reply, so every sort-tab
     * tap before then issues a new request.
     */
    private List<ConditionSortsData> sortList = new ArrayList<ConditionSortsData>();
    /**
     * Read only when the condition panel is first created, so setFrom must be called before the
     * first showConditionView to take effect.
     */
    private int from;

    public CollectionGoodsListView(Context context) {
        this(context, null);
    }

    public CollectionGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_collect_goodslistview, this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orderConditionView = (TextView) findViewById(R.id.orderCondition);
        mainConditionView = (TextView) findViewById(R.id.mainCondition);
        pageIndexView = (TextView) findViewById(R.id.pageIndex);
        goodsListView = (CollectGoodsList) findViewById(R.id.goodsList);
        tabsLayout = (LinearLayout) findViewById(R.id.layoutTabs);
        popLayout = (FrameLayout) findViewById(R.id.layout_pop);
        orderConditionView.setOnClickListener(this);
        mainConditionView.setOnClickListener(this);
        // Pairs with the unregister in release; until release runs, the default bus holds this
        // view and keeps delivering events to it.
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
     * Returns true only when nothing was open. If the condition panel is showing, it starts hiding
     * it and returns false. Otherwise, if the sort popup is showing (bgView visible), it dismisses
     * the popup and returns false. False therefore means an overlay was being closed.
     */
    public boolean tryCloseOverlays() {
        boolean result = false;
        if (hideConditionView()){
            if (bgView != null && bgView.getVisibility() == View.VISIBLE) {
                sortDialog.dismiss();
            }else {
                result = true;
            }
        }
        return result;
    }

    public boolean hideConditionView() {
        boolean result = false;
        // Returns false after starting the hide animation and true when the panel was not open.
        // popLayout stays VISIBLE until the animation ends, so during the slide-out the panel
        // still counts as open.
        if (popLayout.getVisibility() == View.VISIBLE && conditionView != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the container only at animation end lets the slide-out play on a
                    // visible view; both tab labels then go back to the idle color.
                    popLayout.setVisibility(View.GONE);

                    orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                    mainConditionView.setTextColor(getResources().getColor(R.color.color_9));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            conditionView.startAnimation(animation);
        }else {
            result = true;
        }
        return result;
    }

    private void showConditionView() {
        // The panel is created once and reused; popLayout is cleared before the first add so the
        // panel is its only child. setSycnyGolab gets true only when from is 0.
        if (conditionView == null) {
            popLayout.removeAllViews();
            conditionView = new ConditionView(getContext());
            conditionView.setSycnyGolab(from==0);
            conditionView.setFrom(from);
            conditionView.setHomeCondition(false);
            conditionView.setBririVanCallBack(this);
            popLayout.addView(conditionView);
        }
        // refresh runs on every show. The slide-in animation plays only when the container was
        // hidden, so showing it while already open just refreshes it.
        conditionView.refresh();
        if (popLayout.getVisibility() != View.VISIBLE) {
            popLayout.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim2);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            conditionView.startAnimation(animation);
        }
    }
    /**
     * Signed request with an empty JSON body; the reply comes back through onResponse under
     * SORTS_REQUEST_CODE.
     */
    private void requestSorts(){
        Map<String, String> params = SignedApi.newParams();
        params.put("request", "{}");
        request(SORTS_REQUEST_CODE, SignedApi.request("shop/api/v1/product/collections/sorts", params, ConditionSortsBean.class));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        refreshGoodsList();
    }

    private void refreshGoodsList() {
        goodsListView.loadProducts(true, true);
    }

    /**
     * Only IntBean payloads are read. For "action_page_change" the secondary value is a zero-based
     * item index, shifted by one before formatting. For "action_goods_total" the primary value
     * becomes goodsTotal. Other titles are ignored.
     */
    @Subscribe
    public void onGoodsEvent(ChainableBean bean) {
        if (TextUtils.equals(bean.getTitle(), "action_page_change")) {
            if (bean instanceof IntBean) {
                int index = ((IntBean) bean).getSecondaryValue();
                pageIndexView.setText(formatPageIndicator(index + 1));
            }
        } else if (TextUtils.equals(bean.getTitle(), "action_goods_total")) {
            if (bean instanceof IntBean) {
                goodsTotal = ((IntBean) bean).getPrimaryValue();
            }
        }
    }

    // Pages hold 10 items each.
    private String formatPageIndicator(int currentIndex) {
        // Stays empty while goodsTotal is zero or less. Both counts are ceilings of division by
        // 10: with goodsTotal 25 and index 10, currentIndex 11 gives page 2 and the total gives 3
        // pages, so the text is "2/3".
        String result = "";
        if (goodsTotal > 0) {
            int pageCount = goodsTotal % 10 != 0 ? goodsTotal / 10 + 1 : goodsTotal / 10;
            int currentPage = currentIndex % 10 != 0 ? currentIndex / 10 + 1 : currentIndex / 10;
            result = currentPage + "/" + pageCount;
        }
        return result;
    }

    @Override
    protected void onInvalidToken(int requestCode, Response response) {
        super.onInvalidToken(requestCode, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int requestCode, Response response) {
        super.onResponse(requestCode, response);
        cancelLoadingRequests();
        switch (requestCode){
            case SORTS_REQUEST_CODE:
                // A successful reply with no options shows a toast and leaves sortList empty. A
                // non-empty reply is cached and the popup opens at once, finishing the tap that
                // triggered the request. A failed reply shows the server's error message.
                if (response.isSuccess()){
                    ConditionSortsBean bean= (ConditionSortsBean) response;
                    if (bean.getDatas()==null || bean.getDatas().isEmpty()){
                        showToast("抱歉！暂无排序条件");
                    }else {
                        sortList=bean.getDatas();
                        showSortOptions();
                    }
                }else {
                    showToast(response.getErrorMessage());
                }
                break;
        }

    }

    /**
     * With no cached options, this only fires requestSorts, and the reply calls back here to open
     * the popup. The popup is built once at full screen width and anchored below tabsLayout. Its
     * dismiss listener hides bgView and resets the sort tab color.
     */
    private void showSortOptions() {
        if (sortList==null || sortList.isEmpty()){
            requestSorts();
        }else {
            orderConditionView.setTextColor(getResources().getColor(R.color.black));
            mainConditionView.setTextColor(getResources().getColor(R.color.color_9));
            if (sortDialog == null){
                bgView = findViewById(R.id.bgView);
                sortDialog = new SortPopupWindowView(getContext(),  sortList, ScreenUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
                sortDialog.setSortSelectListener(this);
                sortDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgView.setVisibility(GONE);
                        orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                    }
                });
            }
            bgView.setVisibility(VISIBLE);
            sortDialog.showAsDropDown(tabsLayout);
        }
    }

    @Override
    public void onSortSelected(ConditionSortsData sortsData, int position) {
        // Null selections are ignored; the sort is set on goodsListView before loadProducts so the
        // reload uses it.
        if (sortsData!=null){
            this.sortId =sortsData.getSortId();
            this.sortType =sortsData.getSortType();
            orderConditionView.setText(sortsData.getName());
            goodsListView.setSorts(sortId, sortType);
            goodsListView.loadProducts(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the sort tab while the condition panel is open only closes the panel. Tapping
        // the condition tab highlights it, opens the panel and dismisses any open sort popup.
        switch (v.getId()) {
            case R.id.orderCondition:
                if (popLayout.getVisibility()==VISIBLE){
                    hideConditionView();
                }else {
                    showSortOptions();
                }
                break;
            case R.id.mainCondition:
                orderConditionView.setTextColor(getResources().getColor(R.color.color_9));
                mainConditionView.setTextColor(getResources().getColor(R.color.black));
                showConditionView();
                if (sortDialog != null ) {
                    sortDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onAction(int action, Object extra) {
        // Codes from the condition panel: 1 closes it, and 2 reloads with false as the second
        // flag, unlike the true, true used by onLoad and by sort changes. Other codes are ignored.
        switch (action) {
            case 1:
                hideConditionView();
                break;
            case 2:
                goodsListView.loadProducts(true, false);
                break;
        }
    }
}
