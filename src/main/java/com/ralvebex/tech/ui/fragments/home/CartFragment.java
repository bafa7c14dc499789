/*
 * Shows the shopping cart as a refreshable list, keeps a running price for the rows marked for
 * purchase, and lets the user change quantities, delete rows by swipe or in a batch, and send the
 * marked rows to checkout. Each server call goes through request or requestWithLoading with one of
 * the REQUEST_ ids, and onResponseReceived switches on that id to update the list, the selection
 * lists and the totals. Two selection lists coexist: checkedProducts feeds the total and checkout,
 * and editCheckedProducts feeds batch delete while the editor checkbox is on, so the bottom button
 * either settles or deletes depending on that checkbox. Quantity changes are debounced through a
 * Handler, and a ChainableBean posted on EventBus forces a quiet reload.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseFragment;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.google.gson.Gson;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CartBean;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.beans.SettleBean;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.manager.CartManager;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.activitys.settle.SettleActivity;
import com.ralvebex.tech.ui.adapter.CartAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bririvan.cc.listener.OnViewClickListener;

/**
 * <P>描述: 购物车</P>
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, OnViewClickListener, RefreshRecyclerLayout.RefreshListener {
    /**
     * Request ids are matched in onResponseReceived, so each must stay distinct.
     * MSG_UPDATE_QUANTITY is a Handler message code, not a request id.
     */
    private static final int REQUEST_CART_LIST = 1; // 获取列表数据
    private static final int MSG_UPDATE_QUANTITY = 10; // 修改数量消息
    private static final int REQUEST_UPDATE_QUANTITY = 2; // 更新数量
    private static final int REQUEST_CHECKOUT = 3; // 提交订单结算
    private static final int REQUEST_BATCH_DELETE = 4; // 删除选中项目
    private static final int REQUEST_DELETE_ITEM = 5; // 删除单项
    private static final int REQUEST_SWIPE_DELETE = 6; // 删除滑动项
    /**
     * Argument key for whether the toolbar gets a back button that finishes the host activity.
     */
    private static final String KEY_HAS_BACK = "key_hasback";
    @Bind(R.id.button_left)
    ImageButton mButtonLeft;
    @Bind(R.id.top_title)
    TextView mTopTitle;
    @Bind(R.id.tv_editor)
    CheckBox mTvEditor;
    @Bind(R.id.refreshList)
    RefreshRecyclerLayout mRefreshList;
    @Bind(R.id.cbSaveDefault_choice)
    CheckBox mCbSaveDefaultChoice;
    @Bind(R.id.layout_select_allchoice)
    LinearLayout mLayoutSelectAllchoice;
    @Bind(R.id.lable_goodsTotal_price)
    TextView mLableGoodsTotalPrice;
    @Bind(R.id.goodsTotal_price)
    TextView mGoodsTotalPrice;
    @Bind(R.id.yuePrice)
    TextView mYuePrice;
    @Bind(R.id.btn_settle)
    TextView mBtnSettle;
    @Bind(R.id.layout_cart_bottom)
    RelativeLayout mLayoutCartBottom;
    @Bind(R.id.layoutPrice)
    RelativeLayout mLayoutPrice;
    /**
     * Created in onVisible. From then on it owns the row list that every position in this class
     * indexes into.
     */
    private CartAdapter adapter;
    private boolean hasBack;
    /**
     * Read from the arguments in onCreate. It is null when the fragment comes from newInstance or
     * newInstanceWithBack.
     */
    private String skus;
    /**
     * Row index of the last quantity change or swipe. The delete responses use it to remove a row
     * or to re-insert one.
     */
    private int currentPosition;
    /**
     * Last result of calculateTotal, kept as a double so the converted figure is computed before
     * any truncation.
     */
    private double totalPrice;
    /**
     * Rows marked for purchase, which drive the total and checkout. toggleItemCheck only adds rows
     * whose product status and SKU status are both 1.
     */
    private List<ProductInfo> checkedProducts = new ArrayList<>();
    /**
     * Rows marked for deletion while the editor checkbox is on. The list is emptied each time edit
     * mode is entered.
     */
    private List<ProductInfo> editCheckedProducts = new ArrayList<>();
    /**
     * Row captured when a swipe starts. It is the single delete target, and it is put back into
     * the list if that delete fails.
     */
    private ProductInfo swipedProduct;
    /**
     * Quantity updates are posted here with a 300 ms delay, so a run of taps on one row sends one
     * request. The message carries the row position it was queued for in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_QUANTITY:
                    if (adapter != null) {
                        // The position was recorded when the message was queued 300 ms earlier,
                        // and it is read against the list as it stands now.
                        ProductInfo productInfo = adapter.getData().get(msg.arg1);
                        if (productInfo == null) {
                            showToast("亲，该商品不存在，或已下架!");
                            return;
                        }
                        // The quantity sent is whatever the row's size bean holds when the message
                        // fires, so the last of several quick taps is the value that reaches the
                        // server.
                        ProductInfo.ChoiceSizeBean sizeBean = productInfo.getChoiceSize();
                        Map<String, String> params = SignedApi.newParams();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("cartId", String.valueOf(productInfo.getCartId()));
                            json.put("productId", String.valueOf(productInfo.getProductId()));
                            json.put("skuId", String.valueOf(sizeBean.getSkuId()));
                            json.put("productQty", String.valueOf(sizeBean.getProductQty()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The ids and the quantity all go as strings inside one JSON value under
                        // the request key. This request id has no case in onResponseReceived
                        // beyond the shared handling of the loading and empty views.
                        params.put("request", json.toString());
                        request(REQUEST_UPDATE_QUANTITY, SignedApi.request("shop/api/v1/cart/update", params, OkResponse.class));
                    }
                    break;
            }
        }
    };

    /**
     * Every factory funnels into newInstanceWithBackAndSkus, so a fragment built this way always
     * has its arguments set.
     */
    public static CartFragment newInstance() {
        return newInstanceWithBackAndSkus(false, null);
    }

    public static CartFragment newInstanceWithSkus(String skus) {
        return newInstanceWithBackAndSkus(false, skus);
    }

    public static CartFragment newInstanceWithBack(boolean hasBack) {
        return newInstanceWithBackAndSkus(hasBack, null);
    }

    /**
     * The flags go into an arguments Bundle so the platform can restore them when it recreates the
     * fragment.
     */
    public static CartFragment newInstanceWithBackAndSkus(boolean hasBack, String skus) {
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HAS_BACK, hasBack);
        bundle.putString("key_skus", skus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be built through one of
        // the factories.
        hasBack = getArguments().getBoolean(KEY_HAS_BACK);
        skus = getArguments().getString("key_skus");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view setup and the first load happen here, once for each view that is created.
        onHidden();
    }

    private void onHidden() {
        setupToolbar();
        // The adapter must exist before loadCartList runs, because the list response is written
        // into it.
        onVisible();
        mBtnSettle.setText(R.string.to_settle);
        mBtnSettle.setOnClickListener(this);
        mCbSaveDefaultChoice.setOnClickListener(this);
        loadCartList(true);
        // The subscription is registered once per view and dropped in onDestroyView, which keeps
        // the two calls balanced when the view is recreated.
        EventBus.getDefault().register(this);
    }

    private void loadCartList(boolean isFirst) {
        Map<String, String> params = SignedApi.newParams();
        // Only the first load shows the loading indicator. Pull-to-refresh and event-driven
        // reloads load quietly.
        if (isFirst) {
            requestWithLoading(REQUEST_CART_LIST, SignedApi.request("shop/api/v1/cart/list", params, CartBean.class));
        } else {
            request(REQUEST_CART_LIST, SignedApi.request("shop/api/v1/cart/list", params, CartBean.class));
        }
    }

    private void onVisible() {
        mRefreshList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshList.setOnRefreshListener(this);
        adapter = new CartAdapter(new ArrayList<ProductInfo>());

        // Swipe support comes from the quick adapter's drag-and-swipe callback, attached to the
        // inner RecyclerView of the refresh layout.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRefreshList.getRefreshRecyclerView());
        adapter.enableSwipeItem();

        adapter.setClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the product detail screen and passes the product id as a string.
                ProductDetailActivity.start(getActivity(), String.valueOf(adapter.getItem(position).getProductId()));
            }
        });

        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int i) {
                // Saved when the swipe starts, so the delete request and any later re-insert still
                // have the product after the row leaves the list.
                swipedProduct = adapter.getItem(i);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // Remembered so that a failed delete can put the row back where it was.
                currentPosition = pos;
                requestCartAction(REQUEST_SWIPE_DELETE);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {

            }
        });
        mRefreshList.setAdapter(adapter);
    }

    private void setupToolbar() {
        if (hasBack) {
            setBackButton(R.mipmap.icon_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            // Without a back option the left button is hidden instead of getting a listener.
            findView(R.id.button_left).setVisibility(View.GONE);
        }
        mTvEditor = (CheckBox) findView(R.id.tv_editor);
        mTvEditor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 编辑分支（跟选择购买分支互斥）
                    mTvEditor.setText(getResources().getString(R.string.lable_cancel));
                    mLayoutPrice.setVisibility(View.GONE);
                    mLayoutSelectAllchoice.setVisibility(View.VISIBLE);
                    mBtnSettle.setText("删除");
                    // Removes the stale delete marks from the rows of the previous edit session.
                    // This must happen before the list is cleared, because clearing first would
                    // lose the references to those rows.
                    for (int i = 0; i < editCheckedProducts.size(); i++) {
                        editCheckedProducts.get(i).setEditCheck(false);
                    }
                    adapter.setEditMode(true);
                    editCheckedProducts.clear();
                } else {
                    // 选择购买分支（跟编辑互斥）
                    mTvEditor.setText(getResources().getString(R.string.editor));
                    mLayoutSelectAllchoice.setVisibility(View.GONE);
                    mLayoutPrice.setVisibility(View.VISIBLE);
                    mBtnSettle.setText(R.string.to_settle);
                    // Leaving edit mode keeps editCheckedProducts as it is; the list is emptied
                    // the next time edit mode is entered. Neither branch touches the purchase
                    // marks in checkedProducts.
                    adapter.setEditMode(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Binds the annotated fields to the view returned by the base class, through the generated
        // view binder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound and the EventBus subscription is dropped together, matching the
        // setup done in onViewCreated.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCartChangeEvent(ChainableBean event) {
        // Only this title triggers a reload. Any other ChainableBean posted on the bus is ignored
        // here.
        if (TextUtils.equals(event.getTitle(), "action_cart_change")) {
            loadCartList(false);
        }
    }

    @Override
    public void onResponseReceived(int requestId, Response response) {
        super.onResponseReceived(requestId, response);
        // The loading and empty views are cleared for every response, whatever request it answers,
        // before the per-request handling may show them again.
        hideLoading();
        hideEmptyView();
        switch (requestId) {
            case REQUEST_CART_LIST:
                // Stops the pull-to-refresh spinner whether the load succeeded or failed.
                mRefreshList.setRefreshing(false);
                if (!response.isSuccess()) {
                    showError(response);
                    return;
                }
                CartBean listResponse = (CartBean) response;
                // A missing data object, a missing product list and an empty list all lead to the
                // same empty view.
                if (listResponse.getData() == null || listResponse.getData().getProducts() == null || listResponse.getData().getProducts().isEmpty()) {
                    showEmptyView();
                    return;
                }
                setCartProducts(listResponse.getData().getProducts());
                break;
            case REQUEST_CHECKOUT:
                if (!response.isSuccess()) {
                    showToast(response.getErrorMessage());
                    return;
                }
                SettleBean settleResponse = (SettleBean) response;
                if (settleResponse.getData() != null) {
                    // The settlement data is passed on as a JSON string built by Gson. A success
                    // that carries null data opens nothing.
                    SettleActivity.startFrom(getActivity(), new Gson().toJson(settleResponse.getData()), 1);
                }
                break;
            case REQUEST_BATCH_DELETE:
                if (!response.isSuccess()) {
                    showToast(response.getErrorMessage());
                    return;
                } else {
                    CartManager.newInstance().refresh(getContext());
                    // A full reload with the loading indicator replaces the rows and, through
                    // setCartProducts, clears both selection lists.
                    loadCartList(true); // 刷新结果
                }
                break;
            case REQUEST_DELETE_ITEM:
                if (!response.isSuccess()) {
                    showToast(response.getErrorMessage());
                    return;
                } else {
                    CartManager.newInstance().refresh(getContext());
                    // Removes the row by its saved position, not by product, so currentPosition
                    // must still point at the deleted row.
                    adapter.remove(currentPosition);
                    if (adapter.getItemCount() <= 0) {
                        showEmptyView();
                    }
                }
                break;
            case REQUEST_SWIPE_DELETE:
                if (!response.isSuccess()) {
                    // On failure the swiped row goes back at its old position, because the swipe
                    // has already taken it off the list.
                    if(swipedProduct != null){
                        adapter.addData(currentPosition,swipedProduct);
                    }
                    showToast(response.getErrorMessage());
                    return;
                } else {
                    CartManager.newInstance().refresh(getContext());
                    // On success the row is already gone from the adapter, so only the selection
                    // lists and the total need updating.
                    checkedProducts.remove(swipedProduct);
                    editCheckedProducts.remove(swipedProduct);
                    updatePriceSummary();
                    showToast("删除成功");
                    if (adapter.getItemCount() <= 0) {
                        showEmptyView();
                    }
                }
                break;
        }
    }

    private void showEmptyView() {
        // Settling is disabled while the cart shows nothing. setCartProducts enables it again once
        // rows load.
        mBtnSettle.setEnabled(false);
        showRightIconButton(R.mipmap.base_ic_empty, R.string.cart_is_empty, R.string.look_other_place,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.start(getContext());
                    }
                });
    }

    @Override
    protected void onInvalidToken(int requestId, Response response) {
        super.onInvalidToken(requestId, response);
        TokenInvalidHandler.handleTokenInvalid(getContext());
    }

    /**
     * 设置列表数据
     */
    private void setCartProducts(List<ProductInfo> products) {
        // Copies each row's server quantity into its local count, so the two start out equal for
        // every loaded row.
        for (int i = 0; i < products.size(); i++) {
            ProductInfo.ChoiceSizeBean sizeBean = products.get(i).getChoiceSize();
            sizeBean.setLocalCount(sizeBean.getProductQty());
        }
        // The old selections refer to the previous row objects, so they are cleared, together with
        // the select-all box, before the new list goes in.
        checkedProducts.clear();
        editCheckedProducts.clear();
        mCbSaveDefaultChoice.setChecked(false);
        adapter.setNewData(products);
        // Rows are always present at this point, because an empty list goes to showEmptyView
        // instead of reaching this method.
        if (adapter.getItemCount() > 0) mBtnSettle.setEnabled(true);
        updatePriceSummary();
    }

    private void showError(Response response) {
        mBtnSettle.setEnabled(false);
        // The retry action on the error view reloads with the loading indicator.
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCartList(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_settle:
                // The editor checkbox decides the button's job: it settles in normal mode and
                // batch-deletes in edit mode.
                if (!mTvEditor.isChecked()) {
                    submitCheckout();
                    return;
                }
                requestCartAction(REQUEST_BATCH_DELETE);
                break;
            case R.id.cbSaveDefault_choice:
                // The checkbox has already toggled when the click arrives, so its new state is the
                // one applied to every row.
                selectAll(mCbSaveDefaultChoice.isChecked());
                updatePriceSummary();
                break;
        }
    }

    /**
     * 全选
     */
    private void selectAll(boolean isChecked) {
        // The list is rebuilt from scratch: checking leaves each row in it once, and unchecking
        // leaves it empty. Only the edit marks change here.
        editCheckedProducts.clear();
        List<ProductInfo> beans = adapter.getData();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ProductInfo productInfo = beans.get(i);
            productInfo.setEditCheck(isChecked);
            if (isChecked) {
                if (!editCheckedProducts.contains(productInfo)) {
                    editCheckedProducts.add(productInfo);
                }
            } else {
                if (editCheckedProducts.contains(productInfo)) {
                    editCheckedProducts.remove(productInfo);
                }
            }
        }
        // One full refresh redraws every row checkbox after the flags have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求删除购物车项目（批量删除选中项或删除当前单项）
     */
    private void requestCartAction(int requestId) {
        // A batch delete needs at least one edit-selected row. Any other id deletes the single row
        // held in swipedProduct, so swipedProduct must be set first.
        if (requestId == REQUEST_BATCH_DELETE) {
            if (editCheckedProducts.isEmpty()) {
                showToastRes(R.string.selected_delete_goods);
                return;
            }
            Map<String, String> params = SignedApi.newParams();
            JSONObject json = new JSONObject();
            // A batch delete sends the cart ids as a JSON array under cartIds.
            JSONArray selects = new JSONArray();
            for (int i = 0; i < editCheckedProducts.size(); i++) {
                selects.put(editCheckedProducts.get(i).getCartId());
            }
            try {
                json.put("cartIds", selects);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", json.toString());
            requestWithLoading(requestId, SignedApi.request("shop/api/v1/cart/list/delete", params, OkResponse.class));
        } else {
            Map<String, String> params = SignedApi.newParams();
            JSONObject json = new JSONObject();
            try {
                json.put("cartId", swipedProduct.getCartId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", json.toString());
            requestWithLoading(requestId, SignedApi.request("shop/api/v1/cart/delete", params, OkResponse.class));
        }
    }

    /**
     * 提交订单结算
     */
    private void submitCheckout() {
        // Checkout needs at least one row marked for purchase; without one, only a toast is shown.
        if (checkedProducts.isEmpty()) {
            showToastRes(R.string.selected_buy_goods);
            return;
        }
        Map<String, String> params = SignedApi.newParams();
        JSONArray jsonArray = new JSONArray();
        // Each marked row becomes one object holding its cart id, product id, SKU id and quantity,
        // in the order the rows were marked.
        for (int i = 0; i < checkedProducts.size(); i++) {
            JSONObject json = new JSONObject();
            ProductInfo product = checkedProducts.get(i);
            ProductInfo.ChoiceSizeBean sizeBean = product.getChoiceSize();
            try {
                json.put("cartId", product.getCartId());
                json.put("productId", product.getProductId());
                json.put("skuId", sizeBean.getSkuId());
                json.put("productQty", sizeBean.getProductQty());
                // A row whose fields fail to serialize is left out, and the rest of the request
                // still goes ahead.
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("products", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", json.toString());
        requestWithLoading(REQUEST_CHECKOUT, SignedApi.request("shop/api/v1/order/checkout", params, SettleBean.class));
    }

    @Override
    public void onViewClick(View view, int position) {
        switch (view.getId()) {
            case R.id.plus:
            case R.id.minus:
                // Plus and minus share one path, and the new quantity comes from the row's data,
                // not from which button was pressed.
                changeQuantity(position);
                break;
            case R.id.cb_selected:
                toggleItemCheck(position);
                break;
        }
    }

    /**
     * 编辑修改数量
     *
     * @param position 行位置
     */
    private void changeQuantity(int position) {
        if (adapter != null) {
            // A pending update is cancelled only when it belongs to the same row. A tap on another
            // row leaves it queued, and it still sends the row it was queued for.
            if (currentPosition == position && handler.hasMessages(MSG_UPDATE_QUANTITY)) {
                handler.removeMessages(MSG_UPDATE_QUANTITY);
            }
            currentPosition = position;
            // The total refreshes at once from the local data, while the server update waits for
            // the delay.
            updatePriceSummary();
            Message msg = new Message();
            msg.what = MSG_UPDATE_QUANTITY;
            msg.arg1 = position;
            // Example: taps on row 2 at 0, 100 and 200 ms each replace the pending message, so a
            // single update is sent at about 500 ms.
            handler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * 点击选中或取消选中事件
     *
     * @param position 行位置
     */
    private void toggleItemCheck(int position) {
        if (adapter != null) {
            ProductInfo productInfo = adapter.getData().get(position);
            // Edit mode toggles the delete mark on any row. Otherwise only purchasable rows can be
            // marked.
            if (mTvEditor.isChecked()) {
                productInfo.setEditCheck(!productInfo.isEditCheck());
                if (productInfo.isEditCheck()) {
                    if (!editCheckedProducts.contains(productInfo)) {
                        editCheckedProducts.add(productInfo);
                    }
                } else {
                    if (editCheckedProducts.contains(productInfo)) {
                        editCheckedProducts.remove(productInfo);
                    }
                }
                // The row's checkbox is set directly to match the new flag.
                CheckBox cbSelected = (CheckBox) adapter.getViewByPosition(mRefreshList.getRefreshRecyclerView(), position, R.id.cb_selected);
                cbSelected.setChecked(productInfo.isEditCheck());
                // Select-all follows the counts: with 5 rows, 5 marks checks it and 4 marks
                // unchecks it.
                updateSelectAllState(adapter.getData());
            } else {
                // A row whose product status or SKU status is not 1 can't be marked for purchase,
                // so a tap on it does nothing.
                if (productInfo.getProductStatus() != 1 || productInfo.getChoiceSize().getSkuStatus() != 1) {
                    return;
                }
                productInfo.setCheck(!productInfo.isCheck());
                if (productInfo.isCheck()) {
                    if (!checkedProducts.contains(productInfo)) {
                        checkedProducts.add(productInfo);
                    }
                } else {
                    if (checkedProducts.contains(productInfo)) {
                        checkedProducts.remove(productInfo);
                    }
                }
                CheckBox cbSelected = (CheckBox) adapter.getViewByPosition(mRefreshList.getRefreshRecyclerView(), position, R.id.cb_selected);
                cbSelected.setChecked(productInfo.isCheck());
                adapter.notifyItemChanged(position);
                updatePriceSummary();
            }
        }
    }

    private void updateSelectAllState(List<ProductInfo> products) {
        // An empty list with no marks also counts as all selected, because 0 equals 0.
        if (products.size() == editCheckedProducts.size()) {
            mCbSaveDefaultChoice.setChecked(true);
        } else {
            mCbSaveDefaultChoice.setChecked(false);
        }
    }

    /**
     * 更新价格合计
     */
    private void updatePriceSummary() {
        // With no purchase marks, the euro name and a rate of 1 are used, so the display shows the
        // euro name followed by 0.
        String logo = CoinEnum.EURO.getName();
        float rate = 1;
        if (checkedProducts != null && !checkedProducts.isEmpty()) {
            // The currency label and the exchange rate come from the first marked row.
            ProductInfo.ChoiceSizeBean sizeBean = checkedProducts.get(0).getChoiceSize();
            logo = sizeBean.getCurrencyLogo();
            rate = sizeBean.getExchangeRate();
        }
        totalPrice = calculateTotal();
        // The shown total drops the fraction, so 38.25 displays as 38.
        mGoodsTotalPrice.setText(logo + (int) totalPrice);
        if (TextUtils.equals(logo, CoinEnum.RMB.getName())) {
            mYuePrice.setVisibility(View.GONE);
        } else {
            mYuePrice.setVisibility(View.VISIBLE);
            // The converted amount is rounded up: 38.25 at rate 7.5 gives 286.875, which is shown
            // as 287.
            mYuePrice.setText("(约" + CoinEnum.RMB.getName() + ((int) Math.ceil(totalPrice * rate)) + ")");
        }
    }

    /**
     * 计算总价格
     */
    private double calculateTotal() {
        double total = 0;
        for (int i = 0; i < checkedProducts.size(); i++) {
            ProductInfo.ChoiceSizeBean sizeBean = checkedProducts.get(i).getChoiceSize();
            // Thousands separators are removed before parsing. For example, "12.75" at quantity 3
            // adds 38.25, and "1,299.50" at quantity 2 adds 2599.0. A price that still can't be
            // parsed throws NumberFormatException.
            total += Double.parseDouble(sizeBean.getShowPrice().replace(",", "")) * sizeBean.getProductQty();
        }
        return total;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading indicator.
        loadCartList(false);
    }

    @Override
    public void onLoadMore() {
        // No further page is requested, because the whole cart comes in one list call. This only
        // sets the list's load-more status.
        mRefreshList.setLoadMoreStatus(true, false);
    }
}
