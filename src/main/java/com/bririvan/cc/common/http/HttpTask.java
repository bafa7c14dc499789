/*
 * Describes one request: its URL, GET or POST, the expected response class, parameters from a
 * BaseParam object or a string map, an optional tag for cancellation, and a request id echoed to
 * the listener. Setters chain, and parameters and headers go straight into the task's own
 * RequestBuilder. execute copies the remaining parameters into that builder and hands off to its
 * get or post. The resulting ResponseCallback reports back through internalCallback, which
 * forwards the result with requestId to the NetCallback.
 */
package com.bririvan.cc.common.http;

import android.content.Context;

import com.bririvan.cc.common.bean.BaseParam;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;

import java.util.Map;

public class HttpTask {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final String KEY_REQUEST = "request";
    public static final String KEY_PATH = "path";
    public static final String KEY_QUERY = "query";

    private BaseParam param;
    private String url;
    private Class<?> responseClass;
    private NetCallback listener;
    private Object tag;
    private Map<String, String> params;

    /**
     * Not used to build the request; it is only passed back to the listener, so one NetCallback
     * can tell several tasks apart.
     */
    private int requestId;

    private RequestBuilder builder;

    private int method = METHOD_GET;

    protected HttpTask(String url, BaseParam param, Class<?> responseClass) {
        this.param = param;
        this.url = url;
        this.responseClass = responseClass;
        builder = new RequestBuilder(this);
    }


    protected HttpTask(String url, Class<?> responseClass) {
        this.param = null;
        this.url = url;
        this.responseClass = responseClass;
        builder = new RequestBuilder(this);
    }

    protected HttpTask(String url, Map<String, String> params, Class<?> responseClass) {
        // Stored here, not yet in the builder; execute adds these entries only when no BaseParam
        // is set.
        this.params = params;
        this.url = url;
        this.responseClass = responseClass;
        builder = new RequestBuilder(this);
    }

    public HttpTask setMethod(int method) {
        this.method = method;
        return this;
    }

    public int getMethod() {
        return this.method;
    }

    public HttpTask setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public void addHeader(String key, String value) {
        if (builder != null) {
            builder.addHeader(key, value);
        }
    }

    public int getRequestId() {
        return this.requestId;
    }

    public HttpTask setParam(BaseParam param) {
        this.param = param;
        return this;
    }

    public BaseParam getParam() {
        return this.param;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public HttpTask addParam(String key, String value) {
        builder.putParam(key, value);
        return this;
    }

    public HttpTask addParams(Map<String, String> params) {
        builder.getParams().putAll(params);
        return this;
    }

    public HttpTask setListener(NetCallback listener) {
        this.listener = listener;
        return this;
    }

    public NetCallback getListener() {
        return this.listener;
    }

    /**
     * Bridges ResponseCallback to the caller by adding requestId. It does nothing when no listener
     * is set, so the results of a listener-less task are dropped.
     */
    private ResponseListener internalCallback = new ResponseListener() {
        @Override
        public void onResponse(Response response) {
            if (getListener() != null) {
                getListener().onResponse(requestId, response);
            }
        }
    };

    public ResponseListener getInternalCallback() {
        return this.internalCallback;
    }

    public HttpTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * A BaseParam wins over the map given to createWithParams, and the map is ignored when both
     * exist. Entries added earlier through addParam stay in the builder either way.
     */
    public void execute(Context context) {
        if (getParam() != null) {
            builder.setParam(getParam());
        } else {
            if (params != null && !params.isEmpty()) {
                addParams(params);
            }
        }
        if (method == METHOD_GET) {
            builder.get(getUrl(), responseClass);
        } else if (method == METHOD_POST) {
            builder.post(getUrl(), responseClass);
        } else {
            Logger.log("runtask netmothod error " + method);
        }

    }

    /**
     * Cancels every call registered under this task's tag, including calls of other tasks that
     * share the tag; an untagged task cannot be cancelled here.
     */
    public void cancel() {
        if (getTag() != null) {
            HttpClient.getInstance().cancel(getTag());
        }
    }

    public static HttpTask create(String url, Class<?> responseClass) {
        return new HttpTask(url, responseClass);
    }

    public static HttpTask createWithParam(String url, BaseParam param, Class<?> responseClass) {
        return new HttpTask(url, param, responseClass);
    }

    public static HttpTask createWithParams(String url, Map<String, String> params, Class<?> responseClass) {
        return new HttpTask(url, params, responseClass);
    }

    /**
     * 内部处理response层
     */
    public interface ResponseListener {
        public void onResponse(Response response);
    }


}
