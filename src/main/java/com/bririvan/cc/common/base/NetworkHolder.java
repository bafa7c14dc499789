/*
 * Declares private NetManager and NetCallback fields and no methods.
 */
package com.bririvan.cc.common.base;

import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;

public class NetworkHolder {

    // 网络请求
    private NetManager netImpl;
    private NetCallback callback;
}
