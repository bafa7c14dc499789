/*
 * Retrofit endpoints used by HttpClient; each method takes its URL per call through @Url, resolved
 * against the base URL given to init2. get sends a query map and headers, post sends a multipart
 * form plus query parameters, and postJson sends a ready body with fixed JSON headers plus caller
 * headers.
 */
package com.bririvan.cc.common.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpApi {
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> bean, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<ResponseBody> post(@Url String url, @QueryMap Map<String, String> requestBean, @PartMap Map<String, RequestBody> files);

    //仅仅支持json的上传
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
