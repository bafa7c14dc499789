/*
 * Maps a response carrying an order id, a chosen shipping method and the list of available ones,
 * an address, currency, status, price totals, line items and payment methods into objects with
 * Gson. Nested static classes model the price, shipping and payment parts, and Gson can create
 * them without an outer instance. Annotated fields bind to keys of the same name, and unannotated
 * ones such as expireTime and all of PayMethod bind by their field names. Money values are kept as
 * strings and only exchangeRate is numeric, so any arithmetic needs explicit parsing. PriceBean
 * also offers static helpers that parse a price object or array from raw JSON text, optionally
 * picked out of an enclosing object by key.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills these fields from top-level keys of the parsed object, not from a nested data object
 * as the wallet beans do.
 */
public class SettleData extends OkResponse {
    /**
     * Has no SerializedName, so Gson reads it from the key expireTime. A missing key leaves it at
     * 0.
     */
    private long expireTime;
    @SerializedName("orderId")
    private String orderId;
    /**
     * Parsed independently of shippingMethods below, so this object is a separate instance, never
     * a reference to an entry of that list.
     */
    @SerializedName("shippingMethod")
    private ShippingMethodBean shippingMethod;
    @SerializedName("shippingMethods")
    private List<ShippingMethodBean> shippingMethods;
    @SerializedName("address")
    private AddressData address;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currencyLogo")
    private String currencyLogo;
    /**
     * Like totalQty, this stays 0 when its key is absent.
     */
    @SerializedName("orderStatus")
    private int orderStatus;
    @SerializedName("price")
    private PriceBean price;
    @SerializedName("totalQty")
    private int totalQty;
    @SerializedName("orderProducts")
    private List<ProductInfo> orderProducts;
    @SerializedName("payMethods")
    private List<PayMethod> payMethods;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<ShippingMethodBean> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(List<ShippingMethodBean> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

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

    public List<PayMethod> getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(List<PayMethod> payMethods) {
        this.payMethods = payMethods;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Implements Serializable, and all its fields are strings or primitives, so a parsed price can
     * be serialized as a whole.
     */
    public static class PriceBean implements Serializable {
        @SerializedName("currencyLogo")
        private String currencyLogo;
        /**
         * The only numeric price field. As a float it holds about seven significant decimal
         * digits.
         */
        @SerializedName("exchangeRate")
        private float exchangeRate;
        /**
         * Amounts stay strings exactly as sent. Nothing in this class converts or sums them.
         */
        @SerializedName("rmbAmountPayable")
        private String rmbAmountPayable;
        @SerializedName("rmbFreight")
        private String rmbFreight;
        @SerializedName("totalCurrencyFreight")
        private String totalCurrencyFreight;
        @SerializedName("totalCurrencyGoods")
        private String totalCurrencyGoods;
        @SerializedName("totalCurrencyIva")
        private String totalCurrencyIva;

        public String getTotalCurrencyIva() {
            return totalCurrencyIva;
        }

        public void setTotalCurrencyIva(String totalCurrencyIva) {
            this.totalCurrencyIva = totalCurrencyIva;
        }

        /**
         * Parses the whole text as one price object. Malformed JSON makes Gson throw here; the
         * keyed overload instead returns null when org.json fails.
         */
        public static PriceBean objectFromData(String str) {
            return new Gson().fromJson(str, PriceBean.class);
        }

        /**
         * Reads the value under key with org.json and hands that text to Gson. Invalid outer JSON
         * or a missing key returns null.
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
            // The anonymous TypeToken subclass keeps the ArrayList<PriceBean> type argument, which
            // erasure would otherwise drop, so Gson builds PriceBean items rather than maps.
            Type listType = new TypeToken<ArrayList<PriceBean>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        /**
         * Same as the keyed single-object helper, except that an org.json failure yields an empty
         * list rather than null, so callers can iterate the result directly.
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
            return new ArrayList<>();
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
     * shippingId is the only numeric field here and defaults to 0 when absent. freight stays a
     * string as sent.
     */
    public static class ShippingMethodBean implements Serializable {
        @SerializedName("currencyLogo")
        private String currencyLogo;
        @SerializedName("freight")
        private String freight;
        @SerializedName("shippingDescription")
        private String shippingDescription;
        @SerializedName("shippingId")
        private int shippingId;
        @SerializedName("shippingTitle")
        private String shippingTitle;
        @SerializedName("url")
        private String url;

        /**
         * Not annotated, so Gson would read it from a key named isCheck. Without that key it stays
         * false until setCheck changes it.
         */
        private boolean isCheck;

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

    /**
     * No field carries SerializedName, so Gson maps them by exact name. Renaming a field such as
     * payMethodChN stops it from being filled.
     */
    public static class PayMethod implements Serializable {

        private String icon;
        private String payMethodChN;
        private String payMethodDesc;
        /**
         * Defaults to 0 when its key is absent.
         */
        private int payMethodId;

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
}
