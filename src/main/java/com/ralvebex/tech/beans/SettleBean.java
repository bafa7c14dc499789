/*
 * Response type extending OkResponse whose only own field, data, holds a SettleData payload.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

public class SettleBean extends OkResponse {

    private SettleData data;

    public SettleData getData() {
        return data;
    }

    public void setData(SettleData data) {
        this.data = data;
    }

}
