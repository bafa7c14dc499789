/*
 * Shows one tab of the user's orders as a pull-to-refresh list, paged 20 at a time from the order
 * list endpoint and filtered by orderStatus, where 0 sends no status filter. Requests go out
 * through loadOrders and come back in onResponse, which hands list pages to fillOrders and reloads
 * after a receive or cancel succeeds. Row actions from the adapter reach onAction, which starts
 * payment through OrderManager or sends receive and cancel requests, and payment outcomes return
 * through payCallback. A tab with a nonzero status posts an all-orders update after changes, the
 * view with status 0 reloads on that title, and release undoes the EventBus registration.
 */
package com.ralvebex.tech.ui.views.layouts.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.PageListView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.beans.OrderListBean;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.base.BaseBean;
import com.ralvebex.tech.manager.pay.OrderManager;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.PayResultActivity;
import com.ralvebex.tech.ui.adapter.OrderListAdapter2;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.SerializableCacheUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListView extends BaseView implements ActionListener, PageListView.OnPageLoadListener {

    private ListView listView;
    private PageListView pageListView;
    /**
     * Sent with every list request; fillOrders also compares each page's size against it to decide
     * whether another page exists.
     */
    private int pageSize = 20;
    /**
     * Next page to request: a refresh resets it to 1 and each filled response advances it by one,
     * so after a first page of 20 a load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Set only by fillOrders; when false, onLoadMore closes the pull indicator instead of sending
     * a request.
     */
    private boolean hasMore;
    /**
     * Read by every list request and by the empty-page text, so it should be set before the first
     * onLoad for the first request to carry it.
     */
    private int orderStatus;
    private OrderListAdapter2 adapter;
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;


    /**
     * Lets onLoad send the initial request only once.
     */
    private boolean firstLoad = true;

    /**
     * Rows accumulated across pages; cleared on refresh and handed whole to the adapter after each
     * page.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>();
    private OrderManager orderManager;
    /**
     * Both unpaid outcomes open PayResultActivity with "FAIL". The amount comes from the order that
     * onPayClick cached, not from the callback arguments.
     */
    private OrderManager.PayCallback payCallback = new OrderManager.PayCallback() {
        @Override
        public void onPaySuccess(String orderno) {
            // A paid order leaves "to pay": the lists reload as after a cancelled payment.
            loadOrders(true, true);
            // A tab with status 0 already reloaded itself above, so only filtered tabs post the
            // all-orders update.
            if(orderStatus != 0)
                EventBus.getDefault().post(new BaseBean().setTitle("action_all_order_list_update"));
        }

        @Override
        public void onPayFailed(String orderno, String title, String desc) {
            // Unlike a cancellation, a failure does not reload the list.
            showToast("支付失败");
            // Reads back the order cached by onPayClick; with nothing cached or no price on it, no
            // result screen opens.
            OrderDetailInfo orderData = (OrderDetailInfo) SerializableCacheUtils.loadObject(getContext(), "key_current_orderdata");
            if(orderData != null) {
                OrderDetailInfo.PriceBean priceBean = orderData.getPrice();
                if(priceBean != null) {
                    MyApplicationLike.getInstance().setCurrentOrderVilidateTime(orderData.getExpireTime());
                    // The payable amount falls back to 0 when its string is empty, otherwise it is
                    // parsed, so "99.5" becomes 99.5.
                    PayResultActivity.launch(getContext(), orderManager.getOrderId(), "FAIL",
                            TextUtils.isEmpty(priceBean.getRmbAmountPayable()) ? 0 : Double.parseDouble(priceBean.getRmbAmountPayable()),
                            2);
                }
            }
        }

        @Override
        public void onPayCancelled(String orderno) {
            OrderDetailInfo orderData = (OrderDetailInfo) SerializableCacheUtils.loadObject(getContext(), "key_current_orderdata");
            if(orderData != null) {
                OrderDetailInfo.PriceBean priceBean = orderData.getPrice();
                if(priceBean != null) {
                    MyApplicationLike.getInstance().setCurrentOrderVilidateTime(orderData.getExpireTime());
                    PayResultActivity.launch(getContext(), orderManager.getOrderId(), "FAIL",
                            TextUtils.isEmpty(priceBean.getRmbAmountPayable()) ? 0 : Double.parseDouble(priceBean.getRmbAmountPayable()),
                            2);
                }
            }
            // The list reloads after the result screen is launched, so the cancelled order's state
            // is refreshed in this tab as well.
            loadOrders(true, true);
            if(orderStatus != 0)
                EventBus.getDefault().post(new BaseBean().setTitle("action_all_order_list_update"));
        }
    };

    public OrderListView(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before initViews, which looks up views in the inflated layout; the
     * EventBus registration made here is undone only by release.
     */
    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_orderlist, this);
        initViews();
        // OrderManager gets payCallback, so payment outcomes for orders paid from this list come
        // back to this view.
        orderManager = new OrderManager(context, payCallback);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public OrderListView setOrderStatus(int status) {
        this.orderStatus = status;
        return this;
    }

    /**
     * Wires the pull-to-refresh list, the adapter and a recycling hook; this view is both the page
     * listener and the adapter's action listener.
     */
    private void initViews() {
        pageListView = (PageListView) findViewById(R.id.orderList);
        pageListView.setScrollingWhileRefreshingEnabled(true);
        pageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pageListView.getRefreshableView();
        listView.setDivider(null);
        pageListView.setPageListListener(this);
        adapter = new OrderListAdapter2(getContext());
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        // When a row view is recycled, the holder stored as its tag is released; views without a
        // holder tag are skipped.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if(view != null) {
                    OrderListAdapter2.OrderViewHolder holder = (OrderListAdapter2.OrderViewHolder) view.getTag();
                    if(holder != null) {
                        holder.release();
                    }
                }
            }
        });
    }

    /**
     * isRefresh picks page 1 and TYPE_REFRESH, otherwise the current pageIndex and TYPE_LOAD_MORE;
     * withLoading chooses requestWithLoading over a silent request. Status 2 sends orderStatuses
     * [2], status 4 sends [4, 41], and status 0 leaves the key out.
     */
    private void loadOrders(boolean isRefresh, boolean withLoading) {
        Map<String, String> params = SignedApi.newParams();
        JSONObject jo = new JSONObject();
        try {
            if(isRefresh) {
                pageIndex = 1;
                jo.put("pageIndex", 1);
            } else {
                jo.put("pageIndex", pageIndex);
            }
            jo.put("pageSize", pageSize);
            if(orderStatus != 0) {
                JSONArray ja = new JSONArray();
                ja.put(orderStatus);
                // status 4 also covers its sub-status 41
                if(orderStatus == 4){
                    ja.put(41);
                }
                jo.put("orderStatuses", ja);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out with the fields added so
            // far.
            e.printStackTrace();
        }
        params.put("request", jo.toString());
        if(withLoading)
            requestWithLoading(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE,
                    SignedApi.request("shop/api/v1/order/list", params, OrderListBean.class));
        else
            request(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE, SignedApi.request("shop/api/v1/order/list", params, OrderListBean.class));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (firstLoad) {
            loadOrders(true, true);
            firstLoad = false;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 without the loading overlay; onResponse closes the pull indicator.
        loadOrders(true, false);
    }

    @Override
    public void onLoadMore() {
        // With no further page, only the pull indicator is closed so it does not keep spinning.
        if (hasMore) {
            loadOrders(false, false);
        } else {
            pageListView.onRefreshComplete();
        }
    }


    @Override
    protected void onInvalidToken(int requestType, Response response) {
        // After the base handling, an invalid token is passed to TokenInvalidHandler.
        super.onInvalidToken(requestType, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int requestType, Response response) {
        super.onResponse(requestType, response);
        // These steps run for every request type, so any response closes the loading state and the
        // pull indicator.
        cancelLoadingRequests();
        hideEmptyView();
        pageListView.onRefreshComplete();
        switch (requestType) {
            case TYPE_REFRESH:
            case TYPE_LOAD_MORE:
                if (response.isSuccess()) {
                    OrderListBean ol = (OrderListBean) response;
                    // A successful page without data leaves the rows and hasMore unchanged.
                    if (ol.getData() != null)
                    fillOrders(ol.getData().getOrders(), requestType == TYPE_LOAD_MORE);
                } else {
                    // With nothing loaded yet the error replaces the list with a retry view;
                    // otherwise the current rows stay and only a toast appears.
                    if (orders == null || orders.isEmpty()) {
                        showError(response);
                    } else {
                        showToast(response.getErrorMessage());
                    }
                }
                break;
            // 3 equals TYPE_RECEIVE_ORDER: a confirmed receipt reloads page 1 with loading, the
            // same as a cancellation.
            case 3:
                if (response.isSuccess()) {
                    loadOrders(true, true);
                    if(orderStatus != 0)
                        EventBus.getDefault().post(new BaseBean().setTitle("action_all_order_list_update"));
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case TYPE_CANCEL_ORDER:
                boolean success = response.isSuccess();
                if(success) {
                    loadOrders(true, true);
                    if(orderStatus != 0)
                        EventBus.getDefault().post(new BaseBean().setTitle("action_all_order_list_update"));
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void showError(Response response) {
        // The retry button reloads page 1 with the loading overlay.
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders(true, true);
            }
        });
    }


    /**
     * A refresh clears orders first, a load-more appends. hasMore is true only for a full page: 20
     * rows give true, 13 or 0 give false. pageIndex advances whenever a list arrives, even an
     * empty one.
     */
    private void fillOrders(List<OrderDetailInfo> result, boolean loadMore) {
        hideEmptyPage();
        cancelLoadingRequests();
        pageListView.onRefreshComplete();
        try {
            if (!loadMore) orders.clear();
            if (result != null) {
                int size = result.size();
                if (size > 0) {
                    orders.addAll(result);
                    hasMore = size == pageSize;
                } else {
                    hasMore = false;
                }
                pageIndex++;
            } else {
                hasMore = false;
            }
            // The adapter always receives the whole accumulated list, not only the new page.
            if(adapter != null) adapter.setOrders(orders);
            if (adapter.getCount() < 1) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            pageListView.onLoadFinished(true, hasMore, false, null);
            // While more pages exist only pull-from-start is enabled; once the last page is in,
            // the mode becomes BOTH.
            if (hasMore) {
                pageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } catch (Exception e) {
            // Any exception while filling is logged and the list keeps whatever state it had
            // reached.
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // The message includes the tab label from getCurrentOrderText, and the button opens
        // MainActivity.
        showEmptyPageWithButton(R.mipmap.base_ic_empty, "您暂时还没有" + getCurrentOrderText() + "订单！",
                getStringRes(R.string.go_other_place), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.start(getContext());
                    }
                }, false);
    }

    /**
     * Statuses 4 and 41 share one label; 0 or any other value yields an empty string, so the
     * message carries no bracketed label.
     */
    private String getCurrentOrderText() {
        String orderText = "";
        switch (orderStatus) {
            case 1:
                orderText = "(待付款)";
                break;
            case 2:
                orderText = "(备货中)";
                break;
            case 3:
                orderText = "(待发货)";
                break;
            case 4:
            case 41:
                orderText = "(待收货)";
                break;
        }
        return orderText;
    }

    @Override
    public void release() {
        super.release();
        if(orderManager != null)
            orderManager.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAction(int actionId, Object value) {
        switch (actionId) {
            case 579:
                onPayClick(value);
                break;
            case 1:
                loadOrders(true, false);
                break;
            case 357:
                receiveOrder(value);
                break;
            case 99908:
                cancelOrder(value);
                break;
            case 135:
                onEmptyAction();
                break;
        }
    }

    /**
     * Caches the order under the key the pay callbacks read back, stores its expiry time, sets the
     * payable amount only when a price exists, then starts payment for its id. A null value does
     * nothing.
     */
    private void onPayClick(Object value) {
        if(value != null) {
            OrderDetailInfo orderData = (OrderDetailInfo) value;
            OrderDetailInfo.PriceBean priceBean = orderData.getPrice();
            SerializableCacheUtils.saveObject(getContext(), orderData, "key_current_orderdata");
            MyApplicationLike.getInstance().setCurrentOrderVilidateTime(orderData.getExpireTime());
            if(priceBean != null)
            orderManager.setPayAmount(TextUtils.isEmpty(priceBean.getRmbAmountPayable()) ? 0 : Double.parseDouble(priceBean.getRmbAmountPayable()));
            orderManager.startPay(orderData.getOrderId(), true);
        }
    }

    /**
     * Sends the cancel request silently under TYPE_CANCEL_ORDER, whose success reloads the list;
     * that type, 99909, differs from the 99908 action id that triggers it.
     */
    private void cancelOrder(Object value) {
        if(value != null) {
            OrderDetailInfo orderData = (OrderDetailInfo) value;
            Map<String, String> params = SignedApi.newParams();
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", orderData.getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", jo.toString());
            request(TYPE_CANCEL_ORDER, SignedApi.request("shop/api/v1/order/cancel", params, OkResponse.class));
        }
    }

    private static final int TYPE_CANCEL_ORDER = 99909;

    /**
     * Same body as cancelOrder, but sent with the loading overlay under TYPE_RECEIVE_ORDER.
     */
    private void receiveOrder(Object value) {
        if(value != null) {
            OrderDetailInfo orderData = (OrderDetailInfo) value;
            Map<String, String> params = SignedApi.newParams();
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", orderData.getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", jo.toString());
            requestWithLoading(TYPE_RECEIVE_ORDER, SignedApi.request("shop/api/v1/order/receive", params, OkResponse.class));
        }
    }

    private void onEmptyAction() {
    }


    @Subscribe
    public void onOrderListUpdate(ChainableBean data) {
        if(TextUtils.equals(data.getTitle(), "action_order_list_update")) {
            loadOrders(true, false);
        } else if(TextUtils.equals(data.getTitle(), "action_all_order_list_update")) {
            if(orderStatus == 0) {
                loadOrders(true, false);
            }
        }
    }

    /**
     * Equals 3, which onResponse matches by its literal value.
     */
    private static final int TYPE_RECEIVE_ORDER = 3;

}
