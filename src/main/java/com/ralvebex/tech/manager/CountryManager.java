/*
 * Supplies the list of countries, preferring a serialized cache and falling back to the shop API.
 * loadCountries answers at once from the cache when it holds a list; otherwise it sends one
 * request. The response callback writes a non-empty result to the cache before handing it to the
 * latest callback, or passes the raw Response otherwise.
 */
package com.ralvebex.tech.manager;

import android.app.Activity;
import android.content.Context;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.utils.SerializableCacheUtils;

import java.util.List;
import java.util.Map;

public class CountryManager {

    private static final int COUNTRY_REQUEST = 0x00;
    private Context context;
    private NetManager request;
    private CountryCallback callback;

    public static CountryManager instance;

    /**
     * Rebinds the singleton to the latest caller's context on every call, and getRequest and the
     * cache helpers then use that context.
     */
    public static CountryManager getInstance(Context context){
        if(instance == null){
            instance = new CountryManager(context);
        }
        instance.context = context;
        return instance;
    }

    public CountryManager(Context context){
        this.context = context;

    }

    private NetCallback responseCallback = new NetCallback() {
        @Override
        public void onResponse(int token, Response response) {
            // The NetManager is released before the result is examined, whether the request
            // succeeded or not, so each load builds a fresh one bound to the context current at
            // that time.
            getRequest().release();
            request = null; // a released NetManager delivers nothing more: the next load makes a new one
            if (response.isSuccess()) {
                CountryBean bean = (CountryBean)response;
                if(bean.getData() != null) {
                    // Only a non-empty list is cached. An empty list is reported like a failure,
                    // passing the Response object with its success flag, which is true on this
                    // path.
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        SerializableCacheUtils.saveList(context,bean.getData(), "key_all_country");
                        if (callback != null)
                            callback.onResult(bean.getData(),true);
                    } else {
                        if (callback != null)
                            callback.onResult(response,response.isSuccess());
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

    public void loadCountries(boolean refresh,CountryCallback callback){
        this.callback = callback;
        // The cache check comes first, so once a list has been saved this method answers from it
        // whatever refresh is.
        if(getCachedCountries() == null) {
            Map<String,String> params = SignedApi.newParams();
            if(refresh) {
                getRequest().request(COUNTRY_REQUEST, SignedApi.request("shop/api/v1/user/countryCode2",params, CountryBean.class));
            } else {
                getRequest().request(COUNTRY_REQUEST, SignedApi.request("shop/api/v1/user/countryCode2",params, CountryBean.class));
            }
        } else {
            // Here the callback runs synchronously, before loadCountries returns, whereas the
            // network path calls back later.
            List<CountryBean.CountryInfoData> countries = SerializableCacheUtils.loadList(context,"key_all_country");
            if (this.callback != null)
                this.callback.onResult(countries,true);
        }
    }

    private NetManager getRequest(){
        if(request == null){
            // Needs an Activity context, because it is cast to get a class name to pass to
            // NetManager.
            request = new NetManager(context,responseCallback, ((Activity)context).getClass().getName());
        }
        return request;
    }

    public List<CountryBean.CountryInfoData> getCachedCountries(){
        return SerializableCacheUtils.loadList(context, "key_all_country");
    }

    public interface CountryCallback {

        void onResult(Object data,boolean isSuccess);

    }
}
