/*
 * Fetches the brand filter tree from the shop API and hands the children of its first node to one
 * caller-supplied callback. loadBrands stores the callback and sends the request through a lazily
 * built NetManager. The shared responseListener then decides whether the callback gets the brand
 * list or the raw Response.
 */
package com.ralvebex.tech.manager;

import android.app.Activity;
import android.content.Context;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.ConditionFilterBean;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;
import java.util.Map;

public class BrandManager {

    private NetManager request;
    private BrandCallback callback;

    private List<ConditionFilterData> brands;
    public static BrandManager instance;

    private Context context;

    public BrandManager(Context context){
        this.context = context;
    }

    /**
     * A new manager is built whenever the held one was made with a different context object. Each
     * screen therefore gets its own NetManager, and the previous manager's brands and callback are
     * dropped.
     */
    public static BrandManager getInstance(Context context){
        if(instance == null || instance.context != context){
            instance = new BrandManager(context);
        }
        return instance;
    }

    private NetCallback responseListener = new NetCallback() {
        @Override
        public void onResponse(int token, Response response) {
            if (response.isSuccess()) {
                ConditionFilterBean bean = (ConditionFilterBean)response;
                // With non-empty data the callback gets the first node's children, but brands is
                // only updated while a callback is set, and a null first node leaves an earlier
                // list in place. Failure or empty data passes the Response itself, so callers must
                // check the type of the first argument.
                if(bean.getData() != null && !bean.getData().isEmpty()) {
                    if (callback != null) {
                        ConditionFilterData data = bean.getData().get(0);
                        if(data != null){
                            brands = data.getChildren();
                        }
                        callback.onResult(brands,response.isSuccess());
                    }
                } else {
                    if (callback != null)
                        callback.onResult(response,response.isSuccess());
                }
            } else {
                if (callback != null)
                    callback.onResult(response,response.isSuccess());
            }
        }
    };

    public void loadBrands(BrandCallback callback){
        // Only the most recent callback receives a result; an earlier caller whose request is
        // still pending is replaced.
        this.callback = callback;
        Map<String,String> params = SignedApi.newParams();
        getRequest().request(0,SignedApi.request("shop/api/v2/product/brands",params, ConditionFilterBean.class));
    }

    private NetManager getRequest(){
        if(request == null){
            // The context must be an Activity, since it is cast to get a class name to pass to
            // NetManager; any other Context makes the cast throw.
            request = new NetManager(context,responseListener, ((Activity)context).getClass().getName());
        }
        return request;
    }

    public interface BrandCallback {
        void onResult(Object object,boolean isSuccess);
    }
}
