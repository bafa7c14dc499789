/*
 * Wraps the parcel list of an order in data, one LogisticData per parcel.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * The parcels of an order.
 */
public class LogisticBean extends OkResponse {

    private List<LogisticData> data;

    public List<LogisticData> getData() {
        return data;
    }
}
