/*
 * A paged list of refund orders. The first onLoad fetches page one with a progress indicator,
 * pull-to-refresh fetches page one again, and load-more fetches the page at pageIndex while
 * hasMore is set. Each request is tagged TYPE_REFRESH or TYPE_LOAD_MORE, and onResponse uses that
 * tag to decide whether showOrders replaces or appends the orders. showOrders also advances
 * pageIndex, recomputes hasMore and shows or hides the empty page. A failure shows a full error
 * page with retry only when no orders are on screen.
 */
package com.ralvebex.tech.ui.views.layouts.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.PageListView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.beans.OrderListBean;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.adapter.OrderListAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BackOrderListView extends BaseView implements PageListView.OnPageLoadListener{

    //数据Adapter
    private OrderListAdapter adapter;
    //数据List
    private List<OrderDetailInfo> orders = new ArrayList<OrderDetailInfo>();
    //每页请求数量
    private int pageSize = 20;
    //当前页码
    private int pageIndex = 1;
    //刷新模式
    private final static int TYPE_REFRESH = 1;
    //加载更多模式
    private final static int TYPE_LOAD_MORE = 2;
    //是否有更多
    private boolean hasMore;
    /**
     * Makes onLoad fetch only the first time it is called; later calls reach only super.onLoad.
     */
    private boolean firstLoad = true;

    private PageListView pageList;
    private ListView listView;

    public BackOrderListView(Context context) {
        this(context, null);
    }

    public BackOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_orderlist, this);

        initView();

    }

    private void initView() {
        pageList = (PageListView) findViewById(R.id.orderList);
        pageList.setScrollingWhileRefreshingEnabled(true);
        pageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (ListView) pageList.getRefreshableView();
        listView.setDivider(null);
        pageList.setPageListListener(this);
        adapter = new OrderListAdapter(getContext());
        listView.setAdapter(adapter);

    }

    /**
     * Builds the signed request body from pageIndex and pageSize. A refresh first resets pageIndex
     * to 1, so every reload starts at the first page.
     */
    private void loadData(boolean isRefresh, boolean showProgress) {
        Map<String, String> param = SignedApi.newParams();
        JSONObject jsonObject = new JSONObject();
        try {
            if (isRefresh)
                pageIndex = 1;
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        param.put("request", jsonObject.toString());
        // showProgress picks between a request with loading UI and a silent one; both go to the
        // same refund list endpoint and are parsed into OrderListBean.
        if (showProgress) {
            requestWithLoading(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE, SignedApi.request("shop/api/v1/order/refund/list", param, OrderListBean.class));
        } else {
            request(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE, SignedApi.request("shop/api/v1/order/refund/list", param, OrderListBean.class));
        }

    }

    @Override
    public void onLoad() {
        super.onLoad();
        if(firstLoad){
            loadData(true, true);
            firstLoad = false;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // When there is nothing left to fetch, the load-more spinner is stopped without sending a
        // request.
        if (hasMore)
            loadData(false, false);
        else
            pageList.onRefreshComplete();

    }

    @Override
    protected void onInvalidToken(int requestType, Response response) {
        super.onInvalidToken(requestType, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int requestType, Response response) {
        super.onResponse(requestType, response);
        // Loading requests, the empty view and the refresh indicator are all cleared before the
        // result is handled, on success and failure alike.
        cancelLoadingRequests();
        hideEmptyView();
        pageList.onRefreshComplete();
        switch (requestType) {
            case TYPE_REFRESH:
            case TYPE_LOAD_MORE:
                if (response.isSuccess()) {
                    OrderListBean mDatas = (OrderListBean) response;
                    // A successful response without a data payload changes nothing on screen.
                    if(mDatas.getData() != null) {
                        showOrders(mDatas.getData().getOrders(), requestType == TYPE_LOAD_MORE);
                    }
                } else {
                    // On failure, an empty list is replaced with the error page, while existing
                    // orders only get a toast over them.
                    if (orders == null || orders.isEmpty())
                        showError(response);
                    else
                        showToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void showError(Response response) {
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page one with the progress indicator.
                loadData(true, true);
            }
        });
    }

    private void showOrders(List<OrderDetailInfo> data, boolean append) {
        hideEmptyPage();
        cancelLoadingRequests();
        pageList.onRefreshComplete();
        try {
            // A refresh clears the stored orders before adding the new ones; load-more keeps them
            // and appends.
            if(!append)
                orders.clear();

            if (data != null) {
                int length = data.size();
                if (length > 0) {
                    orders.addAll(data);
                    // A full page means more may follow. With pageSize 20, a 20-item page sets
                    // hasMore and a 13-item page clears it.
                    hasMore = length == pageSize;
                } else
                    hasMore = false;

                // pageIndex moves on after any non-null page, even an empty one; a null list
                // leaves it unchanged.
                pageIndex = pageIndex + 1;
            } else
                hasMore = false;

            if (adapter != null)
                adapter.setOrders(orders);

            if (adapter.getCount() < 1)
                showEmpty();
            else
                hideEmptyView();

            //设置是否有下一页
            pageList.onLoadFinished(true, hasMore, false, null);
            // While more pages exist the mode is PULL_FROM_START, and once the last page is
            // reached it switches to BOTH.
            if(hasMore)
                pageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                pageList.setMode(PullToRefreshBase.Mode.BOTH);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showEmpty() {
        // The button on the empty page opens MainActivity.
        showEmptyPageWithButton(R.mipmap.base_ic_empty, "您暂时还没有退款订单！", getStringRes(R.string.go_other_place), new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(getContext());
            }
        }, false);
    }

    @Override
    public void release() {
        super.release();
    }
}
