/*
 * Drives one payment at a time in three steps. First, startPay posts the order id and amount to
 * the pay-parameter endpoint. Then netCallback turns the answer into a PayReq for the pay app.
 * Finally, payResultReceiver maps the app's result broadcast to success, cancel or failure on the
 * PayCallback. The receiver is registered only after the request reaches the pay app, and it is
 * unregistered on every result, on each new startPay and on release. setPayAmount has to come
 * before startPay, because the amount is read when the request is built.
 */
package com.ralvebex.tech.manager.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.manager.AppConstants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order through the pay app's open SDK: asks the server for the order's pay parameters,
 * hands them to the pay app, and reports its answer (which WXPayEntryActivity broadcasts as
 * ACTION_WXPAY_RESP) to the PayCallback. Without the pay app, or when the server refuses, the order
 * stays unpaid and onPayFailed is called.
 */
public class OrderManager {

    /**
     * Only one request id is ever sent, so onResponse does not look at requestId.
     */
    private static final int REQUEST_PAY_PARAMS = 1;

    private Context context;
    private PayCallback callback;
    private NetManager netManager;
    /**
     * Set by startPay and read by both callbacks. A result that arrives after a newer startPay is
     * therefore reported under the newer id.
     */
    private String orderId;
    /**
     * Stays 0 until setPayAmount is called; startPay sends whatever value is here.
     */
    private double payAmount;

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so one payment yields at most one result; later broadcasts are
            // not received.
            stopWaiting();
            if (callback == null) {
                return;
            }
            // Defaults to ERR_COMM when the broadcast has no errCode, so a bare failure still
            // carries a code.
            int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
            // isSuccess alone decides success, whatever errCode says. A missing flag counts as not
            // successful.
            if (intent.getBooleanExtra("isSuccess", false)) {
                callback.onPaySuccess(orderId);
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onPayCancelled(orderId);
            } else {
                callback.onPayFailed(orderId, String.valueOf(errCode), intent.getStringExtra("errStr"));
            }
        }
    };

    public OrderManager(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * The order being paid, the one handed to startPay.
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param showLoading shows the loading dialog while the pay parameters are fetched
     */
    public void startPay(String orderId, boolean showLoading) {
        // Stored before anything else, so every callback of this attempt reports this id.
        this.orderId = orderId;
        // Drops any receiver left from an earlier attempt, so its late result cannot reach the
        // callback.
        stopWaiting();
        // SignedApi gives the base parameters, and the order data goes in as one JSON string under
        // request.
        Map<String, String> params = SignedApi.newParams();
        JSONObject request = new JSONObject();
        // put throws only for a null key or a non-finite double. A NaN or infinite payAmount is
        // the case that lands in the catch, and the request is then sent without payAmount.
        try {
            request.put("orderId", orderId);
            request.put("payAmount", payAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", request.toString());
        if (showLoading) {
            // Both branches send the same request under REQUEST_PAY_PARAMS; only the loading
            // dialog differs.
            getNetManager().requestWithLoading(REQUEST_PAY_PARAMS,
                    SignedApi.request("shop/api/v1/pay/wxpay", params, PayParamsBean.class));
        } else {
            getNetManager().request(REQUEST_PAY_PARAMS,
                    SignedApi.request("shop/api/v1/pay/wxpay", params, PayParamsBean.class));
        }
    }

    /**
     * Created lazily on first use, with netCallback as its listener and the context's class name
     * as its tag. release frees it only if it was created.
     */
    private NetManager getNetManager() {
        if (netManager == null) {
            netManager = new NetManager(context, netCallback, context.getClass().getName());
        }
        return netManager;
    }

    private NetCallback netCallback = new NetCallback() {
        @Override
        public void onResponse(int requestId, Response response) {
            // After release the answer is ignored and the pay app is never opened.
            if (callback == null) {
                return;
            }
            // A failed response and a successful one without data both end in onPayFailed, with
            // the server's code and message.
            if (!response.isSuccess() || ((PayParamsBean) response).getData() == null) {
                callback.onPayFailed(orderId, String.valueOf(response.code), response.getErrorMessage());
                return;
            }
            PayParams data = ((PayParamsBean) response).getData();
            // A new API object is made for each answer and registered with WECHAT_KEY before the
            // request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.WECHAT_KEY), false);
            api.registerApp(context.getString(R.string.WECHAT_KEY));
            PayReq req = new PayReq();
            // Each field is passed on exactly as received; nothing here checks or changes it.
            req.appId = data.appId;
            req.partnerId = data.partnerId;
            req.prepayId = data.prepayId;
            req.packageValue = data.packageValue;
            req.nonceStr = data.nonceStr;
            req.timeStamp = data.timeStamp;
            req.sign = data.sign;
            // The receiver is registered only when sendReq reports the request went out, so a
            // failed hand-off never leaves it listening.
            if (api.sendReq(req)) {
                // the pay app's answer comes back through WXPayEntryActivity's broadcast
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .registerReceiver(payResultReceiver, new IntentFilter(AppConstants.WXPAY_RESP_ACTION));
            } else {
                // ERR_UNSUPPORT reports that the pay app could not take the request, for example
                // when it is not installed.
                callback.onPayFailed(orderId, String.valueOf(BaseResp.ErrCode.ERR_UNSUPPORT),
                        context.getString(R.string.pay_app_unavailable));
            }
        }
    };

    private void stopWaiting() {
        // LocalBroadcastManager ignores an unregister for a receiver it does not hold, so this can
        // run whether or not a payment is pending. Registration and unregistration both use the
        // application context's instance.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(payResultReceiver);
    }

    /**
     * Stops listening: no callback is made after this.
     */
    public void release() {
        // callback is cleared first, so a result that arrives during the rest of release is
        // dropped.
        callback = null;
        stopWaiting();
        if (netManager != null) {
            netManager.release();
        }
    }

    /**
     * Only onPayFailed must be implemented. Success does nothing by default, and cancel falls back
     * to failure.
     */
    public interface PayCallback {
        default void onPaySuccess(String orderId) {
        }

        void onPayFailed(String orderId, String errCode, String errMsg);

        /**
         * The user left the pay app without paying; by default the same as a failure.
         */
        default void onPayCancelled(String orderId) {
            // errMsg is null on this path, so implementations cannot count on a message.
            onPayFailed(orderId, String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL), null);
        }
    }

    /**
     * The server's answer to shop/api/v1/pay/wxpay: what the pay app needs to pay the order.
     */
    public static class PayParamsBean extends OkResponse {
        private PayParams data;

        public PayParams getData() {
            return data;
        }
    }

    /**
     * netCallback copies these public fields one to one into the PayReq.
     */
    public static class PayParams {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
