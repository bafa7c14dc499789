/*
 * Holds the process-wide OkHttp client and the Retrofit HttpApi, plus a registry of in-flight
 * calls grouped by a caller tag. init2 must run before getApi returns anything usable: it stores
 * the context and base URL, builds the OkHttp client with a disk cache and the caching
 * interceptor, then builds Retrofit on top of it. RequestBuilder registers each tagged call
 * through addTask, and cancel(tag) cancels and drops the whole group. The interceptor checks
 * connectivity on the stored context for each request to decide whether to force cached data or
 * add device headers.
 */
package com.bririvan.cc.common.http;

import android.content.Context;

import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.utils.LayoutParamsUtil;
import com.bririvan.cc.common.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 网络请求，集合retrofit和okhttp  retrofit负责url的管理 okhttp 负责缓存
 */
public class HttpClient {

    private Context context;

    public static final String CACHE_DIR = "responses_cache";
    public static final int TIMEOUT_CONNECT = 20;
    public static final int TIMEOUT_READ = 20;
    public static final int CACHE_SIZE = 10485760;//10M

    /**
     * Shared instance created lazily by getInstance; init2 fills it in, and until then api is
     * null.
     */
    private static HttpClient instance;
    private HttpApi api;
    public static  String baseUrl;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    /**
     * Maps each tag to its list of calls; entries leave only through cancel, so finished calls
     * stay listed until their tag is cancelled.
     */
    private ConcurrentHashMap<Object, List<? extends Call>> taskMap = new ConcurrentHashMap();
    private final String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";

    public HttpClient() {
    }

    public static HttpClient getInstance() {

        if (instance == null) {
            instance = new HttpClient();
        }

        return instance;
    }

    private void initOkHttp() {
        File httpCacheDirectory = new File(context.getCacheDir(), CACHE_DIR);
        Cache cache = new Cache(httpCacheDirectory, CACHE_SIZE);
        // The same interceptor is added at application and network level: the first shapes the
        // outgoing request, the second rewrites response headers before OkHttp's cache stores the
        // response.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache).socketFactory(SocketFactory.getDefault()).retryOnConnectionFailure(true);

        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        api = retrofit.create(HttpApi.class);
    }

    public void init2(Context context, String _baseUrl) {
        this.context = context;
        baseUrl = _baseUrl;
        initOkHttp();
        initRetrofit();
    }

    public void cancel(Object tag) {
        if (tag != null) {
            // Locks the map because the check, iteration and removal must not interleave with
            // addTask's read-modify-write.
            synchronized (taskMap) {
                if (taskMap.containsKey(tag)) {
                    List<? extends Call> calls = taskMap.get(tag);

                    for (Call call : calls) {
                        call.cancel();
                    }

                    taskMap.remove(tag);
                }
            }
        } else {
            Logger.log("can not cancle task that tag is null");
        }
    }

    public void addTask(Object tag, Call call) {
        if (tag == null) {
            Logger.log("can not add task that tag is null");
        } else {
            synchronized (taskMap) {
                List<Call> calls;
                // The first call for a tag starts a new list; later calls append to the stored
                // list, so the put only re-stores it.
                if (!taskMap.containsKey(tag)) {
                    calls = new ArrayList();
                    calls.add(call);
                } else {
                    calls = (List) taskMap.get(tag);
                    calls.add(call);
                }

                taskMap.put(tag, calls);
            }
        }
    }

    /**
     * Reads every X.509 certificate from the stream into an in-memory key store under the aliases
     * "0", "1" and so on. The default TrustManagerFactory must then yield exactly one
     * X509TrustManager; an empty stream or any other result throws.
     */
    private X509TrustManager createTrustManager(InputStream in) throws GeneralSecurityException {
        CertificateFactory certigicateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certs = certigicateFactory.generateCertificates(in);
        if (certs.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        } else {
            char[] password = "password".toCharArray();
            KeyStore keyStore = this.createKeyStore(password);
            int index = 0;

            for (Iterator manager = certs.iterator(); manager.hasNext(); ++index) {
                Certificate algorithm = (Certificate) manager.next();
                keyStore.setCertificateEntry(Integer.toString(index), algorithm);
            }

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
        }
    }

    private KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream yields an empty store; an IOException here is rethrown as
            // AssertionError.
            keyStore.load((InputStream) null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 拦截器  根据设备是否有网络链接 判断读取缓存  还是 走接口请求
     */
    private Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // 无网络时使用的缓存策略
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(60, TimeUnit.SECONDS);
            cacheBuilder.maxStale( 365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();
            Request request = chain.request();
            // Offline, requests accept a cached response up to 365 days stale, so the cache can
            // answer without the network.
            if (!LayoutParamsUtil.isNetworkConnected(context)) {
                request = request.newBuilder().cacheControl(cacheControl).build();
            } else {
                // If a header lookup throws, it is logged and the request goes out without all
                // three headers, because the rebuilt request is assigned only on success.
                try {

                    request = request.newBuilder()
                            .header("platform", "android")
                            .header("clientVersion", ClipboardUtils.getVersionName(context))
                            .header("deviceNo", ClipboardUtils.getDeviceNo(context))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after proceed, so the response headers follow the
            // state at that moment, not the state when the request started.
            if (LayoutParamsUtil.isNetworkConnected(context)) {
                // 有网络时 设置缓存超时时间
                int maxAge = 60;
                return originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", "public ," +
                        "max-age=" + maxAge).build();
            } else {
                // 28 days in seconds: 60 * 60 * 24 * 28 = 2419200.
                int maxStale = 60 * 60 * 24 * 28;
                return originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, only-if" +
                        "-cached, max-stale=" + maxStale).build();
            }
        }
    };


    public HttpApi getApi() {
        return api;
    }
}
