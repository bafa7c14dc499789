/*
 * Response whose data is a single string, read through getData with no setter.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Answer of collecting a product; data is the new collection id.
 */
public class CollectionBean extends OkResponse {

    private String data;

    public String getData() {
        return data;
    }
}
