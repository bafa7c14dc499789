/*
 * Shows a paged list of award items inside an external PageScrollView that drives pull-to-refresh
 * and load-more. onLoad fetches page one once, onRefresh refetches page one, and onLoadMore
 * fetches the next page only while the last page was full. Each request is tagged first or more,
 * so that onResponse and bindRewards know whether to replace awardItems or append to it. The
 * PageScrollView must be supplied through setPageScrollView before any response or load-more
 * event, since both use it without a null check. The status set through setStatus is sent with
 * every request and is also handed to the adapter.
 */
package com.ralvebex.tech.ui.views.layouts.alliance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.NoScrollListView;
import com.bririvan.cc.common.view.PageListView;
import com.bririvan.cc.common.view.PageScrollView;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.AwardListBean;
import com.ralvebex.tech.ui.adapter.award.AwardListAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardListView extends BaseView implements PageListView.OnPageLoadListener {
    /**
     * Guards onLoad so that the first page is fetched only on the first call; later reloads come
     * from onRefresh or the error page's retry.
     */
    private boolean firstLoad = true;
    private int pageSize = 10;
    /**
     * Next page to request, starting at 1; it is reset to 1 for first-page loads and advanced by
     * bindRewards after each page whose rewards list is non-null.
     */
    private int pageIndex = 1;
    /**
     * True when the last page came back full (exactly pageSize items), which is what enables
     * pull-up load-more.
     */
    private boolean hasMore;
    private int status;
    /**
     * Request codes passed to the request calls and read back in onResponse to choose between
     * replacing and appending.
     */
    private final static int PAGE_LOAD_FIRST = 1;               //获取数据
    private final static int PAGE_LOAD_MORE = 2;
    private NoScrollListView listView;
    private AwardListAdapter adapter;
    private PageScrollView pageScrollView;
    /**
     * Items accumulated across pages; cleared on first-page results, appended on load-more
     * results, then handed whole to the adapter.
     */
    private List<AwardListBean.AwardListWrap.AwardItemData> awardItems = new ArrayList<>();

    private View emptyView;


    public List<AwardListBean.AwardListWrap.AwardItemData> getAwardItemData() {
        return awardItems;
    }


    public AwardListView(Context context) {
        this(context, null);
    }

    public AwardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_awardlistview, this);
        initViews();
    }

    private void initViews() {
        listView = (NoScrollListView) findViewById(R.id.awardList);
        listView.setDivider(null);
        listView.setFocusable(false);
        adapter = new AwardListAdapter(getContext());
        listView.setAdapter(adapter);

    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (firstLoad) {
            loadData(true, true);
            firstLoad = false;
        }
    }

    /**
     * Builds one JSON object of string values (page index, page size, mapped status) and sends it
     * as the single request parameter. first=true restarts at page 1 and tags the call
     * PAGE_LOAD_FIRST, while showLoading only chooses the call variant with a loading indicator.
     */
    private void loadData(boolean first, boolean showLoading) {
        // shop/api/v5/institution/wallet/reward
        Map<String, String> params = SignedApi.newParams();
        JSONObject jsonObject = new JSONObject();
        try {
            if (first) {
                pageIndex = 1;
            }
            jsonObject.put("pageIndex", String.valueOf(pageIndex));
            jsonObject.put("pageSize", String.valueOf(pageSize));
            jsonObject.put("status", getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", jsonObject.toString());
        if (showLoading) {
            requestWithLoading(first ? PAGE_LOAD_FIRST : PAGE_LOAD_MORE, SignedApi.request("shop/api/v5/institution/wallet/reward", params, AwardListBean.class));
        } else {
            request(first ? PAGE_LOAD_FIRST : PAGE_LOAD_MORE, SignedApi.request("shop/api/v5/institution/wallet/reward", params, AwardListBean.class));
        }
    }

    /**
     * Maps the view's status to the value sent to the server: 0 gives "0", 1 gives "1", 2 gives
     * "-1", and any other value falls back to "0".
     */
    private String getStatus() {
        String status = "0";
        switch (this.status) {
            case 0:
                status = "0";
                break;
            case 1:
                status = "1";
                break;
            case 2:
                status = "-1";
                break;
        }
        return status;
    }


    @Override
    public void onRefresh() {
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // When there are no more pages no request is made, but the scroll view still has to be
        // told that load-more finished.
        if (hasMore) {
            loadData(false, false);
        } else {
            pageScrollView.onLoadMoreComplete();
        }
    }


    /**
     * Returns this for chaining; it must be called before the first load if the first request is
     * to carry the status.
     */
    public AwardListView setStatus(int status) {
        this.status = status;
        if (adapter != null) {
            adapter.setStatus(this.status);
        }
        return this;
    }

    public AwardListView setPageScrollView(PageScrollView pullView) {
        this.pageScrollView = pullView;
        return this;

    }


    @Override
    public void onResponse(int requestCode, Response response) {
        super.onResponse(requestCode, response);
        cancelLoadingRequests();
        hideEmptyView();
        pageScrollView.onRefreshComplete();
        switch (requestCode) {
            case PAGE_LOAD_FIRST:
            case PAGE_LOAD_MORE:
                if (response.isSuccess()) {
                    AwardListBean rewardListBean = (AwardListBean) response;
                    if (rewardListBean.getData() != null && rewardListBean.getData().getRewards() != null) {
                        bindRewards(rewardListBean.getData().getRewards(), requestCode == PAGE_LOAD_MORE);
                    }
                } else {
                    EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true, true);
                        }
                    });
                }
                break;

        }
    }

    /**
     * Inflates the ViewStub only on the first call and caches the result, because a ViewStub can
     * be inflated only once.
     */
    public View getEmpty() {
        if (emptyView == null) {
            emptyView = ((ViewStub) findViewById(R.id.empty)).inflate();
        }
        return emptyView;
    }

    /**
     * Example: with pageSize 10, a first page of 10 items replaces awardItems, sets hasMore true
     * and moves pageIndex from 1 to 2. A following page of 4 items is appended, clears hasMore and
     * moves pageIndex to 3.
     */
    private void bindRewards(List<AwardListBean.AwardListWrap.AwardItemData> rewards, boolean isOnLoading) {
        hideEmptyPage();
        cancelLoadingRequests();
        pageScrollView.onRefreshComplete();
        try {
            if (!isOnLoading) {
                awardItems.clear();
            }
            int count = 0;
            if (rewards != null) {
                count = rewards.size();
                if (count > 0) {
                    awardItems.addAll(rewards);
                    hasMore = count == pageSize;
                } else {
                    hasMore = false;
                }
                // Advances even when the page is empty, as long as the list itself is non-null.
                pageIndex++;
            } else {
                hasMore = false;
            }
            if (adapter != null) {
                adapter.setStatus(status);
                adapter.setAwardItems(awardItems);
            }
            // The empty page depends on the adapter's count after binding, so an empty load-more
            // page that follows earlier items keeps the list shown.
            if (adapter.getCount() < 1) {
                showEmptyPage("暂无奖励，邀请粉丝获得奖励");
            } else {
                hideEmptyView();
            }
            pageScrollView.onLoadMoreComplete();
            // BOTH allows pull-up to trigger onLoadMore; PULL_FROM_START leaves only pull-down
            // refresh once no more pages are expected.
            if (hasMore) {
                pageScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pageScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
