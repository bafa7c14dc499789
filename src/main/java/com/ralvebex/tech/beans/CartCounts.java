/*
 * Response whose data is a single int, read through getData; it defaults to 0.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Number of pieces in the user's cart.
 */
public class CartCounts extends OkResponse {

    private int data;

    public int getData() {
        return data;
    }
}
