/*
 * Wraps the unread count as a plain int in data; it is 0 when never set.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

/**
 * Number of the user's unread messages.
 */
public class UnReadMsgCountsBean extends OkResponse {

    private int data;

    public int getData() {
        return data;
    }
}
