/*
 * Builds GET urls by appending form-encoded params. Keys and values both go through URLEncoder
 * with UTF-8.
 */
package com.bririvan.cc.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    /**
     * Appends the params to the url as an encoded query string, after "?" or, when the url already
     * has a query, after "&". No params gives the url unchanged.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Example: buildUrl("a?x=1", {b: "c d"}) gives "a?x=1&b=c+d", because URLEncoder turns
        // spaces into "+".
        builder.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            // A null key or value becomes an empty string, so {k: null} gives "k=".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }
}
