/*
 * Two-column paged product grid that searches products on the server with the current sort,
 * filters, price range, brand, search word and promotion. A reload resets to page 1 and replaces
 * the adapter's items, while PageGridView's page requests append the next page. The grid reports
 * scrolling and, on reloads, the total item count over EventBus; it receives filter updates the
 * same way. The constructor inflates and binds the layout and registers on EventBus, and release
 * unregisters it.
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
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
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
import com.ralvebex.tech.ui.activitys.producets.ProductImageShareActivity;
import com.ralvebex.tech.ui.adapter.PresellProductAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleGoodsList extends BaseView implements OnItemViewListener, PageGridView.PageListListener {
    /**
     * REQUEST_REFRESH is used for every reload and leads to the items being replaced;
     * REQUEST_LOAD_MORE leads to the page being appended.
     */
    private final static int REQUEST_REFRESH = 0x01;//下拉刷新/菜单栏操作
    private final static int REQUEST_LOAD_MORE = 0x02;//上拉加载更多

    @Bind(R.id.layout_refresh)
    PageGridView mLayoutRefresh;

    private GridView gridView;
    private PresellProductAdapter productAdapter;//商品列表adpater

    private String brandId;//品牌id

    private String word;//搜索词--可不传

    private String promotionId;//促销活动id

    /**
     * Set by onLoadPage and reset to 1 by every reload.
     */
    private int pageIndex = 1;//当前页码
    /**
     * Makes onLoad fetch only on its first call; later reloads go through requestGoodsList.
     */
    private boolean firstLoad = true;//是否首次加载

    /**
     * Each key becomes a JSON array field of the same name in the search request.
     */
    private Map<String, List<ConditionFilterData>> filterMap = new HashMap<>();//各个筛选项
    /**
     * Primary and secondary filters are merged into a single categoryIds array when the request is
     * built.
     */
    private List<ConditionFilterData> primaryFilters = new ArrayList<>();//主要筛选项
    private List<ConditionFilterData> secondaryFilters = new ArrayList<>();//次要筛选项
    /**
     * Supplies the price bounds and discount bounds of the request.
     */
    private Data priceFilter;//价格预算数据
    private int sortId;//排序方式的id
    private int sortType;//排序方式
    /**
     * The layout must be inflated into this view before ButterKnife binds mLayoutRefresh, and
     * initViews needs that field, so the order of these steps matters.
     */
    public SimpleGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_shop_list, this);
        ButterKnife.bind(this);
        initViews();
        EventBus.getDefault().register(this);
    }

    public SimpleGoodsList(Context context) {
        this(context, null);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // The grid is the view that PageGridView wraps for refreshing and paging.
        gridView = (GridView) mLayoutRefresh.getRefreshableView();
        mLayoutRefresh.setPageListListener(this);
        productAdapter = new PresellProductAdapter(getContext());
        productAdapter.setOnItemClickListener(this);
        gridView.setNumColumns(2);
        gridView.setAdapter(productAdapter);
        mLayoutRefresh.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Posts the first visible item index on each scroll callback; SelectedGoodsListView
            // turns it into the page label.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                IntBean bean = new IntBean();
                bean.setTitle("action_page_change");
                bean.setSecondaryValue(firstVisibleItem);
                EventBus.getDefault().post(bean);
            }
        });
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the first onLoad fetches, as a reload with the loading indicator.
        if (firstLoad) {
            requestGoodsList(true, true);
            firstLoad = false;
        }
    }

    @Subscribe
    public void onBusEvent(ChainableBean bean){
        if(TextUtils.equals(bean.getTitle(),"action_update_condition")){
            DetailItem item = (DetailItem) bean;
            switch (bean.getCode()){
                case 0://常规筛选
                    if(bean.getPayload()!=null){
                        ConditionFilterBean filterBean = (ConditionFilterBean) bean.getPayload();
                        if(item.getCount()==1){
                            primaryFilters = filterBean.getData();
                        }else if(item.getCount()==2){
                            secondaryFilters = filterBean.getData();
                        }else{
                            filterMap.put(filterBean.getKey(), filterBean.getData());
                        }
                    }
                    break;
                case 1://预算金额
                    if(bean.getPayload()!=null){
                        priceFilter = (Data) bean.getPayload();
                        if(priceFilter.isOk()) {
                            ConditionFilterManager.getInstance().setData(priceFilter);
                        }
                    }
                    break;
            }
            if(!item.isEnabled()){
                requestGoodsList(true,false);
            }
        }
    }

    /**
     * Replaces all four filter references with the arguments as given. filteMap must not be null,
     * because requestGoodsList calls isEmpty on it.
     */
    public void setFilters(Data price,List<ConditionFilterData> secondaryFilter,List<ConditionFilterData> primaryFilter,Map<String,List<ConditionFilterData>> filteMap){
        priceFilter = price;
        secondaryFilters = secondaryFilter;
        primaryFilters = primaryFilter;
        filterMap = filteMap;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 without the blocking loading indicator.
        requestGoodsList(true, false);
    }

    @Override
    public void onLoadPage(int page) {
        // The page number comes from PageGridView and is sent on the next, appending request.
        pageIndex = page;
        requestGoodsList(false, false);
    }

    /**
     * Builds the search body and sends it. reload forces page 1 and picks REQUEST_REFRESH; loading
     * picks requestWithLoading over request. A sortId or sortType of 0 is left out. productStatus
     * is always [1]. Price bounds are sent only when non-empty, but both discount bounds whenever
     * price data exists. For example, sortId 3 with brand "b1" on a reload gives sortId 3,
     * pageSize 10, pageIndex 1, productStatus [1] and brandIds ["b1"]. On a JSONException the body
     * is sent with the fields added so far.
     */
    public void requestGoodsList(boolean reload, boolean loading) {
        Logger.log("devtag","requestGoodsList==");
        Map<String, String> params = SignedApi.newParams();

        JSONObject object = new JSONObject();
        try {
            if (sortId != 0) {
                object.put("sortId", sortId);
            }
            if (sortType != 0) {
                object.put("sortType", sortType);
            }
            object.put("pageSize", 10);//分页数量
            if (reload) {
                pageIndex = 1;
                object.put("pageIndex", 1);
            } else {
                object.put("pageIndex", pageIndex);
            }

            JSONArray shopper = new JSONArray();
            shopper.put(1);
            object.put("productStatus", shopper);

            if (!filterMap.isEmpty()) {
                for (Map.Entry<String, List<ConditionFilterData>> entry : filterMap.entrySet()) {
                    List<ConditionFilterData> filters = entry.getValue();
                    JSONArray array = new JSONArray();
                    for (ConditionFilterData filter : filters) {
                        array.put(filter.getValue());
                    }
                    object.put(entry.getKey(), array);
                }
            }
            // categoryIds is left out when both lists are null or their combined contents are
            // empty.
            if (primaryFilters != null || secondaryFilters != null) {
                List<ConditionFilterData> filters = new ArrayList<>();
                if (primaryFilters != null) {
                    filters.addAll(primaryFilters);
                }
                if (secondaryFilters != null) {
                    filters.addAll(secondaryFilters);
                }
                if (!filters.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (ConditionFilterData filter : filters) {
                        array.put(filter.getValue());
                    }
                    object.put("categoryIds", array);
                }
            }
            if (priceFilter != null) {
                if (!TextUtils.isEmpty(priceFilter.getData1())) {
                    object.put("minPrice", priceFilter.getData1());
                }
                if (!TextUtils.isEmpty(priceFilter.getData2())) {
                    object.put("maxPrice", priceFilter.getData2());
                }
                object.put("minDiscount", priceFilter.getData3());
                object.put("maxDiscount", priceFilter.getData4());
            }
            if (!TextUtils.isEmpty(brandId)) {
                JSONArray array = new JSONArray();
                array.put(brandId);
                object.put("brandIds", array);
            }
            if(!TextUtils.isEmpty(word))
            {
                object.put("word",word);
            }
            if(!TextUtils.isEmpty(promotionId))
            {
                object.put("promotionId",promotionId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", object.toString());
        if (loading) {
            requestWithLoading(reload ? REQUEST_REFRESH : REQUEST_LOAD_MORE,
                    SignedApi.request("shop/api/v1/product/search", params, ProductBean.class));
        } else {
            request(reload ? REQUEST_REFRESH : REQUEST_LOAD_MORE,
                    SignedApi.request("shop/api/v1/product/search", params, ProductBean.class));
        }
    }

    @Override
    public int getCurrentLoadedCount() {
        // Reports how many products are loaded; the adapter is created in the constructor, so the
        // 0 fallback covers only an unset adapter.
        return productAdapter == null ? 0 : productAdapter.getCount();
    }

    @Override
    public int getPageCount() {
        // Matches the pageSize of 10 sent in requestGoodsList and the 10 items per page that
        // SelectedGoodsListView assumes.
        return 10;
    }

    @Override
    public void onItemView(View view, ViewGroup parent, int position) {
        switch (view.getId()) {
            // The share screen opens only for products with at least one size, using the first
            // size's SKU; otherwise the tap does nothing.
            case R.id.goods_share:
                ProductInfo item = productAdapter.getItem(position);
                if (item != null && item.getSizes() != null && !item.getSizes().isEmpty()) {
                    List<ProductInfo.SizesBean> sizes = item.getSizes();
                    ProductImageShareActivity.start(getContext(), String.valueOf(item.getProductId()), String.valueOf(sizes.get(0).getSkuId()));
                }
                break;
            default:
                // Any other clicked view opens the product detail page.
                ProductDetailActivity.start(getContext(), String.valueOf(productAdapter.getItem(position).getProductId()));
                break;
        }
    }

    @Override
    protected void onInvalidToken(int requestCode, Response errorResponse) {
        super.onInvalidToken(requestCode, errorResponse);
        // After the base handling, the shared handler deals with an expired session for any
        // request made by this list.
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onResponse(int t, Response response) {
        // Loading indicators and the empty view are cleared first. Both request codes share one
        // branch that stops the paging spinner. A success with data updates the total, posts it
        // and then replaces the items for a refresh or appends them for a load-more. A success
        // without data shows an empty page whose button opens the main screen at page 0. A failure
        // shows the full error view when no items are shown yet, and otherwise only a toast.
        super.onResponse(t, response);
        cancelLoadingRequests();
        hideEmptyView();
        switch (t) {
            case REQUEST_REFRESH:
            case REQUEST_LOAD_MORE://下拉刷新商品列表
                mLayoutRefresh.onLoadComplete();
                if (response.isSuccess()) {
                    ProductBean bean = (ProductBean) response;
                    if (bean.getData() != null) {
                        mLayoutRefresh.setTotalCount((int) bean.getData().getTotal());
                        postGoodsTotal(t, bean);
                        appendProducts(bean.getData().getProducts(), t == REQUEST_LOAD_MORE);
                    } else {
                        showEmptyPageWithButton(R.mipmap.base_ic_empty, getStringRes(R.string.has_no_data), getStringRes(R.string.look_other_place), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.startAtPage(getContext(), 0);
                            }
                        }, false);
                    }
                } else {
                    //如果当前正在显示数据列表,就直接吐司一下当前错误信息
                    if (productAdapter == null || productAdapter.getItems() == null || productAdapter.getItems().isEmpty()) {
                        showError(response);
                    } else {
                        showToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }

    //发送当前商品总件数
    private void postGoodsTotal(int requestCode, ProductBean products) {
        // Only reloads post the total, so the page label resets to page 1 on each reload and not
        // on each appended page.
        if (requestCode == REQUEST_REFRESH) {
            IntBean bean = new IntBean();
            bean.setPrimaryValue((int) products.getData().getTotal());
            bean.setTitle("action_goods_total");
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Clears the adapter unless appending, adds any returned products and then shows the empty
     * page if nothing is left. Exceptions are printed and otherwise ignored.
     */
    private void appendProducts(List<ProductInfo> products, boolean append) {
        try {
            if (!append) {
                productAdapter.clearItems();
            }
            if (products != null && products.size() > 0) {
                productAdapter.addItems(products);
            }
            if (productAdapter.getCount() < 1) {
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
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error view reloads page 1 with the loading indicator.
                requestGoodsList(true, true);
            }
        });
    }

    /**
     * The new sort takes effect on the next requestGoodsList call; it does not start a request.
     */
    public void setSorts(int id, int type) {
        sortId = id;
        sortType = type;
    }

    /**
     * Takes effect on the next request. An empty id sends no brandIds field.
     */
    public void setBrandId(String id) {
        brandId = id;
    }

    public void setWord(String word)
    {
        // An empty word or promotion id is left out of the request.
        this.word = word;
    }

    public void setPromotionid(String promotionid)
    {
        promotionId = promotionid;
    }
}
