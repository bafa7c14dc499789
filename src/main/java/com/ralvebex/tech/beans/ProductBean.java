/*
 * Nests one page of search results as data, holding total and products.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * One page of a product search: the products of the page and the number of all matches.
 */
public class ProductBean extends OkResponse {

    private ProductListWrap data;

    public ProductListWrap getData() {
        return data;
    }

    public static class ProductListWrap {
        /**
         * Counts all matches, not the size of products. Comparing it with the number already
         * loaded tells whether more pages remain.
         */
        private long total;
        private List<ProductInfo> products;

        public long getTotal() {
            return total;
        }

        public List<ProductInfo> getProducts() {
            return products;
        }
    }
}
