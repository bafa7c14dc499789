/*
 * Response body wrapping a single ProductInfo in its data field, with plain accessors.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

public class ProductDetailBean extends OkResponse {


    private ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }


}
