/*
 * Response holding a list of AddressData in data, exposed only through getData with no setter.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * The user's addresses.
 */
public class AddressBean extends OkResponse {

    private List<AddressData> data;

    public List<AddressData> getData() {
        return data;
    }
}
