/*
 * Shows the user's collected products in a two-column paged grid, loaded ten per page from the
 * collections search endpoint with the current sort, category, condition and price or discount
 * filters. Filter values arrive as EventBus events and are stored in fields that loadProducts
 * reads on every request. Responses come back through onResponse, which fills the adapter and
 * reports the total. Tapping a row's share button sends a request to the product collect path and
 * removes the row once it succeeds; other taps open the product detail. The constructor registers
 * with EventBus, and release unregisters.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.view.PageGridView;
import com.bririvan.cc.listener.OnItemViewListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.beans.Data;
import com.ralvebex.tech.beans.ProductBean;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.event.IntBean;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.adapter.ProductPresellAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品列表
 */
public class CollectGoodsList extends BaseView implements OnItemViewListener, PageGridView.PageListListener {

    /**
     * Filled by ButterKnife.bind in the constructor; initViews reads it, so binding must come
     * first.
     */
    @Bind(R.id.layout_refresh)
    PageGridView mLayoutRefresh;

    /**
     * sortId and sortType are sent only when nonzero and change only through setSorts.
     */
    private int sortId;
    private int sortType;
    private ProductPresellAdapter adapter;

    private GridView gridView;
    private int pageIndex = 1;
    /**
     * Lets onLoad send the initial request only once.
     */
    private boolean firstLoad = true;
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;
    private static final int TYPE_CANCEL_COLLECTION = 3;

    public CollectGoodsList(Context context) {
        this(context, null);
    }

