/*
 * Collects headers and parameters for one HttpTask and turns them into a Retrofit call on the
 * shared HttpClient. Parameters are kept in a map sorted by key and can be added one by one, from
 * a map, or by reflection over a BaseParam's fields. get appends them to the URL, while post sends
 * only the value under KEY_REQUEST as a JSON body. execute enqueues the call with a
 * ResponseCallback bound to the task and registers the call under the task's tag.
 */
package com.bririvan.cc.common.http;

import com.bririvan.cc.common.bean.BaseParam;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.util.UrlUtil;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class RequestBuilder {
    private final static int DEFAULT_TIMEOUT = 15000;
    private Map<String, String> headers;
    private int timeout = DEFAULT_TIMEOUT;
    private boolean skipEmptyValues = true;

    /**
     * Orders keys by their string form, so query parameters come out alphabetically; a null on
     * either side compares as equal.
     */
    private TreeMap<String, String> params = new TreeMap<String, String>(
            new Comparator<Object>() {
                @Override
                public int compare(Object paramT1, Object paramT2) {
                    if (paramT1 != null && paramT2 != null)
                        return String.valueOf(paramT1).compareTo(
                                String.valueOf(paramT2));
                    else
                        return 0;
                }
            });
    private HttpTask task;

    public RequestBuilder(HttpTask task) {
        this.task = task;
        setTimeout(DEFAULT_TIMEOUT);
    }

    public RequestBuilder setSkipEmptyValues(boolean skipEmptyValues) {
        this.skipEmptyValues = skipEmptyValues;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public RequestBuilder setTimeout(int timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.timeout = timeout;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap();
        }
        headers.put(name, value);
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        putParam(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }


    /**
     * 设置request参数
     *
     * @param baseParam 继承自BaseParam的参数
     */

    public RequestBuilder setParam(BaseParam baseParam) {
        try {
            Class<? extends BaseParam> c = baseParam.getClass();
            // Reads the fields of the direct superclass, then those of the class itself, so a
            // same-named subclass field overwrites the inherited value; deeper ancestors are not
            // read.
            Field[] baseParamFields = c.getSuperclass().getDeclaredFields();
            Field[] fields = c.getDeclaredFields();
            putFields(baseParamFields, baseParam);
            putFields(fields, baseParam);
        } catch (Exception e) {
            Logger.log("setParam BaseParam error...");
            e.printStackTrace();
        }

        return this;

    }

    private <T> void putFields(Field[] baseParamFields, T obj)
            throws IllegalArgumentException, IllegalAccessException {
        if (baseParamFields != null) {
            for (Field field : baseParamFields) {
                field.setAccessible(true);
                Object valueObject = field.get(obj);

                // Static fields are included too, since getDeclaredFields returns them. Null
                // values are dropped unless skipEmptyValues is off, in which case the key is sent
                // with an empty string.
                if (field.getName() != null) {
                    if (valueObject != null) {
                        addParam(field.getName().toString().trim(),
                                valueObject.toString().trim());
                    } else {
                        if (!skipEmptyValues) {
                            addParam(field.getName().toString().trim(), "");
                        }
                    }
                }
            }
        }
    }

    /**
     * With skipEmptyValues on, which is the default, pairs with a null key or value are ignored
     * and both parts are trimmed; with it off, the value is stored untrimmed and may be null.
     */
    public RequestBuilder putParam(String key, String value) {
        if (!skipEmptyValues) {
            params.put(key.trim(), value);
        } else {
            if (key != null && value != null) {
                params.put(key.trim(), value.trim());
            }
        }
        return this;
    }


    public <T> void get(String url, Class<T> cls) {
        // Parameters go into the query string here, so execute receives null and sends an empty
        // query map.
        url = UrlUtil.buildUrl(url, params);
        execute(HttpTask.METHOD_GET, url, null, cls);
    }

    public <T> void post(String url, Class<T> cls) {
        execute(HttpTask.METHOD_POST, url, params, cls);
    }

    private <T> void execute(int method, String url, Map<String, String> params, Class<T> cls) {

        Logger.log("url == " + url + ">>>> params==" + params);
        // Headers added through addHeader go with the call; none means an empty map.
        Map<String, String> callHeaders = headers == null ? new HashMap<String, String>() : headers;
        Call<ResponseBody> call;
        if (method == HttpTask.METHOD_POST) {

            RequestBody body = null;
            // For POST only the KEY_REQUEST entry is sent, as the raw JSON body, and all other
            // parameters are not transmitted; without that entry the body is the empty object
            // "{}".
            if (params.containsKey(HttpTask.KEY_REQUEST)) {
                body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        params.get(HttpTask.KEY_REQUEST));
            } else {
                body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), "{}");
            }
            call = HttpClient.getInstance().getApi().postJson(url, body == null ? null : body, callHeaders);
        } else {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            call = HttpClient.getInstance().getApi().get(url, params, callHeaders);
        }
        call.enqueue(new ResponseCallback(task, cls));
        // Registered after enqueue, so HttpTask.cancel can reach the call by its tag.
        if (task.getTag() != null) {
            HttpClient.getInstance().addTask(task.getTag(), call);
        }
    }
}
