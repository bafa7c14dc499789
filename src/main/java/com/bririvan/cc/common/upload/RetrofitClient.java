/*
 * Builds Retrofit proxies for HttpApi, which FileUploader.post uses. It has its own static
 * Retrofit and OkHttpClient, separate from ApiClient's but configured the same way: Gson
 * conversion and HttpClient.baseUrl. getInstance returns one lazily made RetrofitClient, and
 * getService keeps one HttpApi proxy for it.
 */
package com.bririvan.cc.common.upload;

import retrofit2.Retrofit;

import com.bririvan.cc.common.http.HttpApi;
import com.bririvan.cc.common.http.HttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitClient {
    public static Retrofit retrofit;

    private static OkHttpClient okHttpClient = new OkHttpClient();

    private HttpApi service;

    private static RetrofitClient instance;

    static {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // the configured builder is not built, so the shared client itself stays unchanged
        okHttpClient.newBuilder().connectTimeout(20, TimeUnit.SECONDS).addInterceptor(logInterceptor);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(final Class<T> service) {
        // Built only on the first create call, so HttpClient.baseUrl is read once and later
        // services reuse that URL.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(HttpClient.baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();
            }
        }
        return retrofit.create(service);
    }

    /**
     * FileUploader calls this for every upload, so the proxy is made once per RetrofitClient
     * instance and then reused.
     */
    public HttpApi getService() {
        if (service == null) {
            service = create(HttpApi.class);
        }
        return service;
    }
}
