/*
 * Holds the name-value parameters a page passes. Gson leaves params null when the JSON has none.
 */
package com.ralvebex.tech.ui.activitys.webview;

import java.util.Map;

/**
 * What a page hands to JavaScriptBridge.executeAndroidJavaScript, read by Gson from its JSON.
 */
public class WebViewScriptBean {

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}
