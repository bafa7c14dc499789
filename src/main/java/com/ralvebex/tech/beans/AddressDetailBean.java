/*
 * Response whose data holds a single AddressData, read through getData with no setter.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * One address: the one asked for, added or modified.
 */
public class AddressDetailBean extends OkResponse {

    private AddressData data;

    public AddressData getData() {
        return data;
    }
}
