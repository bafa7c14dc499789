/*
 * Runs the checkout screen. It decodes a JSON settlement payload from the launching intent and
 * draws the address, goods, shipping, price and payment sections from it. The settle button sends
 * an order-create request when no order id is known; if the create response carries an order id,
 * that id goes to OrderManager to start payment. Choosing an address (request 100) or a shipping
 * method (101) in a child screen updates the local selection and posts a checkout request, whose
 * response replaces settleData and redraws every section. Payment success or failure opens the
 * result screen with the payable RMB amount and closes this screen.
 */
package com.ralvebex.tech.ui.activitys.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.ClearEditText;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.listener.OnViewClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.AddressData;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.beans.SettleBean;
import com.ralvebex.tech.beans.SettleData;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.manager.CartManager;
import com.ralvebex.tech.manager.pay.OrderManager;
import com.ralvebex.tech.ui.activitys.PayResultActivity;
import com.ralvebex.tech.ui.activitys.address.AddressListActivity;
import com.ralvebex.tech.ui.adapter.PayAdapter;
import com.ralvebex.tech.ui.adapter.SettleOrderAdapter;
import com.ralvebex.tech.ui.views.widget.ItemCardView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettleActivity extends BaseSwipeDismissActivity implements OrderManager.PayCallback
{

    /**
     * Uses from 0, so creating an order from a screen opened this way never refreshes the cart.
     */
    public static void start(Context context, String json){
        startFrom(context,json,0);
    }

    /**
     * The from value becomes fromType. Only the value 1 triggers the cart refresh and change event
     * after an order is created.
     */
    public static void startFrom(Context context, String json, int from){
        Intent intent = new Intent(context,SettleActivity.class);
        intent.putExtra("key_jsondata",json);
        intent.putExtra("key_from",from);
        context.startActivity(intent);
    }

    /**
     * These ids tag outgoing requests so onResponseReceived can tell the create reply from the
     * checkout reply.
     */
    private static final int REQUEST_CREATE_ORDER = 1;
    private static final int REQUEST_CHECKOUT     = 2;

    @Bind(R.id.iconLocation)
    ImageView mIconLocation;
    @Bind(R.id.receiver)
    TextView mReceiver;
    @Bind(R.id.receiverPhone)
    TextView mReceiverPhone;
    @Bind(R.id.receiveAddress)
    TextView mReceiveAddress;
    @Bind(R.id.editAddress)
    TextView mEditAddress;
    @Bind(R.id.layout_addressInfo)
    RelativeLayout mLayoutAddressInfo;
    @Bind(R.id.goodsList)
    NoScrollRecyclerView mGoodsList;
    @Bind(R.id.delivery_title)
    TextView mDeliveryTitle;
    @Bind(R.id.delivery_money)
    TextView mDeliveryMoney;
    @Bind(R.id.layoutSendRight)
    LinearLayout mLayoutSendRight;
    @Bind(R.id.layout_deliverymethod)
    RelativeLayout mLayoutDeliverymethod;
    @Bind(R.id.productMoney)
    ItemCardView mProductMoney;
    @Bind(R.id.freghtMoney)
    ItemCardView mFreghtMoney;
    @Bind(R.id.taxAdded)
    ItemCardView mTaxAdded;
    @Bind(R.id.exchangeRate)
    ItemCardView mExchangeRate;
    @Bind(R.id.orderTotalMoney)
    ItemCardView mOrderTotalMoney;
    @Bind(R.id.et_msg)
    ClearEditText mEtMsg;
    @Bind(R.id.totalMoney)
    TextView mTotalMoney;
    @Bind(R.id.layoutPrice)
    LinearLayout mLayoutPrice;
    @Bind(R.id.shipTips)
    TextView mShipTips;
    @Bind(R.id.btn_settle)
    Button   mBtnSettle;
    @Bind(R.id.payList)
    NoScrollRecyclerView    mPayList;
    @Bind(R.id.llyt_root)
    LinearLayout            mLlytRoot;
    @Bind(R.id.layoutPaymethod)
    LinearLayout            mLayoutPaymethod;
    @Bind(R.id.tips)
    TextView                Tips;

    /**
     * The payload currently shown. It is null when the intent carried no JSON, and it is replaced
     * by a checkout reply or by a create reply that has data.
     */
    private SettleData settleData;
    private OrderManager paymentManager;
    private PayAdapter payAdapter;

    /**
     * The address selection sent as addressId in both the create and checkout requests. It is set
     * from the payload or from the address picker's result.
     */
    private AddressData addressData;
    /**
     * The selected shipping method. setupShippingMethod reloads it from settleData every time it
     * runs, so a new choice must first be stored into settleData.
     */
    private SettleData.ShippingMethodBean shippingMethod;
    /**
     * Assigned only when the user taps a row in the payment list.
     */
    private SettleData.PayMethod payMethod;

    private int fromType;
    /**
     * The product list last read by setupGoodsList. submitOrder builds its products array from
     * this field.
     */
    private List<ProductInfo> productList;

    /**
     * Binding comes before readIntentData and refreshViews because the setup methods write into
     * the bound views. The payment manager is created last, since it is needed only once the
     * button is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        ButterKnife.bind(this);
        readIntentData();
        initToolbar();
        refreshViews();
        initPaymentManager();
    }

    private void initToolbar(){
        initTitleBar();
        setTitleRes(R.string.title_settle);
    }

    private void initPaymentManager(){
        paymentManager = new OrderManager(this,this);
    }

    /**
     * When no payload was decoded, nothing is drawn and every section keeps its layout defaults.
     * The address hint is not shown in that case either. setupShippingMethod and setupAddress also
     * set the shippingMethod and addressData selections as a side effect.
     */
    private void refreshViews(){

        if(settleData!=null) {

            setupShippingMethod();

            setupGoodsList();

            setupPrice();

            setupAddress();

            setupPayList();

        }
    }

    /**
     * Position 0 is highlighted first. Both the adapter's inner view listener and its row click
     * listener store the tapped method in payMethod and move the highlight, so a tap anywhere on a
     * row selects it.
     */
    private void setupPayList(){
        List<SettleData.PayMethod> payMethods = settleData.getPayMethods();
        if(settleData!=null&&payMethods!=null&&!payMethods.isEmpty()){
            mPayList.setLayoutManager(new LinearLayoutManager(this));
            payAdapter = new PayAdapter(payMethods);
            payAdapter.setSelectedPosition(0);
            mPayList.setAdapter(payAdapter);
            payAdapter.setListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view, int position) {
                    payMethod = payAdapter.getItem(position);
                    payAdapter.setSelectedPosition(position);
                }
            });
            payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    payMethod = payAdapter.getItem(position);
                    payAdapter.setSelectedPosition(position);
                }
            });
            mLayoutPaymethod.setVisibility(View.VISIBLE);
        }else{
            mLayoutPaymethod.setVisibility(View.GONE);
        }
    }

    /**
     * The amount is the currency logo joined to the freight value; for example, "$" and "5" show
     * as "$5".
     */
    private void setupShippingMethod(){
        shippingMethod = settleData.getShippingMethod();
        if(settleData!=null&&shippingMethod!=null){
            mDeliveryTitle.setText(shippingMethod.getShippingTitle());
            mDeliveryMoney.setText(shippingMethod.getCurrencyLogo()+shippingMethod.getFreight());
            // The description arrives with literal backslash-n pairs. Replacing them with real
            // line breaks makes the tip text wrap onto separate lines.
            mShipTips.setText(shippingMethod.getShippingDescription().replace("\\n","\n"));
            mLayoutDeliverymethod.setVisibility(View.VISIBLE);
        }else{
            mLayoutDeliverymethod.setVisibility(View.GONE);
        }
    }

    /**
     * An address with id 0 counts as no address and gets the add-address hint, the same as a null
     * address.
     */
    private void setupAddress(){
        if(settleData!=null){
            addressData = settleData.getAddress();
            if(addressData!=null&&addressData.getAddressId()!=0){
                showAddress();
            }else{
                showAddAddressHint();
            }
        }else{
            showAddAddressHint();
        }
    }

    /**
     * Shows the name, phone, and both address lines joined by a space. It also restores the views
     * and the location icon that showAddAddressHint hid or swapped.
     */
    private void showAddress(){
        mReceiver.setText(addressData.getConsigneeName());
        mReceiverPhone.setText(addressData.getConsigneePhone());
        mReceiveAddress.setText(addressData.getAddress()+" "+addressData.getAddress2());
        mReceiverPhone.setVisibility(View.VISIBLE);
        mReceiveAddress.setVisibility(View.VISIBLE);
        Tips.setVisibility(View.VISIBLE);
        mIconLocation.setVisibility(View.VISIBLE);
        mIconLocation.setImageResource(R.mipmap.icon_location);
        mEditAddress.setVisibility(View.VISIBLE);
    }

    /**
     * findViewById returns the same view bound to mIconLocation; its image becomes the add icon.
     * The address block stays clickable, so tapping the hint still opens the address list.
     */
    private void showAddAddressHint(){
        mReceiver.setText("亲，您还没有添加默认收货地址，点击添加!");
        ImageView imgTitle  = (ImageView) findViewById(R.id.iconLocation);
        imgTitle.setVisibility(View.VISIBLE);
        imgTitle.setImageResource(R.mipmap.icon_add_something);
        mEditAddress.setVisibility(View.GONE);
        mReceiverPhone.setVisibility(View.GONE);
        Tips.setVisibility(View.GONE);
        mReceiveAddress.setVisibility(View.GONE);
    }

    /**
     * The tax row is shown only when the tax string is non-null and not exactly "0". For example,
     * "0" hides it but "0.00" still shows it. Goods, freight and tax use the payload's currency
     * logo, while the order total and bottom total use the RMB name from CoinEnum.
     */
    private void setupPrice(){
        SettleData.PriceBean priceBean = settleData.getPrice();
        if(settleData!=null&&priceBean!=null){
            mProductMoney.setRightText(priceBean.getCurrencyLogo()+priceBean.getTotalCurrencyGoods());
            if(priceBean.getTotalCurrencyIva()!=null&&!TextUtils.equals(priceBean.getTotalCurrencyIva(),"0")){
                mTaxAdded.setVisibility(View.VISIBLE);
                mTaxAdded.setRightText(priceBean.getCurrencyLogo() + priceBean.getTotalCurrencyIva()); //消费税
            }else{
                mTaxAdded.setVisibility(View.GONE);
            }

            mFreghtMoney.setRightText(priceBean.getCurrencyLogo()+priceBean.getTotalCurrencyFreight()); //运费
            mExchangeRate.setRightText(priceBean.getExchangeRate()+"");
            mOrderTotalMoney.setRightText(CoinEnum.RMB.getName()+priceBean.getRmbAmountPayable());
            mTotalMoney.setText(CoinEnum.RMB.getName()+priceBean.getRmbAmountPayable());
            mLayoutPrice.setVisibility(View.VISIBLE);
        }else{
            mLayoutPrice.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created empty and then filled through setNewData with the payload's products.
     */
    private void setupGoodsList(){
        productList = settleData.getOrderProducts();
        if(settleData!=null&&productList!=null&&!productList.isEmpty()){
            mGoodsList.setLayoutManager(new LinearLayoutManager(this));
            SettleOrderAdapter adapter = new SettleOrderAdapter(null);
            mGoodsList.setAdapter(adapter);
            adapter.setNewData(settleData.getOrderProducts());
            mGoodsList.setVisibility(View.VISIBLE);
        }else {
            mGoodsList.setVisibility(View.GONE);
        }
    }

    /**
     * A missing or empty JSON extra leaves settleData null, and a missing from extra gives
     * fromType 0.
     */
    private void readIntentData(){
        String json = getIntent().getStringExtra("key_jsondata");
        fromType = getIntent().getIntExtra("key_from",0);
        if(!TextUtils.isEmpty(json)){
            settleData = new Gson().fromJson(json,SettleData.class);
        }
    }

    /**
     * Before the shipping picker opens, the check flags are synced to the current selection so the
     * serialized list shows it. The picker's result returns under code 101. The settle button
     * creates an order while there is no order id and pays the existing order once there is one.
     * With no payload at all, submitOrder stops at the address check.
     */
    @OnClick({R.id.layout_addressInfo, R.id.editAddress, R.id.layout_deliverymethod, R.id.btn_settle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_addressInfo:
                openAddressList();
                break;
            case R.id.editAddress:
                openAddressList();
                break;
            case R.id.layout_deliverymethod:
                if(settleData!=null) {
                    updateShippingChecks();
                    DeliveryMethodActivity.start(this,new Gson().toJson(settleData.getShippingMethods()),101);
                }
                break;
            case R.id.btn_settle:
                if(settleData==null||TextUtils.isEmpty(settleData.getOrderId())){
                    submitOrder();
                }else {
                    payOrder();
                }
                break;
        }
    }

    /**
     * Stops with a toast unless both an address and a shipping method are selected. It then posts
     * addressId, shippingId, the note text and the products.
     */
    private void submitOrder(){
        if(addressData==null){
            showToast("请填写收货地址");
            return;
        }else if(shippingMethod==null){
            showToast("请选择配送方式");
            return;
        }

        Map<String, String> params = SignedApi.newParams();
        JSONObject json = new JSONObject();
        try {
            json.put("addressId",addressData.getAddressId());
            json.put("shippingId",shippingMethod.getShippingId());
            json.put("note",mEtMsg.getText().toString());

            if(productList!=null){
                JSONArray productArray = new JSONArray();
                for(ProductInfo product:productList){
                    JSONObject p = new JSONObject();
                    // cartId is sent only when non-zero; an item with id 0 sends just productId,
                    // skuId and productQty.
                    if(product.getCartId()!=0){
                        p.put("cartId",product.getCartId());
                    }
                    p.put("productId",product.getProductId());
                    p.put("skuId",product.getSkuId());
                    p.put("productQty",product.getProductQty());
                    productArray.put(p);
                }
                json.put("products",productArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON body travels as one string under the "request" key of the signed
        // parameter map.
        params.put("request",json.toString());

        sendRequest(REQUEST_CREATE_ORDER, SignedApi.request("shop/api/v1/order/create", params, SettleBean.class));
    }

    /**
     * Marks the bean whose shippingId equals the current selection as checked and unchecks the
     * rest. With no selection or an empty list, the flags are left as they were.
     */
    private void updateShippingChecks(){
        List<SettleData.ShippingMethodBean> methodBeanList = settleData.getShippingMethods();
        if(settleData!=null&&shippingMethod!=null&&methodBeanList!=null&&!methodBeanList.isEmpty()){
            for(SettleData.ShippingMethodBean bean:methodBeanList){
                if(shippingMethod.getShippingId() == bean.getShippingId()){
                    bean.setCheck(true);
                }else{
                    bean.setCheck(false);
                }
            }
        }
    }

    /**
     * The picker's result arrives in onActivityResult under code 100.
     */
    private void openAddressList(){
        AddressListActivity.startForResult(this, 100);
    }

    /**
     * Pending requests are cancelled once a reply arrives. Both request types were sent with
     * SettleBean.class, which is why the cast to SettleBean is made on success.
     */
    @Override
    public void onResponseReceived(int requestId, Response response) {
        super.onResponseReceived(requestId, response);
        cancelRequests();
        switch (requestId){
            case REQUEST_CREATE_ORDER:
                if(response.isSuccess()){
                    SettleBean bean = (SettleBean) response;
                    if(bean.getData()!=null){
                        // Only screens opened with from 1 refresh the cart and post an
                        // action_cart_change event for EventBus subscribers.
                        if(fromType==1){
                            CartManager.newInstance().refresh(this);
                            EventBus.getDefault().post(new ChainableBean().setTitle("action_cart_change"));
                        }
                        // The create reply does not redraw the views. It only replaces settleData
                        // and may start payment.
                        loadSettleData(bean.getData());
                    }
                }else {
                    showToast(response.getErrorMessage());
                }
                break;
            case REQUEST_CHECKOUT:
                if(response.isSuccess()){
                    SettleBean bean = (SettleBean) response;
                    if(bean.getData()!=null){
                        settleData = bean.getData();
                        refreshViews();
                    }
                }else{
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Payment starts only when the reply carries an order id. From then on, the settle button pays
     * instead of creating a new order.
     */
    private void loadSettleData(SettleData settleData){
        this.settleData = settleData;
        if(!TextUtils.isEmpty(this.settleData.getOrderId())){
            payOrder();
        }
    }

    /**
     * 支付
     */
    private void payOrder(){
        // This activity was passed to OrderManager as its PayCallback, so the outcome comes back
        // through onPaySuccess or onPayFailed.
        paymentManager.startPay(settleData.getOrderId(),false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of a picker, leave the current
        // selections unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 100:
                    if(data!=null) {
                        // The new address is shown right away. A checkout request is then sent so
                        // the server can reprice for it.
                        addressData = ( AddressData) data.getSerializableExtra("key_addressdata");
                        if (addressData!= null && addressData.getAddressId()!= 0) {
                            showAddress();
                        } else {
                            showAddAddressHint();
                        }
                        requestCheckout();
                    }
                    break;
                case 101:
                    if(data!=null) {
                        // A missing position extra defaults to 0, which selects the first shipping
                        // method.
                        int position = data.getIntExtra("key_selelct_position",0);
                        selectShippingMethod(position);
                        requestCheckout();
                    }
                    break;
            }
        }
    }
    /**
     * 请求结算
     */
    private void requestCheckout(){
        // Unlike submitOrder, this request always includes cartId, even when it is 0. addressId
        // and shippingId are added only when they are selected. The reply replaces settleData and
        // redraws the screen, which also reloads both selections from the new data.
        if(settleData!=null&&settleData.getOrderProducts()!=null&&!settleData.getOrderProducts().isEmpty()){
            Map<String, String> params = SignedApi.newParams();
            JSONArray array = new JSONArray();
            for(int i=0;i<settleData.getOrderProducts().size();i++){
                JSONObject json = new JSONObject();
                ProductInfo product = settleData.getOrderProducts().get(i);
                // If a put fails for a product, array.put is skipped, so that product is left out
                // of the request.
                try {
                    json.put("cartId",product.getCartId());
                    json.put("productId",product.getProductId());
                    json.put("skuId",product.getSkuId());
                    json.put("productQty",product.getProductQty());
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject json = new JSONObject();
            try {
                json.put("products",array);
                if(addressData!=null){
                    json.put("addressId",addressData.getAddressId());
                }
                if(shippingMethod!=null) {
                    json.put("shippingId", shippingMethod.getShippingId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("request",json.toString());

            sendRequest(REQUEST_CHECKOUT, SignedApi.request("shop/api/v1/order/checkout", params, SettleBean.class));
        }else{
            showToast("没有找到结算信息");
        }
    }
    /**
     * 更新选定的配送方式
     * @param position
     */
    private void selectShippingMethod(int position){
        // The entry at position is checked and stored as the payload's shipping method, and every
        // other entry is unchecked. For example, position 1 of 3 checks index 1 and clears indexes
        // 0 and 2. A position outside the list clears every flag and leaves the stored method
        // unchanged. setupShippingMethod then reloads shippingMethod from settleData.
        List<SettleData.ShippingMethodBean> shippingMethodBeanList = settleData.getShippingMethods();
        if(settleData!=null&&shippingMethodBeanList!=null&&!shippingMethodBeanList.isEmpty()){
            for(int i=0;i<shippingMethodBeanList.size();i++){
                if(i == position){
                    shippingMethodBeanList.get(i).setCheck(true);
                    settleData.setShippingMethod(shippingMethodBeanList.get(i));
                }else{
                    shippingMethodBeanList.get(i).setCheck(false);
                }
            }
            setupShippingMethod();
        }
    }

    @Override
    public void onPaySuccess(String s) {
        SettleData.PriceBean bean = settleData.getPrice();
        if (bean != null) {
            MyApplicationLike.getInstance().setCurrentOrderVilidateTime(settleData.getExpireTime());
            PayResultActivity.launch(this,
                    paymentManager.getOrderId(),
                    "SUCCESS",
                    TextUtils.isEmpty(bean.getRmbAmountPayable()) ? 0 : Double.parseDouble(bean.getRmbAmountPayable()),
                    1);
        }
        finish();
    }

    /**
     * Mirrors onPaySuccess but reports "FAIL".
     */
    @Override
    public void onPayFailed(String s, String s1, String s2) {
        SettleData.PriceBean bean = settleData.getPrice();
        if (bean != null) {
            MyApplicationLike.getInstance().setCurrentOrderVilidateTime(settleData.getExpireTime());
            PayResultActivity.launch(this,
                    paymentManager.getOrderId(),
                    "FAIL",
                    TextUtils.isEmpty(bean.getRmbAmountPayable()) ? 0 : Double.parseDouble(bean.getRmbAmountPayable()),
                    1);
        }
        finish();
    }
}
