/*
 * Order detail read from JSON with Gson: id, status, timestamps, note, address, refund fields,
 * currency, a price breakdown, the chosen and offered shipping methods, payment methods and the
 * product list. Three nested Serializable types carry the price breakdown, one shipping option and
 * one payment option. PriceBean also has static helpers that parse it from JSON text, either the
 * whole text or the value under one key. showWhichBtn and getStatusText derive a button code and a
 * fixed label from orderStatus alone; neither reads the orderStatusText field.
 */
package com.ralvebex.tech.beans;

import android.text.TextUtils;

import com.bririvan.cc.common.bean.OkResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailInfo extends OkResponse {


    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderProducts")
    private List<ProductInfo> orderProducts;

    @SerializedName("submitTime")
    private long submitTime;

    private TraceInfo lastTrace;
    @SerializedName("expireTime")
    private long expireTime;
    @SerializedName("note")
    private String note;


    @SerializedName("address")
    private AddressData address;

    /**
     * Refund fields are primitive ints, so a missing key leaves refundId and refundStatus at 0.
     */
    @SerializedName("refundId")
    private int refundId;
    @SerializedName("refundStatus")
    private int refundStatus;
    @SerializedName("refundStatusText")
    private String refundStatusText;

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusText() {
        return refundStatusText;
    }

    public void setRefundStatusText(String refundStatusText) {
        this.refundStatusText = refundStatusText;
    }

    @SerializedName("currency")
    private String currency;
    @SerializedName("currencyLogo")
    private String currencyLogo;


    @SerializedName("orderStatus")
    private int orderStatus;

    @SerializedName("orderStatusText")
    private String orderStatusText;

    @SerializedName("price")
    private PriceBean price;

    /**
     * shippingMethod holds the single chosen option, and shippingMethods below holds the list of
     * options. The two are separate fields, and nothing here keeps them in step.
     */
    @SerializedName("shippingMethod")
    private ShippingMethodBean shippingMethod;

    @SerializedName("shippingMethods")
    private List<ShippingMethodBean> shippingMethods;

    public List<ShippingMethodBean> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(List<ShippingMethodBean> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    @SerializedName("totalQty")
    private int totalQty;


    public List<PayMethod> getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(List<PayMethod> payMethods) {
        this.payMethods = payMethods;
    }

    @SerializedName("payMethods")
    private List<PayMethod> payMethods;


    public AddressData getAddress() {
        return address;
    }

    public void setAddress(AddressData address) {
        this.address = address;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyLogo() {
        return currencyLogo;
    }

    public void setCurrencyLogo(String currencyLogo) {
        this.currencyLogo = currencyLogo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public ShippingMethodBean getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(ShippingMethodBean shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public List<ProductInfo> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(List<ProductInfo> orderProducts) {
        this.orderProducts = orderProducts;
    }


    /**
     * Amounts are held as strings. Only totalCurrencyPayable does arithmetic on them, and it accepts
     * decimal amounts.
     */
    public static class PriceBean implements Serializable {

        @SerializedName("currencyLogo")
        private String currencyLogo;
        /**
         * The only numeric field in PriceBean; every other amount is held as a string.
         */
        @SerializedName("exchangeRate")
        private float exchangeRate;
        @SerializedName("rmbAmountPayable")
        private String rmbAmountPayable;
        @SerializedName("rmbFreight")
        private String rmbFreight;
        @SerializedName("totalCurrencyFreight")
        private String totalCurrencyFreight;
        @SerializedName("totalCurrencyGoods")
        private String totalCurrencyGoods;


        public String getTotalCurrencyIva() {
            return totalCurrencyIva;
        }

        public void setTotalCurrencyIva(String totalCurrencyIva) {
            this.totalCurrencyIva = totalCurrencyIva;
        }

        @SerializedName("totalCurrencyIva")
        private String totalCurrencyIva;


        /**
         * If goods is empty, freight is returned as is; if freight is empty, goods is returned as
         * is. Either may be null or "". Otherwise both are parsed as decimals and summed. Example:
         * "120" and "15" give "135"; "12.5" and "3.25" give "15.75". Text that is not a number
         * throws NumberFormatException. totalCurrencyIva is not included.
         */
        public String totalCurrencyPayable() {
            return TextUtils.isEmpty(totalCurrencyGoods) ? totalCurrencyFreight : TextUtils.isEmpty(totalCurrencyFreight) ? totalCurrencyGoods : new BigDecimal(totalCurrencyGoods).add(new BigDecimal(totalCurrencyFreight)).toPlainString();
        }

        @SerializedName("rmbRefundAmount")
        private String rmbRefundAmount;

        public String getRmbRefundAmount() {
            return rmbRefundAmount;
        }

        public void setRmbRefundAmount(String rmbRefundAmount) {
            this.rmbRefundAmount = rmbRefundAmount;
        }

        /**
         * Parses the whole string as one PriceBean. Gson parse errors are not caught here.
         */
        public static PriceBean objectFromData(String str) {

            return new Gson().fromJson(str, PriceBean.class);
        }

        /**
         * Reads the value under key from a JSON object as text and parses that text as a
         * PriceBean. A JSONException, from bad JSON or a missing key, is printed and null is
         * returned. Gson errors still propagate.
         */
        public static PriceBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PriceBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<PriceBean> arrayPriceBeanFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic type ArrayList<PriceBean>, so
            // Gson builds PriceBean elements rather than generic maps.
            Type listType = new TypeToken<ArrayList<PriceBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same lookup by key as the single-object variant, but on a JSONException it returns an
         * empty ArrayList instead of null.
         */
        public static List<PriceBean> arrayPriceBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<PriceBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getCurrencyLogo() {
            return currencyLogo;
        }

        public void setCurrencyLogo(String currencyLogo) {
            this.currencyLogo = currencyLogo;
        }

        public float getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(float exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getRmbAmountPayable() {
            return rmbAmountPayable;
        }

        public void setRmbAmountPayable(String rmbAmountPayable) {
            this.rmbAmountPayable = rmbAmountPayable;
        }

        public String getRmbFreight() {
            return rmbFreight;
        }

        public void setRmbFreight(String rmbFreight) {
            this.rmbFreight = rmbFreight;
        }

        public String getTotalCurrencyFreight() {
            return totalCurrencyFreight;
        }

        public void setTotalCurrencyFreight(String totalCurrencyFreight) {
            this.totalCurrencyFreight = totalCurrencyFreight;
        }

        public String getTotalCurrencyGoods() {
            return totalCurrencyGoods;
        }

        public void setTotalCurrencyGoods(String totalCurrencyGoods) {
            this.totalCurrencyGoods = totalCurrencyGoods;
        }
    }

    /**
     * One shipping option. freight is text, not a number, and url has no rule attached to it here.
     */
    public static class ShippingMethodBean implements Serializable {
        @SerializedName("shippingId")
        private int shippingId;
        @SerializedName("shippingTitle")
        private String shippingTitle;
        @SerializedName("shippingDescription")
        private String shippingDescription;
        /**
         * Not annotated, so Gson maps it from a JSON key named isCheck if one is present;
         * otherwise it stays false until setCheck is called.
         */
        private boolean isCheck;
        @SerializedName("freight")
        private String freight;
        @SerializedName("currencyLogo")
        private String currencyLogo;
        @SerializedName("url")
        private String url;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getCurrencyLogo() {
            return currencyLogo;
        }

        public void setCurrencyLogo(String currencyLogo) {
            this.currencyLogo = currencyLogo;
        }

        public String getShippingTitle() {
            return shippingTitle;
        }

        public void setShippingTitle(String shippingTitle) {
            this.shippingTitle = shippingTitle;
        }

        public String getShippingDescription() {
            return shippingDescription;
        }

        public void setShippingDescription(String shippingDescription) {
            this.shippingDescription = shippingDescription;
        }

        public int getShippingId() {
            return shippingId;
        }

        public void setShippingId(int shippingId) {
            this.shippingId = shippingId;
        }
    }

    public static class PayMethod implements Serializable {
        private String icon;
        private boolean isCheck;
        private String payMethodChN;
        private String payMethodDesc;
        private int payMethodId;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPayMethodChN() {
            return payMethodChN;
        }

        public void setPayMethodChN(String payMethodChN) {
            this.payMethodChN = payMethodChN;
        }

        public String getPayMethodDesc() {
            return payMethodDesc;
        }

        public void setPayMethodDesc(String payMethodDesc) {
            this.payMethodDesc = payMethodDesc;
        }

        public int getPayMethodId() {
            return payMethodId;
        }

        public void setPayMethodId(int payMethodId) {
            this.payMethodId = payMethodId;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public TraceInfo getLastTrace() {
        return lastTrace;
    }

    public void setLastTrace(TraceInfo lastTrace) {
        this.lastTrace = lastTrace;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    /**
     * 是否显示操作按钮，以及显示哪个按钮
     */
    public int showWhichBtn() {
        // Mapping: -3 and -1 give 1; 1 gives 3; 2, 3, 5 and 6 give 2; 4, 41 and 42 give 4; 33 and
        // 73 give 5. Every other status, such as -2, 21, 31, 32, 34, 71 or 72, gives 6. Example:
        // orderStatus 41 gives 4.
        switch (orderStatus) {
            case -3:
            case -1:
                return 1;
            case 1:
                return 3;
            case 2:
            case 3:
            case 5:
            case 6:
                return 2;
            case 4:
            case 41:
            case 42:
                return 4;
            case 33:
            case 73:
                return 5;
            default:
                return 6;
        }

    }

    public String getStatusText() {
        // The label comes from a fixed table keyed by orderStatus, not from the server's
        // orderStatusText. Statuses 3 and 34 share the same label. Any code not listed returns "",
        // including 4, 41, 42 and 73, which showWhichBtn still maps to button codes.
        switch (orderStatus) {
            case -3:
                return "已取消";
            case -2:
                return "已退款";
            case -1:
                return "订单关闭";
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "备货中";
            case 5:
                return "待评价";
            case 6:
                return "交易完成";
            case 21:
                return "付款待确认";
            case 31:
                return "备货成功";
            case 32:
                return "再次备货";
            case 33:
                return "备货失败";
            case 71:
                return "申请退款";
            case 72:
                return "拒绝退款";
            case 34:
                return "备货中";
            default:
                return "";
        }
    }


}