    public CollectGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_collect_list, this);
        ButterKnife.bind(this);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        gridView = (GridView) mLayoutRefresh.getRefreshableView();
        mLayoutRefresh.setPageListListener(this);
        adapter = new ProductPresellAdapter(getContext());
        adapter.setOnItemClickListener(this);
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(DensityUtils.dip2px(getContext(), 5.0F));
        gridView.setHorizontalSpacing(DensityUtils.dip2px(getContext(), 5.0F));
        gridView.setAdapter(adapter);
        mLayoutRefresh.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Every scroll callback posts the first visible position as an action_page_change
            // event, so listeners get it on each scroll step.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                IntBean pc = new IntBean();
                pc.setTitle("action_page_change");
                pc.setSecondaryValue(firstVisibleItem);
                EventBus.getDefault().post(pc);
            }
        });
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (firstLoad) {
            loadProducts(true, true);
            firstLoad = false;
        }
    }

    /**
     * Saved by onShareClick so the removal in onResponse targets the row that was tapped.
     */
    private ProductInfo selectedProduct;
    private int selectedPosition;

    /**
     * First- and second-level category selections, merged into categoryIds by loadProducts.
     */
    private List<ConditionFilterData> categoryFilters;
    private List<ConditionFilterData> secondCategoryFilters;
    /**
     * Other condition filters keyed by request field; each key becomes its own array in the
     * request, and a new event for the same key replaces the earlier list.
     */
    private Map<String, List<ConditionFilterData>> conditionFilters = new HashMap<>();
    /**
     * Price and discount range: minPrice and maxPrice are sent only when non-empty, the discounts
     * whenever this is set.
     */
    private Data filterData;

    /**
     * Reacts only to the collection-filter title and casts the event to DetailItem. Code 0 stores
     * filter lists by item count: 1 for categories, 2 for second categories, anything else under
     * the bean's key. Code 1 stores the range data and passes it to ConditionFilterManager only if
     * isOk, though the stored value is used either way. A disabled item triggers a silent refresh.
     */
    @Subscribe
    public void onFilterEvent(ChainableBean data) {
        if(TextUtils.equals(data.getTitle(), "action_update_condition_collection")) {
            DetailItem item = (DetailItem) data;
            switch (data.getCode()) {
                case 0:
                    if(data.getPayload() != null) {
                        ConditionFilterBean cfb = (ConditionFilterBean) data.getPayload();
                        if(item.getCount() == 1) {
                            categoryFilters = cfb.getData();
                        } else if(item.getCount() == 2) {
                            secondCategoryFilters = cfb.getData();
                        } else {
                            conditionFilters.put(cfb.getKey(), cfb.getData());
                        }
                    }
                    break;
                case 1:
                    if(data.getPayload() != null) {
                        filterData = (Data) data.getPayload();
                        if(filterData.isOk()) {
                            ConditionFilterManager.getInstance().setData(filterData);
                        }
                    }
                    break;
            }
            if(!item.isEnabled()) {
                loadProducts(true, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadProducts(true, false);
    }

    @Override
    public void onLoadPage(int page) {
        this.pageIndex = page;
        loadProducts(false, false);
    }

    /**
     * A refresh resets pageIndex to 1 and uses TYPE_REFRESH; otherwise the page set by onLoadPage
     * is sent under TYPE_LOAD_MORE.
     */
    public void loadProducts(boolean isRefresh, boolean withLoading) {
        Map<String, String> params = SignedApi.newParams();
        JSONObject jo = new JSONObject();
        try {
            if(sortId != 0) {
                jo.put("sortId", sortId);
            }
            if(sortType != 0) {
                jo.put("sortType", sortType);
            }
            jo.put("pageSize", 10);
            if(isRefresh) {
                pageIndex = 1;
                jo.put("pageIndex", 1);
            } else
                jo.put("pageIndex", pageIndex);
            JSONArray ja = new JSONArray();
            ja.put(1);
            if(!conditionFilters.isEmpty()) {
                Iterator<Map.Entry<String, List<ConditionFilterData>>> iterator = conditionFilters.entrySet().iterator();
                Map.Entry<String, List<ConditionFilterData>> filterMap;
                List<ConditionFilterData> filters;
                while (iterator.hasNext()) {
                    filterMap = iterator.next();
                    filters = filterMap.getValue();
                    JSONArray filterArray = new JSONArray();
                    for(ConditionFilterData filter : filters) {
                        filterArray.put(filter.getValue());
                    }
                    jo.put(filterMap.getKey(), filterArray);
                }
            }
            // Both category levels go out together as categoryIds, so [a] and [b] become [a, b];
            // when both are null or both empty the key is left out.
            if(!(categoryFilters == null && secondCategoryFilters == null)) {
                List<ConditionFilterData> filters = new ArrayList<>();
                if(categoryFilters != null) filters.addAll(categoryFilters);
                if(secondCategoryFilters != null) filters.addAll(secondCategoryFilters);
                if(!filters.isEmpty()) {
                    JSONArray fjo = new JSONArray();
                    for(ConditionFilterData filter : filters) {
                        fjo.put(filter.getValue());
                    }
                    jo.put("categoryIds", fjo);
                }
            }
            if(filterData != null) {
                if(!TextUtils.isEmpty(filterData.getData1())) {
                    jo.put("minPrice", filterData.getData1());
                }
                if(!TextUtils.isEmpty(filterData.getData2())) {
                    jo.put("maxPrice", filterData.getData2());
                }
                jo.put("minDiscount", filterData.getData3());
                jo.put("maxDiscount", filterData.getData4());
            }

        } catch (JSONException e) {
            // A JSON failure is only logged, and the request still goes out with the fields added
            // so far.
            e.printStackTrace();
        }
        params.put("request", jo.toString());
        if(withLoading)
            requestWithLoading(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE,
                    SignedApi.request("shop/api/v1/product/collections/search", params, ProductBean.class));
        else
            request(isRefresh ? TYPE_REFRESH : TYPE_LOAD_MORE,
                    SignedApi.request("shop/api/v1/product/collections/search", params, ProductBean.class));

    }

    @Override
    public int getCurrentLoadedCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public int getPageCount() {
        return 10;
    }

    @Override
    public void onItemView(View view, ViewGroup parent, int position) {
        switch (view.getId()) {
            case R.id.goods_share:
                onShareClick(position);
                break;
            default:
                ProductDetailActivity.start(getContext(), String.valueOf(adapter.getItem(position).getProductId()));
                break;
        }
    }

    /**
     * Sends the productId as the path value for the {productId} placeholder and the collectionId
     * in the body, under TYPE_CANCEL_COLLECTION. A null item sends nothing.
     */
    private void onShareClick(int position) {
        selectedPosition = position;
        selectedProduct = adapter.getItem(position);
        if(selectedProduct != null) {
            Map<String, String> params = SignedApi.newParams();
            JSONObject jo = new JSONObject(), pjo = new JSONObject();
            try {
                pjo.put("productId", selectedProduct.getProductId());
                jo.put("collectionId", selectedProduct.getCollectionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("path", pjo.toString());
            params.put("request", jo.toString());
            requestWithLoading(TYPE_CANCEL_COLLECTION, SignedApi.request("shop/api/v1/product/collect/{productId}", params, OkResponse.class));
        }
    }

    @Override
    protected void onInvalidToken(int requestType, Response response) {
        super.onInvalidToken(requestType, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int requestType, Response response) {
        super.onResponse(requestType, response);
        // These steps run for every response, before the per-type handling.
        cancelLoadingRequests();
        hideEmptyView();
        switch (requestType) {
            case TYPE_REFRESH:
            case TYPE_LOAD_MORE:
                mLayoutRefresh.onLoadComplete();
                if (response.isSuccess()) {
                    ProductBean productBean = (ProductBean) response;
                    if(productBean.getData() != null) {
                        // The total is cast to int and given to the grid; postTotalEvent
                        // broadcasts it only for a refresh.
                        mLayoutRefresh.setTotalCount((int) productBean.getData().getTotal());
                        postTotalEvent(requestType, productBean);
                        fillProducts(productBean.getData().getProducts(), requestType == TYPE_LOAD_MORE);
                    } else {
                        // Success without data shows an empty page whose button opens MainActivity
                        // at page 0.
                        showEmptyPageWithButton(R.mipmap.base_ic_empty,
                                getStringRes(R.string.has_no_data),
                                getStringRes(R.string.look_other_place),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.startAtPage(getContext(), 0);
                                    }
                                }, false
                        );
                    }
                } else {
                    // The retry view appears only while the grid has no items; otherwise a toast
                    // keeps the loaded rows on screen.
                    if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
                        showError(response);
                    } else {
                        showToast(response.getErrorMessage());
                    }
                }
                break;
            case TYPE_CANCEL_COLLECTION:
                if(response.isSuccess()) {
                    // Removes the row at the position saved by onShareClick.
                    adapter.removeItem(selectedPosition);
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void postTotalEvent(int requestType, ProductBean productBean) {
        if(requestType == TYPE_REFRESH) {
            IntBean total = new IntBean();
            total.setPrimaryValue((int) productBean.getData().getTotal());
            total.setTitle("action_goods_total");
            EventBus.getDefault().post(total);
        }
    }


    /**
     * A refresh clears the adapter before adding, a load-more appends. If the adapter is empty
     * afterwards, the no-products page is shown, even though onResponse hid the empty view just
     * before.
     */
    private void fillProducts(List<ProductInfo> result, boolean loadMore) {
        try {
            if (!loadMore) adapter.clearItems();
            if (result != null && result.size() > 0) {
                adapter.addItems(result);
            }
            if (adapter.getCount() < 1) {
                showEmptyPage("暂无商品");
            } else {
                hideEmptyView();
            }
            mLayoutRefresh.onLoadComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(Response response) {
        // The retry button reloads page 1 with the loading overlay.
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts(true, true);
            }
        });
    }

    /**
     * Only stores the sort; it applies from the next loadProducts call, and no request is sent
     * here.
     */
    public void setSorts(int sortId, int sortType) {
        this.sortId = sortId;
        this.sortType = sortType;
    }

}
