/*
 * Shows a paged withdrawal history under a header with the total amount passed to
 * startWithdrawDetail. loadDraws builds each page request from pageIndex and pageSize. Responses
 * for the first and later pages both pass through onResponseReceived into showDraws, which
 * replaces or appends to items, advances pageIndex and decides hasMore. Pull-to-refresh restarts
 * from page one, and load-more asks for the next page only while hasMore is set.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.PageListView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.WithDrawListBean;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.adapter.award.WithDrawListAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithdrawDetailActivity extends BaseActivity implements PageListView.OnPageLoadListener {
    private static final int REQUEST_FIRST_PAGE = 1;
    private static final int REQUEST_NEXT_PAGE = 2;
    private TextView headerTitleView;

    private PageListView pageListView;

    private WithDrawListAdapter adapter;

    /**
     * Rows gathered across pages; the adapter is given this list, and a first-page response clears
     * it before adding.
     */
    private List<WithDrawListBean.WithDrawListWrap.WithDrawItemData> items = new ArrayList<WithDrawListBean.WithDrawListWrap.WithDrawItemData>();

    /**
     * Next page to request, counting from 1. It is reset to 1 for a first-page load and advanced
     * after each non-null page.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * True when the last page came back full, so another page may exist.
     */
    private boolean hasMore;

    private String drawAmount;

    public static void startWithdrawDetail(Context context,String drawAmount){
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        intent.putExtra("drawAmount",drawAmount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawdetail);
        readDrawAmount();
        initViews();
        loadDraws(true, true);
    }

    private void readDrawAmount() {
        drawAmount = getIntent().getStringExtra("drawAmount");
    }

    private void loadDraws(boolean firstPage, boolean fromServer) {
        Map<String, String> params = SignedApi.newParams();
        params.put("token", UserManager.getInstance(this).getToken());
        if (firstPage) {
            pageIndex = 1;
        }
        // The page values are sent as JSON strings, for example {"pageIndex":"1","pageSize":"10"}
        // on the first load.
        params.put("request", "{\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize + "\"}");
        if (fromServer) {
            // The request key records whether this is a first page, and showDraws uses that to
            // clear or append.
            sendRequest(firstPage ? REQUEST_FIRST_PAGE : REQUEST_NEXT_PAGE, SignedApi.request("shop/api/v5/institution/wallet/draws", params, WithDrawListBean.class));
        } else {
            sendRequest(firstPage ? REQUEST_FIRST_PAGE : REQUEST_NEXT_PAGE, SignedApi.request("shop/api/v5/institution/wallet/draws", params, WithDrawListBean.class));
        }
    }

    private void initViews() {
        initToolbar();
        bindListView();
    }

    private void bindListView() {
        pageListView = (PageListView) findViewById(R.id.withdrawDetail);
        pageListView.setScrollingWhileRefreshingEnabled(true);
        pageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView listView = pageListView.getRefreshableView();

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_withdraw_list_head, null);
        TextView withdrawMoney = (TextView)headerView.findViewById(R.id.totalMoney);
        // Falls back to "0.00" when no total was passed.
        withdrawMoney.setText("提现总额："+CoinEnum.RMB.getName()+(TextUtils.isEmpty(drawAmount) ? "0.00" : drawAmount));
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        pageListView.setPageListListener(this);
        adapter = new WithDrawListAdapter(this);
        pageListView.setAdapter(adapter);
    }

    private void initToolbar() {
        initTitleBar();
        setTitleText("提现明细");
    }

    @Override
    public void onResponseReceived(int key, Response response) {
        super.onResponseReceived(key, response);
        cancelRequests();
        // The empty view is hidden and the refresh indicator stopped before the result is checked,
        // so both success and failure end the loading state.
        hideEmptyView();
        pageListView.onRefreshComplete();
        switch (key) {
            case REQUEST_FIRST_PAGE:
            case REQUEST_NEXT_PAGE:
                if (response.isSuccess()) {
                    WithDrawListBean bean = (WithDrawListBean) response;

                    // A response without data or draws leaves the list and pageIndex untouched.
                    if (bean.getData() != null && bean.getData().getDraws() != null) {
                        showDraws(bean.getData().getDraws(), key == REQUEST_NEXT_PAGE);
                    }
                } else {
                    // On failure the error view offers a retry that reloads the first page.
                    EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDraws(true, true);
                        }
                    });
                }
                break;
        }
    }

    private void showDraws(final List<WithDrawListBean.WithDrawListWrap.WithDrawItemData> items, boolean nextPage) {
        hideEmptyView();
        cancelRequests();
        try {
            if (!nextPage) {
                this.items.clear();
            }
            int resultCount = 0;
            // With pageSize 10, a page of 10 rows sets hasMore and a page of 7 rows clears it; an
            // empty page also clears it.
            if (items != null && (resultCount = items.size()) > 0) {
                this.items.addAll(items);
                hasMore = resultCount == pageSize;
            } else {
                hasMore = false;
            }
            // An empty but non-null list still advances pageIndex.
            if (items != null) {
                pageIndex++;
            }

            if (adapter != null) {
                adapter.setWithdrawItems(this.items);
            }
            // The empty message appears only when no rows remain after this page is applied.
            if(adapter.getCount()<1){
                showEmptyView("暂无提现明细");
            }else{
                hideEmptyView();
            }
            pageListView.onLoadFinished(true, hasMore, false, null);
            if (hasMore) {
                pageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pageListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more take the false path. The first load and the error retry send the
        // request through the true path.
        loadDraws(true, false);
    }

    @Override
    public void onLoadMore() {
        // When hasMore is false, the list is told loading has finished and no request is sent.
        if (hasMore) {
            loadDraws(false, false);
        } else {
            pageListView.onLoadFinished(false, hasMore, false, null);
        }
    }
}
