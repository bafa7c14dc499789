/*
 * Response whose data is a list of BankInfo, read through getData with no setter.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * The institution's bank cards.
 */
public class BankInfoBean extends OkResponse {

    private List<BankInfo> data;

    public List<BankInfo> getData() {
        return data;
    }
}
