/*
 * Sets up the app at startup. configureEnvironment picks server URLs and the debug flag from
 * AppConstants.netType and lets a system property override the server. It then initializes
 * storage, analytics, sharing, the HTTP client, logging, lifecycle tracking and push in a fixed
 * order. The chosen URLs live in public static fields that the rest of the app reads, and
 * AppConstants.debugMode is written here before any SDK setup that reads it. The instance is a
 * lazily created singleton that holds only the application context.
 */
package com.ralvebex.tech.manager;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.http.HttpClient;
import com.bririvan.cc.common.manager.AppLifecycleManager;
import com.meituan.android.walle.WalleChannelReader;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.image.UriFileHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.net.URI;

/**
 * App初始化
 */

public class AppConfigManager {

    public enum NET_TYPE {
        TEMP_DEVELOPEMENT, // 临时开发
        DEVELOPEMENT, // 开发环境
        TEST, // 内网测试环境
        PRODUCE, // 正式环境测试使用
        RELEASE; // 正式环境
    }

    /**
     * These are filled in by configureEnvironment and stay empty strings until it runs, so code
     * that reads them earlier gets no server.
     */
    public static String apiUrl = "";
    public static String baseUrl = "";
    public static String host = "";
    public static String webHost = "";

    private static AppConfigManager instance;
    private Context context;

    /**
     * Keeps the application context rather than the caller's, so the singleton never holds an
     * Activity; the argument is ignored once the instance exists.
     */
    public static AppConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    private AppConfigManager(Context context) {
        this.context = context;
    }

    public void initShareSdk(){
        Config.isUmengSina = true;
        // Reads debugMode, so this must run after the environment switch has set it, as it does
        // inside configureEnvironment.
        UMConfigure.setLogEnabled(AppConstants.debugMode);
        UMShareAPI.get(context);
        PlatformConfig.setWeixin(context.getString(R.string.WECHAT_KEY),context.getString(R.string.WECHAT_APPSECRECT));
        Config.isJumptoAppStore = true;
    }

    private void initPlaceholder() {
    }

    private void initStorage() {
        UriFileHelper.init(context);
    }

    /**
     * Must run once before any network call, because it both fills the URL fields and initializes
     * the HTTP client with apiUrl.
     */
    public void configureEnvironment() {
        // Every case except RELEASE turns debugMode on. Only PRODUCE and RELEASE set webHost, so
        // in the other environments it stays empty unless the server property fills it.
        switch (AppConstants.netType) {
            case TEMP_DEVELOPEMENT:
                baseUrl = "http://tunnel.storefront.example/";
                apiUrl = "http://tunnel.storefront.example/";
                host = "tunnel.storefront.example";
                AppConstants.debugMode = true;
                break;
            case DEVELOPEMENT:
                baseUrl = "https://dev.storefront.example/";
                apiUrl = "https://dev.storefront.example/";
                host = "dev.storefront.example";
                AppConstants.debugMode = true;
                break;
            case TEST:
                baseUrl = "http://172.16.8.147/";
                apiUrl = "http://172.16.8.147/";
                host = "172.16.8.147";
                AppConstants.debugMode = true;
                break;
            case PRODUCE:
                baseUrl = "http://app.storefront.example/";
                apiUrl = "http://app.storefront.example/";
                host = "app.storefront.example";
                webHost = "www.storefront.example";
                AppConstants.debugMode = true;
                break;
            case RELEASE:
                baseUrl = "http://app.storefront.example/";
                apiUrl = "http://app.storefront.example/";
                host = "app.storefront.example";
                webHost = "www.storefront.example";
                AppConstants.debugMode = false;
                break;
        }
        // Runs after the switch so a configured server property wins over the environment hosts,
        // and before HttpClient.init2 so the client is built with the final apiUrl.
        applyServerSetting();
        resetVmPolicy();
        initStorage();
        initAnalytics();
        initShareSdk();
        HttpClient.getInstance().init2(context,apiUrl);
        initPlaceholder();
        Logger.setDebugMode(AppConstants.debugMode);
        AppLifecycleManager.getInstance(context).init();
        initPush();
    }
    
    /**
     * With the system property app.server.url set (e.g. "http://127.0.0.1:4567/"), the app talks
     * to that server instead of the hosts above; unset, the hosts above stay.
     */
    private void applyServerSetting() {
        String serverUrl = System.getProperty("app.server.url");
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        if (!serverUrl.endsWith("/")) {
            serverUrl = serverUrl + "/";
        }
        URI uri = URI.create(serverUrl);
        apiUrl = serverUrl;
        baseUrl = serverUrl;
        // URI.getPort returns -1 when the URL has no port, so such a URL gives just the host name,
        // while one ending in :4567 gives name:4567; webHost takes the same value.
        host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        webHost = host;
    }

    private void resetVmPolicy() {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later this installs a VM policy with no checks enabled, replacing any
            // VM policy set before it.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    private void initAnalytics() {
        // Passes the install channel read by WalleChannelReader as the analytics channel, and log
        // output follows the debugMode chosen earlier.
        UMConfigure.init(context, context.getString(R.string.UMENG_APPKEY), WalleChannelReader.getChannel(context), 1, "");
        UMConfigure.setLogEnabled(AppConstants.debugMode);
    }

    private void initPush(){
        JPushInterface.init(context);
        JPushInterface.setDebugMode(AppConstants.debugMode);
        // Builds notifications from layout_push_notify, mapping its icon, title and message views,
        // uses the app logo for both icons and registers the builder under id 1.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.layout_push_notify, R.id.iv_icon, R.id.tv_title, R.id.tv_message);
        builder.statusBarDrawable = R.mipmap.icon_logo;
        builder.layoutIconDrawable = R.mipmap.icon_logo;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
}
