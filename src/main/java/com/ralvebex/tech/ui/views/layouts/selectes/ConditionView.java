/*
 * Shows a two-pane product filter. The left list holds top-level conditions fetched from a filters
 * endpoint, and the right pane shows a cached sub-view chosen by each condition's layout type.
 * Choices made in those sub-views come back as EventBus events and are merged into
 * selectedFilters, womanCategories, manCategories and priceData. When homeCondition is set they
 * are also mirrored into the ConditionFilterManager singleton. loadCount then rebuilds the request
 * JSON from that state and shows the matching goods count on the commit button. onLoad triggers
 * the first fetch, and release unregisters from EventBus and releases the sub-views.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.listener.ActionListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.beans.Data;
import com.ralvebex.tech.beans.GoodsCountBean;
import com.ralvebex.tech.enums.ConditionEnum;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.event.DetailItemB;
import com.ralvebex.tech.manager.ConditionFilterManager;
import com.ralvebex.tech.ui.adapter.ConditionFirstListAdapter;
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

/**
 * Listens for item clicks from the left-hand adapter so that a tap on a condition goes straight to
 * selectCondition.
 */
public class ConditionView extends BaseView implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Request ids passed to the base request helpers and matched again in onResponse to tell the
     * filter list apart from the count.
     */
    private static final int REQUEST_FILTERS = 1;
    private static final int REQUEST_COUNT = 2;
    /**
     * Handler message codes: one is a delayed count reload, the other a delayed silent reset that
     * queues a reload afterwards.
     */
    private static final int MSG_RELOAD_COUNT = 10;
    private static final int MSG_DELAYED_RESET = 11;
    @Bind(R.id.conditionList)
    RecyclerView mConditionList;
    @Bind(R.id.layoutSubCondition)
    FrameLayout mLayoutSubCondition;
    @Bind(R.id.button_clear)
    TextView mButtonClear;
    @Bind(R.id.button_commit)
    TextView mButtonCommit;
    @Bind(R.id.layoutBottom)
    LinearLayout mLayoutBottom;

    /**
     * The sub-view now shown in mLayoutSubCondition. showSubView compares against it to skip a
     * swap when the same view is chosen again.
     */
    private BaseView currentSubView;

    /**
     * Each sub-view is created the first time its layout type is selected and then reused. Once
     * added it stays a child of mLayoutSubCondition, so its state survives switching.
     */
    private BrandFilterView2 brandView;
    private SimpleSecondConditionView secondView;
    private SimpleThirdConditionView thirdView;
    private PriceConditionView priceView;
    //性别
    private SimpleThirdConditionView manView;
    private SimpleThirdConditionView womanView;
    private ConditionFirstListAdapter adapter;
    /**
     * Gets numeric action codes from this view: 1 when commit is tapped, 2 after a reset, and 9
     * after a filter list loads in home mode.
     */
    private ActionListener callback;
    /**
     * brandId, word and promotionId are optional scope values. They are added to both the filters
     * request and the count request when non-empty.
     */
    private String brandId;
    private String word;
    //来源，4 表示收藏
    private int from;
    private String promotionId;
    //是否首次加载，加载过后不再加载
    private boolean isFirstLoad = true;

    /**
     * Choices from the two category sub-views (specialType 1 and 2) are kept apart from
     * selectedFilters. loadCount merges them into one categoryIds array.
     */
    private List<ConditionFilterData> manCategories = new ArrayList<>();
    private List<ConditionFilterData> womanCategories = new ArrayList<>();
    private int selectedIndex;

    //价格与折扣区间
    private Data priceData;
    /**
     * Chosen items per request key. loadCount sends each entry as a JSON array of the items'
     * values under that key.
     */
    private Map<String, List<ConditionFilterData>> selectedFilters = new HashMap<>();
    //改变是否同步到全局条件
    private boolean syncGolab = true;
    /**
     * When true, this view mirrors changes into ConditionFilterManager and reacts to the global
     * notify events. Events that carry an enabled flag apply only when that flag equals this
     * value.
     */
    private boolean homeCondition = true;

    /**
     * Set this before any sub-view is created. selectCondition copies homeCondition into a
     * sub-view only when it creates it.
     */
    public void setHomeCondition(boolean homeCondition) {
        this.homeCondition = homeCondition;
    }

    /**
     * Read again on every selectCondition, so a change takes effect the next time a condition is
     * selected.
     */
    public void setSycnyGolab(boolean sycnyGolab) {
        this.syncGolab = sycnyGolab;
    }

    public ConditionView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view, binds the fields, starts the adapter with no data and
     * registers on EventBus. The matching unregister happens only in release.
     */
    public ConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_condition, this);
        ButterKnife.bind(this);
        mConditionList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConditionFirstListAdapter(null);
        mConditionList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Fetches the top-level conditions with a loading indicator. A from value of 4 switches to the
     * collections endpoint and leaves out productStatus. For example, from 0 with brandId b and no
     * word or promotion sends {"productStatus":[1],"brandIds":["b"]}.
     */
    private void loadFilters() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(1);
        // A JSONException is only printed, and the request still goes out with whatever keys were
        // added before it.
        try {
            if (from != 4) {
                json.put("productStatus", array);
            }
            if (!TextUtils.isEmpty(brandId)) {
                JSONArray ids = new JSONArray();
                ids.put(brandId);
                json.put("brandIds", ids);
            }
            if (!TextUtils.isEmpty(word)) {
                json.put("word", word);
            }
            if (!TextUtils.isEmpty(this.promotionId)) {
                json.put("promotionId", promotionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", json.toString());
        requestWithLoading(REQUEST_FILTERS, SignedApi
                .request(from == 4
                                ? "shop/api/v1/product/collections/filters"
                                : "shop/api/v3/product/filters",
                        params, ConditionFilterBean.class));
    }

    /**
     * Clear resets every sub-view with notify true and wipes all stored choices. Commit only
     * reports action 1 to the callback.
     */
    @OnClick({R.id.button_clear, R.id.button_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_clear:
                resetConditions(true);
                break;
            case R.id.button_commit:
                //确定按钮
                if (callback != null) {
                    callback.onAction(1, null);
                }
                break;
        }
    }

    /**
     * notify is passed to each created sub-view's reset. The handler's delayed reset passes false.
     * The two category lists are replaced with new empty lists rather than cleared, and the shared
     * manager is cleared too, before action 2 is reported. The count is not reloaded here.
     */
    private void resetConditions(boolean notify) {
        if (manView != null) {
            manView.reset(notify);
        }
        if (womanView != null) {
            womanView.reset(notify);
        }
        if (secondView != null) {
            secondView.reset(notify);
        }
        if (thirdView != null) {
            thirdView.reset(notify);
        }
        if (priceView != null) {
            priceView.restoreSelection(notify);
        }
        if (brandView != null) {
            brandView.clearSelected(notify);
        }
        selectedFilters.clear();
        womanCategories = new ArrayList<>();
        manCategories = new ArrayList<>();
        ConditionFilterManager.getInstance().clear();
        priceData = null;
        if (callback != null) {
            callback.onAction(2, null);
        }
    }

    @Override
    public void onResponse(int requestId, Response response) {
        super.onResponse(requestId, response);
        // The loading state is dismissed for any response id, including count responses.
        cancelLoadingRequests();
        switch (requestId) {
            case REQUEST_FILTERS:
                hideEmptyView();
                if (response.isSuccess()) {
                    ConditionFilterBean bean = (ConditionFilterBean) response;
                    // A missing or empty list returns early, leaving the adapter and the right
                    // pane as they were.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        return;
                    }
                    ConditionFilterData firstCondition = bean.getData().get(0);
                    // The first condition is marked checked and then selected, so a successful
                    // load always leaves a sub-view showing for it.
                    firstCondition.setCheck(true);
                    if (homeCondition) {
                        // Only a home-mode view publishes the list to the shared manager and
                        // reports action 9.
                        ConditionFilterManager.getInstance().setCategoryList(bean.getData());
                    }
                    if (callback != null && homeCondition) {
                        callback.onAction(9, null);
                    }
                    adapter.setNewData(bean.getData());
                    selectCondition(0);
                } else {
                    showError(response);
                }
                break;
            case REQUEST_COUNT:
                if (response.isSuccess()) {
                    GoodsCountBean goodsCountBean = (GoodsCountBean) response;
                    // Fills the goods_count string with the count as text; a count of 12 is passed
                    // as "12".
                    String goodsCount = getResources().getString(R.string.goods_count, String.valueOf(goodsCountBean.getData()));
                    mButtonCommit.setText(goodsCount);
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }


    /**
     * Picks the sub-view by the condition's layoutType. Any type outside 1 to 4 leaves the current
     * sub-view showing but still moves the list highlight. Each branch refreshes from, syncGolab
     * and the children on a reused view before showing it, so values changed by the setters are
     * applied on reselection.
     */
    private void selectCondition(int position) {
        selectedIndex = position;
        ConditionFilterData conditionFilterData = (ConditionFilterData) adapter.getData().get(position);
        switch (conditionFilterData.getLayoutType()) {
            case 1://品牌
                if (brandView == null) {
                    brandView = new BrandFilterView2(getContext());
                    brandView.setHomeCondition(homeCondition);
                }
                brandView.setFrom(from);
                brandView.setSycnyGolab(syncGolab);
                brandView.setBrandList(conditionFilterData.getChildren(), conditionFilterData.getKey());
                showSubView(brandView);
                break;
            case 2://分组
                if (secondView == null) {
                    secondView = new SimpleSecondConditionView(getContext());
                    secondView.setHomeCondition(homeCondition);
                }
                secondView.setFrom(from);
                secondView.setSycnyGolab(syncGolab);
                secondView.setConditionList(conditionFilterData.getChildren(), conditionFilterData.getKey());
                showSubView(secondView);
                break;
            case 3:
                // Type 3 splits three ways. The female and male category entries, matched by both
                // name and the categoryIds key, get their own views with specialType 1 and 2.
                // Every other type 3 entry shares thirdView.
                if (TextUtils.equals(conditionFilterData.getName(), ConditionEnum.CATEGORYIDS_FEMALE.getName())
                        && TextUtils.equals(conditionFilterData.getKey(), "categoryIds")) {
                    if (womanView == null) {
                        womanView = new SimpleThirdConditionView(getContext());
                        womanView.setSpecialType(1);
                        womanView.setHomeCondition(homeCondition);
                    }
                    womanView.setFrom(from);
                    womanView.setSycnyGolab(syncGolab);
                    womanView.setConditionList(conditionFilterData.getChildren(), conditionFilterData.getKey());
                    showSubView(womanView);
                } else if (TextUtils.equals(conditionFilterData.getName(), ConditionEnum.CATEGORYIDS_MAN.getName())
                        && TextUtils.equals(conditionFilterData.getKey(), "categoryIds")) {
                    if (manView == null) {
                        manView = new SimpleThirdConditionView(getContext());
                        manView.setSpecialType(2);
                        manView.setHomeCondition(homeCondition);
                    }
                    manView.setFrom(from);
                    manView.setSycnyGolab(syncGolab);
                    manView.setConditionList(conditionFilterData.getChildren(), conditionFilterData.getKey());
                    showSubView(manView);
                } else {
                    if (thirdView == null) {
                        thirdView = new SimpleThirdConditionView(getContext());
                        thirdView.setHomeCondition(homeCondition);
                    }
                    thirdView.setFrom(from);
                    thirdView.setSycnyGolab(syncGolab);
                    thirdView.setConditionList(conditionFilterData.getChildren(), conditionFilterData.getKey());
                    showSubView(thirdView);
                }
                break;
            case 4://价格
                if (priceView == null) {
                    priceView = new PriceConditionView(getContext());
                    priceView.setHomeCondition(homeCondition);
                }
                priceView.setFrom(from);
                priceView.setSycnyGolab(syncGolab);
                priceView.setConditionList(conditionFilterData.getChildren());
                showSubView(priceView);
                break;
        }
        adapter.setSelectedPosition(position);
    }


    /**
     * Adds the view to the container only on first use, then hides the previous one with GONE and
     * shows the new one. Created sub-views therefore stay attached and keep their selection state.
     */
    private void showSubView(BaseView subView) {
        if (currentSubView == subView) {
            return;
        }
        if (subView.getParent() == null) {
            mLayoutSubCondition.addView(subView);
        }
        if (currentSubView != null) {
            currentSubView.setVisibility(GONE);
        }
        subView.setVisibility(VISIBLE);
        currentSubView = subView;
    }

    /**
     * The retry click reloads both the filter list and the count.
     */
    private void showError(Response response) {
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilters();
                loadCount();
            }
        });
    }

    @Override
    protected void onInvalidToken(int requestId, Response response) {
        // The base handling runs first, then token expiry is handed to the shared handler with
        // this view's context.
        super.onInvalidToken(requestId, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (isFirstLoad) {
            loadFilters();
            loadCount();
            isFirstLoad = false;
        }
    }

    public void refresh() {
        loadFilters();
        loadCount();
    }

    @Override
    public void release() {
        super.release();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (thirdView != null) {
            thirdView.release();
        }
        if (womanView != null) {
            womanView.release();
        }
        if (manView != null) {
            manView.release();
        }
        if (secondView != null) {
            secondView.release();
        }
        if (priceView != null) {
            priceView.release();
        }
        if (brandView != null) {
            brandView.release();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectCondition(position);
    }

    /**
     * Created without a looper argument, so it runs on the thread that built this view. It is used
     * to delay and coalesce work started by clear notifications.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RELOAD_COUNT:
                    loadCount();
                    break;
                // Clears all choices without notifying the sub-views, then queues a count reload
                // to run right away.
                case MSG_DELAYED_RESET:
                    resetConditions(false);
                    handler.sendEmptyMessage(MSG_RELOAD_COUNT);
                    break;
            }
        }

    };

    /**
     * Routes EventBus events by title. The two update titles carry a sub-view's own selection, the
     * clear title schedules a delayed reload or reset, and the four notify titles go to
     * handleGolabNotify.
     */
    @Subscribe
    public void onConditionEvent(ChainableBean event) {
        //用于更新全局的Condition对象
        if (TextUtils.equals(event.getTitle(), "action_update_condition")
                || TextUtils.equals(event.getTitle(), "action_update_condition_collection")) {
            Logger.log("dev", event.getTitle() + "==" + getClass().getSimpleName());
            // When from is not 4, a DetailItem is applied only if its total equals from; with from
            // 4 every such event passes this check.
            if (event instanceof DetailItem) {
                DetailItem eventBean = (DetailItem) event;
                if (from != 4) {
                    if (eventBean.getTotal() != from) {
                        return;
                    }
                }
            }
            switch (event.getCode()) {
                // Code 0 carries a full selection for one key and is applied by applyEventResult.
                case 0:
                    applyEventResult(event);
                    break;
                case 1:
                    //价格
                    if (event.getPayload() != null) {
                        // A non-null payload always replaces priceData and triggers a count, but
                        // it reaches the shared manager only when isOk holds.
                        priceData = (Data) event.getPayload();
                        if (priceData.isOk()) {
                            ConditionFilterManager.getInstance().setData(priceData);
                        }
                        loadCount();
                    }
                    break;
            }
        } else if (TextUtils.equals(event.getTitle(), "action_golab_condition_notify_clear")
                || TextUtils.equals(event.getTitle(), "action_golab_condition_notify_clear")) {
            // Responds only when the event's total is 4 or equals from. If the enabled flag
            // matches homeCondition, only the count is reloaded. Otherwise, if the event is marked
            // visible, the choices are cleared without notifying. Both are posted 500 ms later
            // after removing any pending message of the same kind, so a burst of clears produces
            // one run.
            if (event instanceof DetailItem) {
                DetailItem eventBean = (DetailItem) event;
                //来源一致时响应
                if (eventBean.getTotal() == 4 || eventBean.getTotal() == from) {
                    //只有当当前页的状态与首页状态一致时，才更新,否则只需要清除页面即可
                    if (homeCondition == eventBean.isEnabled()) {
                        if (handler.hasMessages(MSG_RELOAD_COUNT)) {
                            handler.removeMessages(MSG_RELOAD_COUNT);
                        }
                        handler.sendEmptyMessageDelayed(MSG_RELOAD_COUNT, 500);
                    } else if (eventBean.isVisible()) {
                        if (handler.hasMessages(MSG_DELAYED_RESET)) {
                            handler.removeMessages(MSG_DELAYED_RESET);
                        }
                        //本页面可见，只需要清空其实就行
                        handler.sendEmptyMessageDelayed(MSG_DELAYED_RESET, 500);
                    }
                }
            }
        } else if (TextUtils.equals(event.getTitle(), "action_golab_condition_notify_p")) {
            handleGolabNotify(event, "action_golab_condition_notify_p");
        } else if (TextUtils.equals(event.getTitle(), "action_golab_condition_notify_b")) {
            handleGolabNotify(event, "action_golab_condition_notify_b");
        } else if (TextUtils.equals(event.getTitle(), "action_golab_condition_notify_3")) {
            handleGolabNotify(event, "action_golab_condition_notify_3");
        } else if (TextUtils.equals(event.getTitle(), "action_golab_condition_notify_2")) {
            handleGolabNotify(event, "action_golab_condition_notify_2");
        }
    }


    /**
     * Applies a broadcast from the global state, but only in home mode. Code 0 toggles one item in
     * or out of the list for its key, and any other code replaces the whole list from a
     * ConditionFilterBean payload. For example, an item with key k and check true is added once to
     * selectedFilters[k], and the same item arriving unchecked later removes it again. Each branch
     * updates the stored state, the matching sub-view if it exists, and the manager.
     */
    private void handleGolabNotify(ChainableBean event, String type) {
        //只有在全局标志位true的时候才响应
        if (homeCondition) {
            // All four notify titles are cast to DetailItemB here, so they must be posted as that
            // type.
            DetailItemB broadBean = (DetailItemB) event;
            if (TextUtils.equals(type, "action_golab_condition_notify_p")) {
                // A null price payload changes nothing, though the count still reloads below.
                Data priceData = (Data) broadBean.getPayload();
                if (priceData != null) {
                    ConditionView.this.priceData = priceData;
                    if (priceView != null) {
                        priceView.applyData(ConditionView.this.priceData);
                    }
                    ConditionFilterManager.getInstance().setData(priceData);
                }
            } else if (TextUtils.equals(type, "action_golab_condition_notify_b")) {
                if (broadBean.getCode() == 0) {
                    ConditionFilterData data = (ConditionFilterData) broadBean.getPayload();
                    List<ConditionFilterData> brands = selectedFilters.get(data.getKey());
                    // A missing list is created on demand and put back under its key, so the first
                    // checked item for a key creates the entry.
                    if (brands == null) {
                        brands = new ArrayList<>();
                    }
                    if (data.isCheck()) {
                        // contains and remove rely on ConditionFilterData equality. The contains
                        // check keeps the same item from being listed twice.
                        if (!brands.contains(data)) {
                            brands.add(data);
                        }
                    } else {
                        if (brands.contains(data)) {
                            brands.remove(data);
                        }
                    }
                    if (brandView != null) {
                        brandView.setSelectedBrands(brands);
                    }
                    selectedFilters.put(data.getKey(), brands);
                    ConditionFilterManager.getInstance()
                            .putConditions(data.getKey(), brands);
                } else {
                    // Any code other than 0 stores the payload's list directly as the selection
                    // for its key.
                    ConditionFilterBean todayBean = (ConditionFilterBean) broadBean.getPayload();
                    selectedFilters.put(todayBean.getKey(), todayBean.getData());
                    if (brandView != null) {
                        brandView.setSelectedBrands(todayBean.getData());
                    }
                    ConditionFilterManager.getInstance()
                            .putConditions(todayBean.getKey(), todayBean.getData());
                }
            } else if (TextUtils.equals(type, "action_golab_condition_notify_3")) {
                if (broadBean.getCode() == 0) {
                    ConditionFilterData data = (ConditionFilterData) broadBean.getPayload();
                    // specialType 1 and 2 match the values given to womanView and manView. They
                    // route to the separate category lists and to the manager's season and
                    // designer lists.
                    if (broadBean.getSpecialType() == 1) {
                        //表示的是女
                        if (womanCategories == null) {
                            womanCategories = new ArrayList<>();
                        }
                        if (data.isCheck()) {
                            if (!womanCategories.contains(data)) {
                                womanCategories.add(data);
                            }
                        } else {
                            if (womanCategories.contains(data)) {
                                womanCategories.remove(data);
                            }
                        }
                        if (womanView != null) {
                            womanView.updateConditionData(data.getKey(), womanCategories);
                        }
                        ConditionFilterManager.getInstance().setSeasonList(womanCategories);
                    } else if (broadBean.getSpecialType() == 2) {
                        //表示的是男
                        if (manCategories == null) {
                            manCategories = new ArrayList<>();
                        }
                        if (data.isCheck()) {
                            if (!manCategories.contains(data)) {
                                manCategories.add(data);
                            }
                        } else {
                            if (manCategories.contains(data)) {
                                manCategories.remove(data);
                            }
                        }
                        if (manView != null) {
                            manView.updateConditionData(data.getKey(), manCategories);
                        }
                        ConditionFilterManager.getInstance().setDesignerList(manCategories);
                    } else {
                        // Any other specialType belongs to thirdView and is stored per key like
                        // brands.
                        List<ConditionFilterData> brands = selectedFilters.get(data.getKey());
                        if (brands == null) {
                            brands = new ArrayList<>();
                        }
                        if (data.isCheck()) {
                            if (!brands.contains(data)) {
                                brands.add(data);
                            }
                        } else {
                            if (brands.contains(data)) {
                                brands.remove(data);
                            }
                        }
                        if (thirdView != null) {
                            thirdView.updateConditionData(data.getKey(), brands);
                        }
                        selectedFilters.put(data.getKey(), brands);
                        ConditionFilterManager.getInstance().putConditions(data.getKey(), brands);
                    }
                } else {
                    // A non-zero code replaces the stored list wholesale with the payload's list.
                    ConditionFilterBean filterBean = (ConditionFilterBean) broadBean.getPayload();
                    if (broadBean.getSpecialType() == 1) {
                        //表示的是女
                        womanCategories = filterBean.getData();
                        if (womanView != null) {
                            womanView.updateConditionData(filterBean.getKey(), womanCategories);
                        }
                        ConditionFilterManager.getInstance().setSeasonList(womanCategories);
                    } else if (broadBean.getSpecialType() == 2) {
                        //表示的是男
                        manCategories = filterBean.getData();
                        if (manView != null) {
                            manView.updateConditionData(filterBean.getKey(), manCategories);
                        }
                        ConditionFilterManager.getInstance().setDesignerList(manCategories);
                    } else {
                        selectedFilters.put(filterBean.getKey(), filterBean.getData());
                        if (thirdView != null) {
                            thirdView.updateConditionData(filterBean.getKey(), filterBean.getData());
                        }
                        ConditionFilterManager.getInstance().putConditions(filterBean.getKey(), filterBean.getData());
                    }
                }
            } else if (TextUtils.equals(type, "action_golab_condition_notify_2")) {
                // Grouped conditions follow the same toggle-or-replace rules, and the result is
                // pushed to secondView.
                if (broadBean.getCode() == 0) {
                    ConditionFilterData data = (ConditionFilterData) broadBean.getPayload();
                    List<ConditionFilterData> brands = selectedFilters.get(data.getKey());
                    if (brands == null) {
                        brands = new ArrayList<>();
                    }
                    if (data.isCheck()) {
                        if (!brands.contains(data)) {
                            brands.add(data);
                        }
                    } else {
                        if (brands.contains(data)) {
                            brands.remove(data);
                        }
                    }
                    if (secondView != null) {
                        secondView.setSelectedConditions(brands);
                    }
                    selectedFilters.put(data.getKey(), brands);
                    ConditionFilterManager.getInstance().putConditions(data.getKey(), brands);
                } else {
                    ConditionFilterBean todayBean = (ConditionFilterBean) broadBean.getPayload();
                    selectedFilters.put(todayBean.getKey(), todayBean.getData());
                    if (secondView != null) {
                        secondView.setSelectedConditions(todayBean.getData());
                    }
                    ConditionFilterManager.getInstance().putConditions(todayBean.getKey(), todayBean.getData());
                }
            }
        }
        // The count reload is skipped outside home mode as well.
        if (homeCondition) {
            loadCount();
        }
    }

    /**
     * Applies a sub-view's full selection for one key, only when the event's enabled flag matches
     * homeCondition. Count 1 and 2 replace the female and male category lists, and any other count
     * stores the list under the bean's key. The manager is written only in home mode and when the
     * bean sets isNeedSaveGolab, while the count reloads for every applied event.
     */
    private void applyEventResult(ChainableBean event) {
        if (event.getPayload() != null && event instanceof DetailItem) {
            DetailItem eventBean = (DetailItem) event;
            ConditionFilterBean bean = (ConditionFilterBean) event.getPayload();
            //当状态一致时，才应用具体效果
            if (homeCondition == eventBean.isEnabled()) {
                if (eventBean.getCount() == 1) {
                    //表示的是女
                    womanCategories = bean.getData();

                } else if (eventBean.getCount() == 2) {
                    //表示的是男
                    manCategories = bean.getData();
                } else {
                    selectedFilters.put(bean.getKey(), bean.getData());
                }
                if (homeCondition && bean.isNeedSaveGolab()) {
                    if (eventBean.getCount() == 1) {
                        ConditionFilterManager.getInstance().setSeasonList(bean.getData());
                    } else if (eventBean.getCount() == 2) {
                        ConditionFilterManager.getInstance().setDesignerList(bean.getData());
                    } else {
                        ConditionFilterManager.getInstance().putConditions(bean.getKey(), bean.getData());
                    }
                }
                loadCount();
            }
        }

    }

    /**
     * Rebuilds the count query from all stored state. For example, with selectedFilters {k:[a,b]},
     * womanCategories [c], manCategories [d] and a price whose data1 is 10 and whose data2 is
     * empty, it sends productStatus, k with the values of a and b, categoryIds with the values of
     * c and d, minPrice 10, and both discount bounds.
     */
    private void loadCount() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(1);
            if (from != 4) {
                json.put("productStatus", array);
            }
            // Each entry becomes a JSON array of item values. An empty list still sends its key
            // with an empty array.
            if (!selectedFilters.isEmpty()) {
                for (Map.Entry<String, List<ConditionFilterData>> entry : selectedFilters.entrySet()) {
                    List<ConditionFilterData> value = entry.getValue();
                    JSONArray ids = new JSONArray();
                    for (ConditionFilterData data : value) {
                        ids.put(data.getValue());
                    }
                    json.put(entry.getKey(), ids);
                }
            }

            // Female categories come before male ones in the merged array. A non-empty merge
            // replaces any categoryIds entry written from selectedFilters just above, because
            // json.put overwrites the key.
            if (womanCategories != null || manCategories != null) {
                List<ConditionFilterData> list = new ArrayList<>();
                if (womanCategories != null) {
                    list.addAll(womanCategories);
                }
                if (manCategories != null) {
                    list.addAll(manCategories);
                }
                if (!list.isEmpty()) {
                    JSONArray ids = new JSONArray();
                    for (ConditionFilterData data : list) {
                        ids.put(data.getValue());
                    }
                    json.put("categoryIds", ids);
                }
            }
            // Prices are sent only when non-empty, but the two discount bounds are sent whenever
            // priceData exists.
            if (priceData != null) {
                if (!TextUtils.isEmpty(priceData.getData1())) {
                    json.put("minPrice", priceData.getData1());
                }
                if (!TextUtils.isEmpty(priceData.getData2())) {
                    json.put("maxPrice", priceData.getData2());
                }
                json.put("minDiscount", priceData.getData3());
                json.put("maxDiscount", priceData.getData4());
            }
            // brandId is put after the selections, so a non-empty brandId replaces any brandIds
            // entry that came from selectedFilters.
            if (!TextUtils.isEmpty(brandId)) {
                JSONArray ids = new JSONArray();
                ids.put(brandId);
                json.put("brandIds", ids);
            }
            if (!TextUtils.isEmpty(word)) {
                json.put("word", word);
            }
            if (!TextUtils.isEmpty(this.promotionId)) {
                json.put("promotionId", promotionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", json.toString());
        // Unlike loadFilters, this goes through request rather than requestWithLoading, so
        // counting shows no loading indicator. from 4 again selects the collections endpoint.
        request(REQUEST_COUNT, SignedApi
                .request(from == 4 ? "shop/api/v1/product/collections/count" : "shop/api/v1/product/count", params, GoodsCountBean.class));
    }


    public void setBririVanCallBack(ActionListener callback) {
        this.callback = callback;
    }


    /**
     * Fills the view from a condition list that is already loaded instead of fetching one. Null or
     * empty input is ignored. Otherwise the first condition is selected, all selection state is
     * taken from ConditionFilterManager, and the count is loaded.
     */
    public void setGolabData(List<ConditionFilterData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        adapter.setNewData(list);
        selectCondition(0);
        manCategories = ConditionFilterManager.getInstance().getDesignerList();
        womanCategories = ConditionFilterManager.getInstance().getSeasonList();
        priceData = ConditionFilterManager.getInstance().getData();
        selectedFilters = ConditionFilterManager.getInstance().getConditionMap();
        loadCount();
    }

    //是否要消费even Touch
    private boolean consumeTouch = true;

    /**
     * While consumeTouch is true, every touch that reaches this view's own handler is consumed and
     * not passed to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (consumeTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * brandId, word and promotionId are read the next time loadFilters or loadCount runs, so set
     * them before onLoad or refresh.
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * A value of 4 selects the collections endpoints for both requests. The value is also compared
     * with event totals to decide which events apply.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

}
