/*
 * Builds signed HttpTask requests for the backend from a path template and a sorted parameter map.
 * Each public entry point calls buildRequest. That method first puts the logged-in user's token
 * into the request JSON entry. It then fills brace placeholders from the path entry and appends
 * the query entry, and creates the task on host plus resolved URL. Finally it adds a system entry
 * holding an MD5 signature over every other entry, the path template and the current time. Callers
 * should get the map from newParams so the signature sees keys in sorted order. The map is changed
 * in place.
 */
package com.ralvebex.tech.api;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.ClipboardUtils;
import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.manager.AppConfigManager;
import com.ralvebex.tech.manager.UserManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedApi {
    private static final String logTag = "NetApi";

    /**
     * Beyond sorting, this fixes the signing order: entries put as request, path, query are still
     * signed as path, query, request.
     */
    public static Map<String, String> newParams() {
        // 注意，使用TreeMap,可以使参数按key排列，方便生成sign
        return new TreeMap<>();
    }

    /**
     * 网络请求
     *
     * @param path          请求路径
     * @param params        请求参数
     * @param responseClass 请求返回实体
     */
    public static HttpTask request(String path, Map<String, String> params,
                                   Class<?> responseClass) {
        // Sends to AppConfigManager.apiUrl with method code 1.
        return buildRequest(MyApplicationLike.getInstance().getApplication(), AppConfigManager.apiUrl, params,
                path, responseClass, 1, true);
    }

    public static HttpTask request(String path, Map<String, String> params,
                                   Class<?> responseClass, boolean autoEmpty) {
        return buildRequest(MyApplicationLike.getInstance().getApplication(), AppConfigManager.apiUrl, params,
                path, responseClass, 1, autoEmpty);
    }

    /**
     * 网络请求
     *
     * @param hostPart      主机地址
     * @param params        请求参数
     * @param path          请求路径
     * @param responseClass 请求返回实体
     */
    public static HttpTask requestOn(String hostPart, Map<String, String> params,
                                     String path, Class<?> responseClass, boolean autoEmpty) {
        return buildRequest(MyApplicationLike.getInstance().getApplication(), hostPart, params,
                path, responseClass, 1, autoEmpty);
    }

    /**
     * 网络请求
     *
     * @param hostPart      主机地址
     * @param params        请求参数
     * @param path          请求路径
     * @param responseClass 请求返回实体
     */
    public static HttpTask requestOn(String hostPart, Map<String, String> params,
                                     String path, Class<?> responseClass) {
        // Unlike the other three entry points, this overload passes method code 0 to
        // HttpTask.setMethod.
        return buildRequest(MyApplicationLike.getInstance().getApplication(), hostPart, params,
                path, responseClass, 0, true);
    }

    /**
     * 网络请求
     *
     * @param params        请求参数
     * @param path          请求路径
     * @param responseClass 请求返回实体
     */
    private static HttpTask buildRequest(Context context, String hostPart, Map<String, String> params,
                                         String path, Class<?> responseClass, int method, boolean autoEmpty) {
        // Runs before sign so the token lies inside the signed request entry. resolveUrl reads
        // only the path and query entries, so the token never reaches the URL.
        addToken(context, params);
        // 解析Url
        String finalUrl = resolveUrl(path, params);
        HttpTask task = HttpTask.create(hostPart + finalUrl,
                responseClass).setMethod(method);
        // 签名
        sign(context, params, path);
        // Added after signing because sign writes the system entry into this same map.
        task.addParams(params);
        return task;
    }

    /**
     * 添加用户token
     */
    private static void addToken(Context context, Map<String, String> params) {
        // Nothing is added for a logged-out user, so an absent request entry stays absent.
        if (UserManager.getInstance(context).isLoggedIn()) {
            try {
                // An existing request entry must be JSON object text. Its fields are kept and a
                // token field is added or overwritten, so {"page":"1"} gains a token next to page.
                if (params.containsKey("request")) {
                    String value = params.get("request");
                    JSONObject obj = new JSONObject(value);
                    obj.put("token", UserManager.getInstance(context).getToken());
                    params.put("request", obj.toString());
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("token", UserManager.getInstance(context).getToken());
                    params.put("request", obj.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析参数url
     * 若url中有{},则替换为对应的路径或请求参数
     */
    private static String resolveUrl(String url, Map<String, String> params) {
        String finalUrl = url;
        // A null map leaves the template untouched.
        if (params != null) {
            try {
                // Placeholders are filled before the query is appended, so braces inside query
                // values are never treated as placeholders.
                if (params.containsKey("path")) {
                    String pathValue = params.get("path");
                    // Only the path entry is checked for emptiness. An empty query string throws
                    // JSONException, which is caught, and any path already filled is kept.
                    if (!TextUtils.isEmpty(pathValue)) {
                        JSONObject pathObj = new JSONObject(pathValue);
                        finalUrl = fillPath(pathObj, finalUrl);
                    }
                }
                if (params.containsKey("query")) {
                    String queryValue = params.get("query");
                    JSONObject queryObj = new JSONObject(queryValue);
                    finalUrl = appendQuery(queryObj, finalUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finalUrl;
    }

    /**
     * 拼接参数
     */
    private static String appendQuery(JSONObject queryObj, String url) {
        String finalUrl = url;
        // Keys follow the JSONObject's own iteration order, not TreeMap order. For example,
        // {"page":"1","size":"20"} gives ?page=1&size=20 in whichever order the object lists them.
        Iterator<String> it = queryObj.keys();
        StringBuffer buff = new StringBuffer();
        while (it.hasNext()) {
            String key = it.next();
            try {
                // Each value is appended as given, without URL encoding.
                String value = (String) queryObj.get(key);
                buff.append(key).append("=").append(value);
                buff.append("&");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing ampersand. An empty query object adds no question mark at all.
        if (buff.length() > 0) {
            buff = new StringBuffer(buff.substring(0, buff.length() - 1));
            finalUrl += "?" + buff;
        }
        return finalUrl;
    }

    /**
     * 补全url中{}标记的参数
     */
    private static String fillPath(JSONObject pathObj, String url) {
        String finalUrl = url;
        // Captures the name inside each brace pair, so {productId} yields the key productId.
        Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
        Matcher matcher = pattern.matcher(url);
        // Matching scans the original template while replacements go into finalUrl, so substituted
        // values are never rescanned. A key missing from pathObj throws; the exception is printed
        // and that placeholder stays as it was.
        while (matcher.find()) {
            String key = matcher.group(1);
            try {
                String value = pathObj.getString(key);
                // String.replace swaps every occurrence, so a placeholder repeated in the template
                // is filled everywhere by its first match.
                finalUrl = finalUrl.replace("{" + key + "}",
                        value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finalUrl;
    }

    /**
     * 生成签名
     *
     * @param params 参数
     * @param path   请求路径
     */
    private static void sign(Context context, Map<String, String> params, String path) {
        String sign;
        // One millisecond timestamp goes both into the signed string and into the system JSON, so
        // the time that is sent matches the time that was signed.
        String time = String.valueOf(System.currentTimeMillis());
        // With a null map, the signature is the MD5 of an empty string.
        if (params != null) {
            sign = concatForSign(params, path, time, UserManager.getInstance(context).getEmptyValue());
            sign = md5(sign);
        } else {
            sign = md5("");
        }
        Logger.log("sign start = " + sign);
        Logger.log("sign end = " + md5(sign));
        // 例如{"time":"1479177576571","sign":"f0950ccd9f9e69348e72766072966c93","key":"","ver":"1.0.0"}
        JSONObject json = new JSONObject();
        try {
            // The system entry holds the version name, signature, an empty key and the time. It is
            // put into params only after hashing, so it is never part of its own signature.
            json.put("ver", ClipboardUtils.getVersionName(MyApplicationLike.getInstance().getApplication()));
            json.put("sign", sign);
            json.put("key", "");
            json.put("time", time);
            params.put("system", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 按参数顺序拼接 key:value，再附加 method、time 和 secret
    private static String concatForSign(Map<String, String> params, String method,
                                        String time, String empty) {
        // Here method holds the path template passed by sign, not the HTTP method code, and a null
        // value is appended as the text null. A lone request entry gives
        // request:{...},method:shop/api/v1/cart/list,time:<ms>,secret:<value>.
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(entry.getKey() + ":");
            buffer.append(entry.getValue());
            buffer.append(",");
        }
        buffer.append("method:" + method).append(",");
        buffer.append("time:" + time).append(",");
        buffer.append("secret:" + empty);
        return buffer.toString();
    }

    private static String md5(String plainText) {
        byte[] secretBytes = null;
        try {
            // Encodes as UTF-8 explicitly so the digest does not depend on the platform charset.
            // Both checked exceptions are rethrown unchecked.
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder md5code = new StringBuilder(
                2 * secretBytes.length);
        for (byte secretByte : secretBytes) {
            // Masking maps a negative byte into 0 to 255, and values below 16 get a leading zero.
            // Each byte therefore yields two hex digits and the 16-byte digest a 32-character
            // string; for example, byte -6 becomes 250, then fa.
            int i = secretByte & 0xFF;
            if (i < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString().toLowerCase();
    }
}
