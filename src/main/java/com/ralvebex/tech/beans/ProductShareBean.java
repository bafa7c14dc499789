/*
 * Response type whose only own field, data, holds a ProductShareData payload on top of OkResponse.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

public class ProductShareBean extends OkResponse {

    private ProductShareData data;

    public ProductShareData getData() {
        return data;
    }

    public void setData(ProductShareData data) {
        this.data = data;
    }

}
