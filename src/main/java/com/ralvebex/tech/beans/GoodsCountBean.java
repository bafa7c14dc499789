/*
 * Response whose data is a single int count, read through getData; it defaults to 0.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Number of products that match the filter conditions sent.
 */
public class GoodsCountBean extends OkResponse {

    private int data;

    public int getData() {
        return data;
    }
}
