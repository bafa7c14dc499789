/*
 * Nests one page of orders as data, then orders, each an OrderDetailInfo. Either level may be null
 * when the answer leaves it out.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListBean extends OkResponse {

    private OrderListWrap data;

    public OrderListWrap getData() {
        return data;
    }

    public static class OrderListWrap {
        private List<OrderDetailInfo> orders;

        public List<OrderDetailInfo> getOrders() {
            return orders;
        }
    }
}
