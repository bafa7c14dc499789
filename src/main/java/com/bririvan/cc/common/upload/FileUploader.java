/*
 * Sends multipart uploads through RetrofitClient's HttpApi.post and reports each outcome by
 * requestId to one shared UploadCallback. uploadFile wraps a single file in a list, and
 * uploadFiles turns the files into ProgressRequestBody parts. post enqueues the call, parses a
 * successful body with Gson into cls or OkResponse, and maps failures to an ErrorResponse. The
 * uploader is a lazy singleton and the callback is a single field, so setting a new callback
 * redirects results of calls still in flight.
 */
package com.bririvan.cc.common.upload;

import retrofit2.Call;
import retrofit2.Callback;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bririvan.cc.common.bean.ErrorResponse;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FileUploader {
    private static FileUploader instance;
    private UploadCallback callback;

    public FileUploader setCallback(UploadCallback callback) {
        this.callback = callback;
        return instance;
    }

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public <T> void uploadFile(final int requestId, String url, String fileKeyName, Map<String, String> params, File file,
                               ProgressListener listener, Class<T> cls) {
        List<File> fileList = new ArrayList<>();
        // A null file leaves the list empty, so post is sent with the params only and no file
        // part.
        if (file != null) {
            fileList.add(file);
        }
        uploadFiles(requestId, url, fileKeyName, params, fileList, listener, cls);
    }

    /**
     * upload multiple files
     *
     * @param requestId   request id
     * @param apiUrl      api url
     * @param fileKeyName file key name on server
     * @param params      file post params
     * @param files       files need upload
     * @param listener    upload progress listener
     * @param cls         response bean class
     */
    public <T> void uploadFiles(final int requestId, String apiUrl, String fileKeyName, Map<String, String> params,
                                final List<File> files, final ProgressListener listener, Class<T> cls) {
        final Map<String, RequestBody> partList = buildParts(fileKeyName, files, listener);
        post(requestId, apiUrl, params, partList, cls);

    }

    public <T> void post(final int requestId, String apiUrl, Map<String, String> params, Map<String, RequestBody> partList,
                            final Class<T> cls) {
        Logger.debug("url==" + apiUrl);
        // The call runs asynchronously; Retrofit on Android delivers onResponse and onFailure on
        // the main thread.
        RetrofitClient.getInstance().getService().post(apiUrl, params, partList).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Response result = parseResponse(response);
                // With no callback set, the result is dropped.
                if (callback != null) callback.onResult(requestId, result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures other than timeout, connect or runtime exceptions are reported as a
                // network error.
                ErrorResponse result = null;
                // A SocketTimeoutException maps to the timeout message, and a ConnectException
                // maps to the connection message. Other RuntimeExceptions map to the busy message.
                if (t instanceof SocketTimeoutException) {
                    result = new ErrorResponse("请求超时!");
                } else if (t instanceof ConnectException) {
                    result = new ErrorResponse("网络连接异常，请检查您的网络!");
                } else if (t instanceof RuntimeException) {
                    result = new ErrorResponse("网络繁忙，请稍后再试!");
                } else {
                    result = new ErrorResponse("网络连接异常，请检查您的网络!");
                }
                if (callback != null) callback.onResult(requestId, result);
            }

            private Response parseResponse(retrofit2.Response<ResponseBody> response) {

                if (response == null) {
                    return new ErrorResponse("request failed !");
                }

                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    try {
                        if (responseBody == null) {
                            return new ErrorResponse("no data return");
                        }

                        // Reads the whole body into memory and decodes it with the platform
                        // default charset.
                        String data = new String(responseBody.bytes());
                        Log.e("upload", "parseResponse == " + data);
                        Gson gson = new Gson();
                        Object rs;
                        if (cls == null) {
                            rs = gson.fromJson(data, OkResponse.class);
                        } else {
                            // cls must map to a Response subclass. Otherwise the cast below throws
                            // ClassCastException, which the catch turns into "parseResponse
                            // error".
                            rs = gson.fromJson(data, cls);
                        }

                        // Gson returns null for an empty body, so "" yields an OkResponse carrying
                        // the fixed success message.
                        if (rs == null) {
                            OkResponse result = new OkResponse();
                            result.setErrorMessage("上传成功！");
                            return result;
                        }
                        return (Response) rs;
                    } catch (Exception e) {
                        Logger.error("parseResponse error", e);
                        e.printStackTrace();
                        return new ErrorResponse("parseResponse error");
                    }
                }else {
                    // Unsuccessful responses become an ErrorResponse built from response.message().
                    return new ErrorResponse(response.message());
                }
            }

        });
    }

    @NonNull
    private static Map<String, RequestBody> buildParts(String fileKeyName, List<File> files, ProgressListener listener) {
        Map<String, RequestBody> partList = new HashMap<>();
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                if (file.exists()) {
                    ProgressRequestBody part = createPart(file, listener);
                    String hasFix = "\"; filename=\"";
                    partList.put(fileKeyName + hasFix + file.getName(), part);
                }
            }
        }
        return partList;
    }

    private static ProgressRequestBody createPart(File file, ProgressListener listener) {
        return new ProgressRequestBody(file, listener);
    }

    /**
     * Receives each upload result with the requestId that was passed to post.
     */
    public interface UploadCallback {
        void onResult(int requestId, Response response);
    }
}
