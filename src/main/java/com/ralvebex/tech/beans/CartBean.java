/*
 * Response that nests the cart lines one level down: data is a CartWrap whose products list is
 * read through getProducts.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * The user's cart: one ProductInfo per line, with cartId and the chosen size in choiceSize.
 */
public class CartBean extends OkResponse {

    private CartWrap data;

    public CartWrap getData() {
        return data;
    }

    public static class CartWrap {
        private List<ProductInfo> products;

        public List<ProductInfo> getProducts() {
            return products;
        }
    }
}
