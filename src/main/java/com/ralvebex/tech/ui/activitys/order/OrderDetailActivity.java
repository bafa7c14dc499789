/*
 * Shows one order, identified by the id in the launching intent, and offers the actions its state
 * allows. onCreate binds the views, then loadOrderDetail sends a signed request, and
 * onResponseReceived dispatches each reply by request code. A successful detail is stored in
 * orderDetail, payMethods and rmbAmountPayable and spread over the status, price, address, product
 * and button sections. Paying runs from the pay button to showPayPopup, then onPayMethodSelected
 * and OrderManager.startPay, which reports back through onPaySuccess or onPayFailed. Those
 * callbacks read the stored detail, so a detail must already be bound. Confirming receipt,
 * cancelling, paying successfully and the end of the countdown all call loadOrderDetail again to
 * redraw the screen.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.manager.CountDownManager;
import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.base.BaseBean;
import com.ralvebex.tech.beans.AddressData;
import com.ralvebex.tech.beans.OrderDetailBean;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.beans.TraceInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.manager.pay.OrderManager;
import com.ralvebex.tech.ui.activitys.PayResultActivity;
import com.ralvebex.tech.ui.adapter.OrderProductAdapter;
import com.ralvebex.tech.ui.dialogs.PayPopupWindowView;
import com.ralvebex.tech.ui.views.widget.ItemCardView;
import com.ralvebex.tech.utils.DateUtils;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TimeFormatUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.ralvebex.tech.utils.ViewBlinker;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseSwipeDismissActivity implements
        OrderManager.PayCallback,
        PayPopupWindowView.PayMethodSelectListener {
    /**
     * Intent extra key for the order id. start() writes it and onCreate reads it into orderNo.
     */
    public static final String EXTRA_ORDER_NO = "orderno";
    /**
     * Request codes passed to sendRequest and requestWithLoading, then matched in
     * onResponseReceived to tell the three server calls apart, so they must stay distinct.
     */
    private static final int REQUEST_LOAD_DETAIL = 1;
    private static final int REQUEST_CONFIRM_RECEIVE = 3;
    private static final int REQUEST_CANCEL_ORDER = 9;
    /**
     * The bound fields are package-private because the generated binder assigns them directly;
     * making them private would break binding.
     */
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.tv_explain0)
    TextView mTvExplain0;
    @Bind(R.id.time_down)
    TextView mTimeDown;
    @Bind(R.id.tv_explain2)
    TextView mTvExplain2;
    @Bind(R.id.layout_special)
    LinearLayout mLayoutSpecial;
    @Bind(R.id.lasted_info)
    TextView mLastedInfo;
    @Bind(R.id.lasted_time)
    TextView mLastedTime;
    @Bind(R.id.layout_final_status)
    LinearLayout mLayoutFinalStatus;
    @Bind(R.id.ll_status)
    RelativeLayout mLlStatus;
    @Bind(R.id.iconLocation)
    ImageView mIconLocation;
    @Bind(R.id.receiver)
    TextView mReceiver;
    @Bind(R.id.receiverPhone)
    TextView mReceiverPhone;
    @Bind(R.id.receiveAddress)
    TextView mReceiveAddress;
    @Bind(R.id.address_divide)
    View mAddressDivide;
    @Bind(R.id.et_remark)
    TextView mEtRemark;
    @Bind(R.id.layout_addressInfo)
    RelativeLayout mLayoutAddressInfo;
    @Bind(R.id.goodsList)
    NoScrollRecyclerView mGoodsList;
    @Bind(R.id.deliveryValue)
    TextView mDeliveryValue;
    @Bind(R.id.deliveryTips)
    TextView mDeliveryTips;
    @Bind(R.id.productMoney)
    ItemCardView mProductMoney;
    @Bind(R.id.freghtMoney)
    ItemCardView mFreghtMoney;
    @Bind(R.id.taxAdded)
    ItemCardView mTaxAdded;
    @Bind(R.id.exchangeRate)
    ItemCardView mExchangeRate;
    @Bind(R.id.infactPay)
    TextView mInfactPay;
    @Bind(R.id.orderNo)
    TextView mOrderNoView;
    @Bind(R.id.orderCreateTime)
    TextView mOrderCreateTime;
    @Bind(R.id.btn_client)
    TextView mBtnClient;
    @Bind(R.id.btn_function1)
    TextView mBtnFunction1;
    @Bind(R.id.btn_function2)
    TextView mBtnFunction2;
    @Bind(R.id.layout_scroll)
    ScrollView mLayoutScroll;
    @Bind(R.id.parent)
    RelativeLayout mParent;
    /**
     * Order id from the launching intent, used for loading the detail, confirming receipt and
     * paying through the popup.
     */
    private String orderNo;
    private OrderProductAdapter productAdapter;
    private CountDownManager countDownManager;
    /**
     * Expiry timestamp of the order, compared with System.currentTimeMillis() in showStatusInfo to
     * decide whether the countdown is shown.
     */
    private long expireTime = 0L;
    /**
     * The last bound detail. The pay callbacks read its price and expiry, so they depend on a
     * successful load having happened first.
     */
    private OrderDetailInfo orderDetail;
    /**
     * Payable amount kept as the server's string. Each use parses it with Double.parseDouble and
     * treats null or empty as 0; a non-numeric string makes the parse throw.
     */
    private String rmbAmountPayable;
    private OrderManager payManager;
    /**
     * Replaced on each bind. showPayPopup returns without showing anything while this is null or
     * empty.
     */
    private List<OrderDetailInfo.PayMethod> payMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks the views up in the
        // inflated layout. It must also come before initView, which uses mGoodsList.
        setContentView(R.layout.activity_orderdetail);
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        initView();
        // payManager is created after the detail request is sent. It is only used from the pay
        // popup and the pay callbacks, and those need a bound detail first.
        loadOrderDetail();
        initPayManager();

    }

    private void loadOrderDetail() {
        // The order id is sent as a JSON object under the "path" parameter, alongside the
        // templated path containing {orderId}. The reply arrives in onResponseReceived under
        // REQUEST_LOAD_DETAIL.
        Map<String, String> params = SignedApi.newParams();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("path", jsonObject.toString());

        sendRequest(REQUEST_LOAD_DETAIL, SignedApi.request("shop/api/v1/order/{orderId}", params, OrderDetailBean.class));
    }

    private void initView() {
        // The loading indicator shown here is hidden in onResponseReceived when any response
        // arrives.
        showLoading();
        setTitleRes(R.string.orderdetail);
        if (productAdapter == null) {
            // The adapter starts with no data and receives the products later, through setNewData
            // in showProductsAndOrderNo.
            productAdapter = new OrderProductAdapter(null);
            productAdapter.setClickable(true);
        }
        mGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mGoodsList.setAdapter(productAdapter);
        countDownManager = CountDownManager.getInstance();
    }


    private void contactSeller() {

    }


    private void confirmReceive() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the detail load, the order id goes under the "request" parameter. On success the
        // response handler reloads the detail and posts a list-update event.
        params.put("request", jsonObject.toString());
        sendRequest(REQUEST_CONFIRM_RECEIVE,
                SignedApi.request("shop/api/v1/order/receive", params, OkResponse.class));
    }


    public static void start(Context context, String orderId) {
        // The id given here is what onCreate later reads into orderNo.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER_NO, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onInvalidToken(int requestCode, Response response) {
        super.onInvalidToken(requestCode, response);
        // The base class handling runs first, then TokenInvalidHandler is given this activity.
        TokenInvalidHandler.handleTokenInvalid(this);
    }

    @Override
    public void onResponseReceived(int requestCode, Response response) {
        super.onResponseReceived(requestCode, response);
        // Pending requests are cancelled and the loading indicator hidden for every response,
        // whatever its code or outcome.
        cancelRequests();
        hideLoading();

        switch (requestCode) {
            case REQUEST_LOAD_DETAIL:
                if (response.isSuccess()) {
                    OrderDetailInfo data = ((OrderDetailBean) response).getData();
                    // A successful reply without data is treated as a missing order, and an empty
                    // view with that message is shown instead of the detail.
                    if (data != null) {
                        bindOrderDetail(data, requestCode);
                    } else {
                        showEmptyView(getString(R.string.this_order_not_exsit));
                    }
                } else {
                    // A failed load shows the response error with a retry action; see
                    // showErrorDialog.
                    showErrorDialog(response);
                }
                break;

            case REQUEST_CONFIRM_RECEIVE:
                if (response.isSuccess()) {
                    loadOrderDetail();
                    // The event titled action_order_list_update lets EventBus subscribers refresh
                    // their order lists. The same event follows a successful cancel and a
                    // successful payment.
                    EventBus.getDefault().post(new BaseBean().setTitle("action_order_list_update"));
                } else {
                    showToast(response.getErrorMessage());
                }
                break;

            case REQUEST_CANCEL_ORDER:
                if (response.isSuccess()) {
                    loadOrderDetail();
                    EventBus.getDefault().post(new BaseBean().setTitle("action_order_list_update"));
                } else {
                    showToast(response.getErrorMessage());
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // payManager is only assigned in initPayManager, so it is null if onCreate stopped before
        // that call.
        if (payManager != null) {
            payManager.release();
        }

        // Cancels the CountDownManager instance whose listener showStatusInfo set, so its onFinish
        // no longer triggers reloads for this screen.
        countDownManager.cancel();
    }

    private void initPayManager() {
        payManager = new OrderManager(this, this);
    }

    private void showPayPopup() {
        // Without pay methods no popup is shown. This also covers the case where no detail has
        // been bound yet, because payMethods is only set in bindOrderDetail.
        if (payMethods == null || payMethods.isEmpty()) {
            return;
        }

        // 70% of the screen width: a screen 1080 px wide gives 756. The value is passed to the
        // popup together with WRAP_CONTENT for its other dimension.
        int menuHeight = (int) (ScreenUtils.getScreenWidth(this) * 0.7);

        PayPopupWindowView mView = new PayPopupWindowView(this,
                payMethods,
                TextUtils.isEmpty(rmbAmountPayable) ? 0d : Double.parseDouble(rmbAmountPayable),
                menuHeight,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The chosen method comes back through onPayMethodSelected. mParent only serves as the
        // anchor for centring the popup.
        mView.setPayMethodListener(this);
        mView.showAtLocation(mParent, Gravity.CENTER, 0, 0);
    }

    private void bindOrderDetail(final OrderDetailInfo orderDetail, int requestCode) {
        // The detail is stored first so later pay callbacks see it. showPriceInfo below refreshes
        // rmbAmountPayable, and updateActionButtons runs last so the buttons match the state just
        // shown.
        this.orderDetail = orderDetail;
        payMethods = orderDetail.getPayMethods();
        showStatusInfo(orderDetail);
        showPriceInfo(orderDetail);
        showAddressInfo(orderDetail);
        showProductsAndOrderNo(orderDetail);
        updateActionButtons(orderDetail);

        // Posted rather than run now, so the scroll happens after the new content has been laid
        // out and every reload returns the view to the top.
        mLayoutScroll.post(new Runnable() {
            @Override
            public void run() {
                mLayoutScroll.scrollTo(0, 0);

            }
        });
    }

    private void updateActionButtons(OrderDetailInfo orderDetail) {
        // Maps the server's code to a button set. Codes 1 and 2 both hide all three buttons, 3
        // shows cancel and pay, 4 shows confirm receipt, and any other value shows only the
        // contact button.
        switch (orderDetail.showWhichBtn()) {
            case 1:
                hideAllButtons(orderDetail);
                break;
            case 2:
                hideActionButtonsForStatus(orderDetail);
                break;
            case 3:
                showPayAndCancelButtons(orderDetail);
                break;
            case 4:
                showConfirmReceiveButton(orderDetail);
                break;
            default:
                showContactButton(orderDetail);
                break;
        }
    }

    private void hideAllButtons(OrderDetailInfo orderDetail) {
        mBtnClient.setVisibility(View.GONE);
        mBtnFunction1.setVisibility(View.GONE);
        mBtnFunction2.setVisibility(View.GONE);
    }

    private void showContactButton(final OrderDetailInfo orderDetail) {
        mBtnClient.setVisibility(View.VISIBLE);
        mBtnFunction1.setVisibility(View.GONE);
        mBtnFunction2.setVisibility(View.GONE);

        mBtnClient.setText(getString(R.string.contact_clinet));
        mBtnClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button blinks the tapped view for 1000 ms before acting on the
                // click.
                ViewBlinker.startBlink(v, 1000L);
                onContactClick(orderDetail);
            }
        });
    }


    private void onContactClick(final OrderDetailInfo orderDetail) {
        contactSeller();
    }


    private void showConfirmReceiveButton(final OrderDetailInfo orderDetail) {
        mBtnClient.setVisibility(View.GONE);
        mBtnFunction1.setVisibility(View.GONE);
        // Receipt confirmation reuses mBtnFunction2, the same view that carries the pay action in
        // state 3. Its text and listener are overwritten on each bind.
        mBtnFunction2.setVisibility(View.VISIBLE);

        mBtnFunction2.setText(getString(R.string.comfirmReceived));
        mBtnFunction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewBlinker.startBlink(v, 1000L);
                confirmReceive();
            }
        });
    }


    /**
     * mBtnFunction1 cancels the order, while mBtnFunction2 opens the pay popup instead of paying
     * directly. The listeners capture item, which is the detail bound at that moment.
     */
    private void showPayAndCancelButtons(final OrderDetailInfo item) {
        mBtnClient.setVisibility(View.GONE);
        mBtnFunction1.setVisibility(View.VISIBLE);
        mBtnFunction2.setVisibility(View.VISIBLE);

        mBtnFunction1.setText(getString(R.string.cancel_order));
        mBtnFunction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewBlinker.startBlink(v, 1000L);
                cancelOrder(item);
            }
        });

        mBtnFunction2.setText(getString(R.string.to_pay));
        mBtnFunction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewBlinker.startBlink(v, 1000L);
                showPayPopup();
            }
        });
    }

    /**
     * Takes the amount from item's own price, with null or empty treated as 0, and pays under
     * item's id. A null item does nothing. A null price still starts payment, just without setting
     * an amount first.
     */
    private void payOrder(OrderDetailInfo item) {
        if (item != null) {
            OrderDetailInfo.PriceBean price = item.getPrice();
            if (price != null) {
                payManager.setPayAmount(TextUtils.isEmpty(price.getRmbAmountPayable()) ? 0d : Double.parseDouble(price.getRmbAmountPayable()));
            }

            payManager.startPay(item.getOrderId(), true);
        }
    }


    private void hideActionButtonsForStatus(OrderDetailInfo orderDetail) {
        mBtnClient.setVisibility(View.GONE);
        mBtnFunction1.setVisibility(View.GONE);
        mBtnFunction2.setVisibility(View.GONE);
    }


    private void showPriceInfo(OrderDetailInfo orderDetail) {
        OrderDetailInfo.PriceBean price = orderDetail.getPrice();
        // A null price leaves every price view and rmbAmountPayable as they were after any earlier
        // bind.
        if (price != null) {
            rmbAmountPayable = price.getRmbAmountPayable();
            // The total payable gets the RMB name as a prefix. The goods, tax and freight rows get
            // the currency logo followed by the server's string.
            mInfactPay.setText(CoinEnum.RMB.getName() + rmbAmountPayable);

            mProductMoney.setRightText(price.getCurrencyLogo() + price.getTotalCurrencyGoods());
            mTaxAdded.setRightText(price.getCurrencyLogo() + price.getTotalCurrencyIva());
            mFreghtMoney.setRightText(price.getCurrencyLogo() + price.getTotalCurrencyFreight());

            // The exchange-rate row is shown only for a positive rate other than 1. A rate of 7.1
            // shows "7.1", while 1.0, 0 or a negative rate hides the row.
            if (price.getExchangeRate() != 1f && price.getExchangeRate() > 0) {
                mExchangeRate.setVisibility(View.VISIBLE);
                mExchangeRate.setRightText(String.valueOf(price.getExchangeRate()));
            } else {
                mExchangeRate.setVisibility(View.GONE);
            }
        }
    }

    private void showStatusInfo(final OrderDetailInfo orderDetail) {

        expireTime = orderDetail.getExpireTime();
        // The countdown branch needs both an expiry not yet passed by the device clock and order
        // status 1. Otherwise the last trace, if there is one, is shown instead.
        if (expireTime >= System.currentTimeMillis() && orderDetail.getOrderStatus() == 1) {
            mLayoutSpecial.setVisibility(View.VISIBLE);
            // While counting down, the arrow and the click-through are removed, so tapping the
            // status does nothing.
            findViewById(R.id.order_arrow_right).setVisibility(View.GONE);
            mLayoutFinalStatus.setVisibility(View.GONE);
            mLlStatus.setOnClickListener(null);
            mTvExplain2.setVisibility(View.VISIBLE);
            mTimeDown.setVisibility(View.VISIBLE);
            mTvExplain0.setText(getResources().getString(R.string.please));
            mTvExplain2.setText(getString(R.string.finish_pay));

            // CountDownManager receives the time left: expireTime less the server's current time.
            countDownManager.setDuration(expireTime - PreferenceUtils.getCurrentTime(this)).setListener(new CountDownManager.CountDownListener() {
                @Override
                public void onTick(long timer) {
                    // Above one hour the hour format is used. For example, 5,400,000 ms (90
                    // minutes) goes to formatHourMinuteSecondColon, while exactly 3,600,000 ms
                    // falls to formatMinuteSecondColon.
                    if (timer > 60 * 60 * 1000) {//大于1小时
                        mTimeDown.setText(TimeFormatUtils.formatHourMinuteSecondColon(timer));
                    } else {
                        mTimeDown.setText(TimeFormatUtils.formatMinuteSecondColon(timer));
                    }

                }

                @Override
                public void onFinish() {
                    // When the time runs out the detail is reloaded and rebound. Once expireTime
                    // has passed, the trace branch is taken instead.
                    loadOrderDetail();
                }

            }).start();

        } else {
            mLayoutSpecial.setVisibility(View.GONE);
            TraceInfo traceInfo = orderDetail.getLastTrace();
            if (traceInfo != null) {
                // Status -3 still shows the last trace, but without the arrow or the link to
                // logistics.
                if (orderDetail.getOrderStatus() == -3) {
                    findViewById(R.id.order_arrow_right).setVisibility(View.GONE);
                    mLlStatus.setOnClickListener(null);
                } else {
                    findViewById(R.id.order_arrow_right).setVisibility(View.VISIBLE);
                    mLlStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens LogisticsActivity with this order's id and the fixed argument
                            // "2".
                            LogisticsActivity.start(OrderDetailActivity.this, orderDetail.getOrderId(), "2");
                        }
                    });
                }
                mLayoutFinalStatus.setVisibility(View.VISIBLE);
                mLastedInfo.setText(traceInfo.getContext());
                mLastedTime.setText(traceInfo.getTime());
            } else {
                // Without a trace, the final-status block, the arrow and the click handler are all
                // removed, so none left over from an earlier bind remain.
                mLayoutFinalStatus.setVisibility(View.GONE);
                findViewById(R.id.order_arrow_right).setVisibility(View.GONE);
                mLlStatus.setOnClickListener(null);
            }
        }

        mOrderStatus.setText(orderDetail.getOrderStatusText());
        OrderDetailInfo.ShippingMethodBean shippingMethod = orderDetail.getShippingMethod();
        mDeliveryValue.setText(shippingMethod.getShippingTitle());
        if (!TextUtils.isEmpty(shippingMethod.getShippingDescription())) {
            // The server text contains a literal backslash followed by n, which is turned into a
            // real line break. When the description is null or empty, mDeliveryTips keeps whatever
            // text it already had.
            mDeliveryTips.setText(shippingMethod.getShippingDescription().replace("\\n", "\n"));
        }

    }


    private void showProductsAndOrderNo(final OrderDetailInfo orderDetail) {
        // setNewData replaces the adapter's list on each bind rather than adding to it.
        productAdapter.setNewData(orderDetail.getOrderProducts());
        mOrderNoView.setText("订单编号：" + orderDetail.getOrderId());
        // The Date constructor treats getSubmitTime as milliseconds since the epoch.
        mOrderCreateTime.setText("下单时间：" + DateUtils.formatDateTime(new Date(orderDetail.getSubmitTime())));

        findViewById(R.id.copyOrderNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewBlinker.startBlink(v, 1000L);
                // Copies the bare order id, not the prefixed label shown on screen, to the
                // clipboard.
                ClipboardUtils.copyToClipboard(OrderDetailActivity.this, orderDetail.getOrderId());
                showToast("订单编号已复制到粘贴板");
            }
        });
    }


    private void showAddressInfo(final OrderDetailInfo orderDetail) {
        AddressData address = orderDetail.getAddress();
        // A null address leaves the receiver fields unchanged. The two address lines are joined by
        // a single space.
        if (address != null) {
            mReceiver.setText("收货人：" + address.getConsigneeName());
            mReceiverPhone.setText(address.getConsigneePhone());
            mReceiveAddress.setText("收货地址: " + address.getAddress() + " " + address.getAddress2());
        }
        // The note view is hidden when the note is null or empty, and shown with the note's text
        // otherwise.
        if (TextUtils.isEmpty(orderDetail.getNote())) {
            mEtRemark.setVisibility(View.GONE);
        } else {
            mEtRemark.setVisibility(View.VISIBLE);
            mEtRemark.setText(orderDetail.getNote().toString());
        }
    }


    private void showErrorDialog(Response resp) {
        EmptyViewUtils.showResponseError(this, resp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry action reloads the detail with the same orderNo.
                loadOrderDetail();
            }
        });
    }

    @Override
    public void onPayMethodSelected(OrderDetailInfo.PayMethod method) {
        payWithMethod(method);
    }

    /**
     * A null method only shows a toast. Beyond that null check the method is not read: the amount
     * comes from rmbAmountPayable of the last bound price, and the order from orderNo.
     */
    private void payWithMethod(OrderDetailInfo.PayMethod method) {
        if (method == null) {
            showToast("请选择支付方式!");
            return;
        }


        payManager.setPayAmount(TextUtils.isEmpty(rmbAmountPayable) ? 0d : Double.parseDouble(rmbAmountPayable));
        payManager.startPay(orderNo, true);

    }

    @Override
    public void onPaySuccess(String payOrderNo) {
        // Reading orderDetail here depends on a bound detail, since payment only starts from the
        // popup opened by the pay button. The expiry is handed to the application instance, then
        // PayResultActivity is launched with the manager's order id, "SUCCESS", the parsed payable
        // amount and 3.
        OrderDetailInfo.PriceBean price = orderDetail.getPrice();
        if (price != null) {
            MyApplicationLike.getInstance().setCurrentOrderVilidateTime(orderDetail.getExpireTime());
            PayResultActivity.launch(this, payManager.getOrderId(), "SUCCESS", TextUtils.isEmpty(price.getRmbAmountPayable()) ? 0d : Double.parseDouble(price.getRmbAmountPayable()), 3);
        }

        //刷新列表
        loadOrderDetail();
        EventBus.getDefault().post(new BaseBean().setTitle("action_order_list_update"));
    }

    @Override
    public void onPayFailed(String payOrderNo, String errCode, String errMsg) {
        // Does the same launch as success but with "FAIL", and neither reloads nor posts an event.
        OrderDetailInfo.PriceBean price = orderDetail.getPrice();
        if (price != null) {
            MyApplicationLike.getInstance().setCurrentOrderVilidateTime(orderDetail.getExpireTime());
            PayResultActivity.launch(this, payManager.getOrderId(), "FAIL", TextUtils.isEmpty(price.getRmbAmountPayable()) ? 0d : Double.parseDouble(price.getRmbAmountPayable()), 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cancelOrder(OrderDetailInfo item) {
        // A null item sends nothing. Unlike the other calls this one uses requestWithLoading, and
        // its reply is handled in the REQUEST_CANCEL_ORDER case, which reloads on success and
        // shows the server's message on failure.
        if (item != null) {
            Map<String, String> params = SignedApi.newParams();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", item.getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request", jsonObject.toString());
            requestWithLoading(REQUEST_CANCEL_ORDER, SignedApi.request("shop/api/v1/order/cancel", params, OkResponse.class));
        }
    }

}
