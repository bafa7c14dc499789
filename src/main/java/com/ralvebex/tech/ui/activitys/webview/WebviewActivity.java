/*
 * Hosts a WebView for a URL passed in the intent and registers a JavaScriptBridge under the name
 * ffskAndroid. Through it, page scripts can ask for the token, close the page or hand over script
 * data. onCreate reads the URL, creates the PageHistory and configures the WebView. When a URL is
 * present, it clears cookies and then loads that URL. Each page start reports its URL to the
 * bridge for the token host check. Back key presses and the bridge's finish call both pop the
 * history to choose between going back and closing. Bridge calls arrive on a WebView thread and
 * are posted to the main thread through a Handler.
 */
package com.ralvebex.tech.ui.activitys.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.PhoneUtils;
import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.LoginHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebviewActivity extends BaseActivity implements View.OnClickListener, ActionListener {

    /**
     * Passed to PhoneUtils.call, and matched again in onRequestPermissionsResult so the pending
     * call can be placed once the permission is granted.
     */
    private static final int REQUEST_CALL_PHONE = 1001;
    public static final String URL_PREFIX = "";
    private WebView webView;
    private ProgressBar progressBar;
    private String initialUrl;
    private String currentUrl;
    private PageHistory history;
    /**
     * Holds the last number offered for dialing, so the permission callback can dial the same
     * number again.
     */
    private String phoneNumber;
    private JavaScriptBridge bridge;

    /**
     * Uses a plain startActivity, so this screen returns no result to its caller.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    @Override
    public void onResponseReceived(int typeFlag, Response response) {
        super.onResponseReceived(typeFlag, response);
        // Any pending requests are cancelled whenever any response arrives.
        cancelRequests();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        readIntentUrl();
        history = PageHistory.create();
        initViews();
        if (!TextUtils.isEmpty(currentUrl)) {
            // The first page starts with no cookies left over from earlier sessions in the shared
            // CookieManager.
            clearCookies();
            webView.loadUrl(currentUrl);
        }
    }

    private void clearCookies() {
        // CookieSyncManager must be created before sync can flush the removals on older platform
        // versions.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    private void readIntentUrl() {
        currentUrl = getIntent().getStringExtra("key_url");
        initialUrl = currentUrl;
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.home).setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content settings exist only from API 21. Compatibility mode lets an HTTPS page
            // load some HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        // 添加H5给出Java的接口调用
        bridge = new JavaScriptBridge(this).setListener(this);
        // Page scripts reach the bridge's @JavascriptInterface methods through this name.
        webView.addJavascriptInterface(bridge, "ffskAndroid");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置使用缓存的模式, 默认在LOAD_DEFAULT
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        settings.setSupportZoom(true);  //支持缩放
    }

    private void callPhone(final String number) {
        // The number is saved before the dialog opens so the permission callback can use it later.
        this.phoneNumber = number;
        try {
            AlertDialogs.showAlertDialog(this, number, getString(R.string.dial_phone_num),
                    getString(R.string.lable_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            PhoneUtils.call(WebviewActivity.this, REQUEST_CALL_PHONE, number);
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    break;
                }
                // A grant places the call again with the saved phoneNumber. A denial offers a
                // dialog that opens the app settings screen.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtils.call(this, REQUEST_CALL_PHONE, phoneNumber);
                } else {
                    try {
                        String permissionName = "".equals(permissions[0]) ? "" : "";
                        // offer to open the settings screen
                        AlertDialogs.showAlertDialog(this,
                                getString(R.string.app_name) + "" + permissionName,
                                getString(R.string.to_setting),
                                getString(R.string.suanle), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent appSettings = LoginHelper.getAppSettingsIntent(WebviewActivity.this);
                                        startActivity(appSettings);
                                    }
                                }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            goBackOrFinish();
            // Skipping super means the default back handling does not also run for this key press.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-empty pop means an entry is left in the history, so the WebView steps back one page;
     * an empty pop closes the screen. For example, after the initial load the stack is empty, so
     * the bridge's finish call closes the screen at once.
     */
    private void goBackOrFinish() {
        if (!TextUtils.isEmpty(history.pop())) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webview, int progress) {
            // At 100 percent the bar is hidden. Below that, an INVISIBLE bar is shown and its
            // progress value is updated.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(webview, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            Logger.log("", "onReceivedTitle");
            // A title containing "404" is treated as an error page. The load stops and the empty
            // view appears with a retry action.
            if (s.contains("404")) {  // 网页加载空白的解决方案
                view.stopLoading();
                showEmpty(R.mipmap.base_ic_empty, getString(R.string.network_unavailable), getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // currentUrl is assigned only in readIntentUrl, so retry always reloads
                        // the starting URL rather than the page that failed.
                        if (!TextUtils.isEmpty(currentUrl)) {
                            webView.loadUrl(currentUrl);

                        }
                    }
                });
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Logger.log("", "onPageFinished == url>>>" + url);
        }

        @Override
        public void onPageCommitVisible(WebView webView, String url) {
            super.onPageCommitVisible(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Each page start updates the bridge, so transmitToken checks the host of the page now
            // loading.
            bridge.setPageUrl(url);
            Logger.log("", "onPageStarted == url>>>" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with certificate problems are never shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Logger.log("", "shouldOverrideUrlLoading == url>>>" + URLDecoder.decode(url, "utf-8"));
                String decodeUrl = URLDecoder.decode(url, "utf-8");
                if (decodeUrl.startsWith("")) {
                    // The number is the text between the first and second colon of the decoded
                    // URL. For example, "x:123:9" gives "123".
                    callPhone(decodeUrl.split(":")[1]);
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The WebView loads the URL itself and returns true, so the WebView does not load it a
            // second time. A URL equal to the history top is not pushed or loaded again.
            if (history != null && !history.isCurrent(url)) {
                history.push(url);
                webView.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            String path = request.getUrl().getPath();
            // Only paths with no dot, such as "/shop/list", count as page requests. A 404 for a
            // file like "/img/a.png" is ignored.
            if (!TextUtils.isEmpty(path) && !path.contains(".")) {
                if (errorResponse.getStatusCode() == 404) {
                    showEmpty(R.mipmap.base_ic_empty, getString(R.string.network_unavailable), getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(currentUrl)) {
                                webView.loadUrl(currentUrl);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                // This jumps back to history entry 1, the second entry. For example, at index 3
                // the offset is 1 − 3 = −2, landing on index 1. Nothing happens at index 0 or 1.
                if (webBackForwardList.getCurrentIndex() > 1) {
                    webView.goBackOrForward(1 - webBackForwardList.getCurrentIndex());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Request code 999 equals JavaScriptBridge.RESULT_CODE_REFRESH,
        // and for it the starting URL is reloaded.
        if (resultCode == -1) {
            switch (requestCode) {
                case 999:
                    if (!TextUtils.isEmpty(currentUrl)) {
                        webView.loadUrl(currentUrl);// 刷新页面
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAction(int type, Object data) {
        // Bridge calls arrive on a WebView thread, so they are posted to the handler and the
        // WebView is only touched on the main thread. TYPE_SCRIPT has no case here, so script
        // payloads are dropped.
        switch (type) {
            case JavaScriptBridge.TYPE_NONE:
                handler.obtainMessage(0, data).sendToTarget();
                break;
            case JavaScriptBridge.TYPE_FINISH:
                handler.obtainMessage(1, data).sendToTarget();
                break;
        }
    }

    /**
     * A Handler created without a Looper binds to the thread that builds the activity, here the
     * main thread. Message 0 does nothing; message 1 runs goBackOrFinish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    goBackOrFinish();
                    break;
                default:
                    break;
            }
        }
    };
}
