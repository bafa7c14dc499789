/*
 * Exposes the methods that page scripts call through the WebView JavaScript interface: closing the
 * page, reading the login token, reading the app version code, and passing script requests. Calls
 * that need the host screen go to the ActionListener set with setListener, as a type code plus a
 * payload. transmitToken gives out the token and user id only when a user is logged in and the
 * page reported through setPageUrl belongs to one of the app's own hosts. In every other case it
 * returns an empty string. WebView invokes these methods on its own background thread, so the
 * listener is called on that thread.
 */
package com.ralvebex.tech.ui.activitys.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.codec.CodecUtils;
import com.bririvan.cc.listener.ActionListener;
import com.google.gson.Gson;
import com.ralvebex.tech.manager.AppConfigManager;
import com.ralvebex.tech.manager.UserManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理JAVA和javascript交互的代码
 */

public class JavaScriptBridge {
    /**
     * This type code is sent with a WebViewScriptBean payload from executeAndroidJavaScript.
     */
    private static final int TYPE_SCRIPT = 2;

    private Activity activity;

    /**
     * TYPE_NONE and TYPE_FINISH are the action codes that the host screen's onAction switches on.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FINISH = 1;

    /**
     * Matches the request code 999 that WebviewActivity.onActivityResult treats as a request to
     * reload the page.
     */
    public static final int RESULT_CODE_REFRESH = 999;
    private ActionListener listener;
    /**
     * Declared volatile because WebViewClient writes it on the main thread while transmitToken
     * reads it on the WebView's JavaScript thread.
     */
    private volatile String pageUrl;

    public JavaScriptBridge(Context context) {
        // The context must be an Activity, otherwise this cast throws. The activity is later used
        // for UserManager and for version lookups.
        activity = (Activity) context;
    }

    public JavaScriptBridge setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The page the web view is showing; only pages of the app's own hosts get the token.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @JavascriptInterface
    public void finishActivity() {
        if (listener != null) {
            // Nothing happens when no listener is set. WebviewActivity turns this call into
            // goBackOrFinish on the main thread.
            listener.onAction(TYPE_FINISH, null);
        }
    }

    @JavascriptInterface
    public String transmitToken() {
        String tokenString = "";
        // host[:port] of the page, matched against where the app's own pages are: baseUrl (the
        // WebUrls) and webHost
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getAuthority();
        // The page authority has to equal either baseUrl's authority or webHost exactly. For
        // example, a page authority of "h:8080" does not match a configured "h" with no port.
        if (UserManager.getInstance(activity).isLoggedIn() && pageHost != null
                && (pageHost.equals(Uri.parse(AppConfigManager.baseUrl).getAuthority()) || pageHost.equals(AppConfigManager.webHost))) {
            JSONObject tokenJSON = new JSONObject();
            try {
                tokenJSON.put("token", UserManager.getInstance(activity).getToken());
                tokenJSON.put("uid", UserManager.getInstance(activity).getUserId2());
            } catch (JSONException e) {
                e.printStackTrace();
                // When the JSON cannot be built, the page receives an empty string rather than a
                // partial object.
                return "";
            }
            tokenString = tokenJSON.toString();
        }
        return tokenString;
    }

    @JavascriptInterface
    public String transmitExtraData() {
        JSONObject extraJSON = new JSONObject();

        try {
            // The page receives a JSON object whose only key is versionCode. It receives an empty
            // string if that JSON cannot be built.
            extraJSON.put("versionCode", ClipboardUtils.getVersionCode(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return extraJSON.toString();
    }

    @JavascriptInterface
    public void actionMutual(String param) {
        JavaScriptBean javaScriptBean = null;
        try {
            if (!TextUtils.isEmpty(param)) {
                Gson gson = new Gson();
                Logger.log("", "actionMutual==" + CodecUtils.decode(param));
                // The param is decoded with CodecUtils before Gson parses it. Any failure in
                // decoding or parsing is caught and only printed.
                javaScriptBean = gson.fromJson(CodecUtils.decode(param), JavaScriptBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void executeAndroidJavaScript(String param) {
        Logger.log("", "executeAndroidJavaScript==" + param);
        if (param != null) {
            Gson gson = new Gson();
            try {
                // The param is parsed as raw JSON, with no CodecUtils decoding. Any exception
                // thrown from here on, including in the logging loop, is caught and logged, so the
                // listener is then skipped.
                WebViewScriptBean scriptBean = gson.fromJson(param, WebViewScriptBean.class);
                Logger.log("", "scriptBean==" + scriptBean.toString());
                if (scriptBean.getParams() != null) {
                    for (Map.Entry<String, String> entry : scriptBean.getParams().entrySet()) {
                        Log.e("", "key==" + entry.getKey() + "==" + entry.getValue().getClass().getName());
                    }
                }
                if (listener != null) {
                    // The whole parsed bean goes to the listener as the payload for TYPE_SCRIPT.
                    listener.onAction(TYPE_SCRIPT, scriptBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("", "Exception==" + e.getMessage());
            }
        }
    }
}
