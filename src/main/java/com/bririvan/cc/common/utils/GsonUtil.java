/*
 * Shares one default Gson. Gson instances are thread-safe, so callers may use it concurrently.
 */
package com.bririvan.cc.common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson instance.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
