/*
 * Turns a Retrofit result into a Response for its HttpTask. onResponse parses the body, and
 * onFailure maps transport exceptions to user-facing error messages. Both end by passing one
 * Response to the task's internal callback, which forwards it to the caller's listener.
 */
package com.bririvan.cc.common.http;

import android.text.TextUtils;

import com.bririvan.cc.common.bean.ErrorResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.GsonUtil;
import com.bririvan.cc.common.utils.Logger;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONObject;

public class ResponseCallback<T extends Response> implements Callback<ResponseBody> {

    private HttpTask task;
    private Class<T> responseClass;

    public ResponseCallback(HttpTask task, Class<T> responseClass) {
        this.task = task;
        this.responseClass = responseClass;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        Response rspns = parseResponse(response);
        if (task != null && task.getInternalCallback() != null) {
            task.getInternalCallback().onResponse(rspns);
        }
    }

    /**
     * 解析相应的json
     */
    private Response parseResponse(retrofit2.Response<ResponseBody> response) {
        // A successful body is read whole and parsed: if its "code" field equals "0" it becomes
        // responseClass, otherwise an ErrorResponse. A non-2xx status becomes an ErrorResponse
        // carrying the HTTP message.
        Response resp = null;
        if (response == null) {
            resp = new ErrorResponse("request failed !");
            return resp;
        }
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            try {
                if (body == null) {
                    resp = new ErrorResponse("no data return");
                } else {
                    Gson gson = GsonUtil.getGson();
                    // bytes() consumes the body, and the text is decoded with the platform default
                    // charset.
                    String jsonStr = new String(body.bytes());
                    Logger.log(task.getUrl() + ">>>" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A body that is not JSON, or has no "code" field, throws and lands in the
                    // catch below as a parse error.
                    if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                        // With a null responseClass the result stays null, and the listener
                        // receives null on success.
                        if (responseClass != null) {
                            resp = gson.fromJson(jsonStr, responseClass);
                        }

                    } else {
                        resp = gson.fromJson(jsonStr, ErrorResponse.class);
                    }
                }
            } catch (Exception e) {
                Logger.error("parseResponse error", e);
                e.printStackTrace();
                resp = new ErrorResponse("parseResponse error :" + e);
            }
        } else {
            resp = new ErrorResponse(response.message());
        }

        return resp;
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        Response resp = null;
        // Order matters: ConnectException extends SocketException and is matched before the
        // broader SocketException branch. SocketTimeoutException is not a SocketException and gets
        // its own timeout message.
        if (t instanceof SocketTimeoutException) {
            // 请求超时
            Logger.log("common", "SocketTimeoutException");
            resp = new ErrorResponse("请求超时!");
        } else if (t instanceof ConnectException) {
            // 网络连接异常
            Logger.log("common", "ConnectException");
            resp = new ErrorResponse("网络连接异常，请检查您的网络!");
        } else if (t instanceof RuntimeException) {
            // 应用异常
            Logger.log("common", "RuntimeException");
            resp = new ErrorResponse("系统开了一会儿小差，请稍后再试!");
        } else if (t instanceof SocketException) {
            // 网络连接异常
            Logger.log("common", "SocketException");
            resp = new ErrorResponse("网络连接异常，请检查您的网络!");
        } else {
            t.printStackTrace();
            // 其他错误
            Logger.log("common", "otherException==" + t.getMessage());
            resp = new ErrorResponse("网络连接异常，请检查您的网络!");
        }
        if (task != null && task.getInternalCallback() != null)
            task.getInternalCallback().onResponse(resp);
    }

}
