/*
 * The request id lets one callback tell apart the several requests answered through it.
 */
package com.bririvan.cc.common.http;

import com.bririvan.cc.common.bean.Response;

/**
 * Receives the answer of a request together with the id it was sent under.
 */
public interface NetCallback {
    void onResponse(int requestId, Response response);
}
