/*
 * Response body wrapping a single OrderDetailInfo in its data field, with plain accessors.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

public class OrderDetailBean extends OkResponse {


    private OrderDetailInfo data;

    public OrderDetailInfo getData() {
        return data;
    }

    public void setData(OrderDetailInfo data) {
        this.data = data;
    }


}
