/*
 * Builds Retrofit service proxies that share one static OkHttpClient, the Gson converter and the
 * base URL in HttpClient.baseUrl. getInstance hands out one lazily made ApiClient. create builds
 * the static Retrofit on first use and reuses it for every later service. getApiService keeps one
 * ApiService proxy for that instance.
 */
package com.bririvan.cc.common.api;

import retrofit2.Retrofit;

import com.bririvan.cc.common.http.HttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {
    public static Retrofit retrofit;

    private static OkHttpClient okHttpClient = new OkHttpClient();

    private ApiService apiService;

    private static ApiClient instance;

    static {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // the configured builder is not built, so the shared client itself stays unchanged
        okHttpClient.newBuilder().connectTimeout(20, TimeUnit.SECONDS).addInterceptor(logInterceptor);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T create(final Class<T> service) {
        // The Retrofit is built only on the first create call, so HttpClient.baseUrl is read once;
        // changing it later does not move existing or new services.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(HttpClient.baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .build();
            }
        }
        return retrofit.create(service);
    }

    public ApiService getApiService() {
        if (apiService == null) {
            apiService = create(ApiService.class);
        }
        return apiService;
    }
}
