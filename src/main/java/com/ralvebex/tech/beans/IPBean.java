/*
 * Carries one string answer in data, read only through getData.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Host (and port) the API is to be reached at, e.g. "10.0.0.5:8080".
 */
public class IPBean extends OkResponse {

    private String data;

    public String getData() {
        return data;
    }
}
