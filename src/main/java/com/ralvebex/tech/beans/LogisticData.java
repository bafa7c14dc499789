/*
 * Carries one parcel's carrier, number, product count, products and trace, all exposed through
 * getters only.
 */
package com.ralvebex.tech.beans;

import java.util.List;

/**
 * One parcel of an order: its carrier and number, the products in it and its trace, newest first.
 */
public class LogisticData {
    private String deliveryCompanyName;
    private String deliveryNumber;
    /**
     * Kept as sent; nothing here checks it against products.
     */
    private int totalQty;
    private List<ProductInfo> products;
    private List<TraceInfo> traces;

    public String getDeliveryCompanyName() {
        return deliveryCompanyName;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    public List<TraceInfo> getTraces() {
        return traces;
    }
}
