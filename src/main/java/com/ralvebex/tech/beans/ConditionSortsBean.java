/*
 * Response body wrapping a list of ConditionSortsData. The accessors are named getDatas and
 * setDatas, but the field is data.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

public class ConditionSortsBean extends OkResponse {


    private List<ConditionSortsData> data;

    public List<ConditionSortsData> getDatas() {
        return data;
    }

    public void setDatas(List<ConditionSortsData> datas) {
        this.data = datas;
    }


}
