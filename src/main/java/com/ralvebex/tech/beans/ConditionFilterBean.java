/*
 * Response body holding a list of ConditionFilterData entries, a key string and a needSaveGolab
 * flag. All members are plain fields with getters and setters, and there is no logic.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

public class ConditionFilterBean extends OkResponse {


    private List<ConditionFilterData> data;


    private String key;

    /**
     * A primitive, so it reads false until a setter or deserializer assigns it.
     */
    private boolean needSaveGolab;

    public boolean isNeedSaveGolab() {
        return needSaveGolab;
    }

    public void setNeedSaveGolab(boolean needSaveGolab) {
        this.needSaveGolab = needSaveGolab;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ConditionFilterData> getData() {
        return data;
    }

    public void setData(List<ConditionFilterData> data) {
        this.data = data;
    }



}
