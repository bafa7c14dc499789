/*
 * An AppCompatActivity base that wraps every content layout in a BririVanBaseView frame and routes
 * title-bar, empty and loading page calls to that frame's PageStateLayout. Because that manager
 * exists only after setContentView, UI helpers must be called after it. Network requests go
 * through a lazily built NetManager and, from API 23 on, wait for the READ_PHONE_STATE permission;
 * a denied or pending request is kept in fields and replayed from onRequestPermissionsResult. Each
 * response first restores the content view and then reaches onResponse. Gson serves reading the
 * "key_jsondata" intent extra and turning putParam values into JSON, and md5 gives a hex digest
 * helper.
 */
package com.bririvan.cc.common.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bririvan.cc.R2;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.utils.StatusBarHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public abstract class BririVanBaseActivity extends AppCompatActivity {

    /**
     * The wrapper frame set by either setContentView overload and given to super.setContentView.
     */
    private BririVanBaseView baseView;

    /**
     * 基本框架manager.负责空白页面和loading页面的设置
     */
    private PageStateLayout baseViewManager;
    /**
     * 网络请求
     */
    private NetManager netImpl;
    /**
     * Created in onCreate and set to null in onDestroy, so a manager built before onCreate or
     * after onDestroy would get a null callback.
     */
    private NetCallback netCallback;
    /**
     * The request code that onRequestPermissionsResult matches to decide whether to replay the
     * stored request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Together with requestId and requestListener, records the last request made while the
     * permission might be missing. Only one is kept, so a second call before the permission result
     * overwrites the first.
     */
    private boolean showLoading;
    private int requestId;
    private HttpTask requestListener;

    /**
     * Filled once in onCreate; it is null when the intent has no such extra.
     */
    private String jsonData;

    private Gson gson;

    /**
     * Collects values from putParam for getParamsJson. Nothing in this class clears it, so values
     * stay in place until a key is overwritten.
     */
    private Map<String, Object> params = new HashMap<>();

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏颜色
        StatusBarHelper.setColor(this, R2.Color.black);

        // hideEmptyPage runs before onResponse for every response, success or not, so a loading
        // page shown by requestWithLoading is gone before subclass code sees the result.
        netCallback = new NetCallback() {

            @Override
            public void onResponse(int requestId, Response object) {
                hideEmptyPage();
                BririVanBaseActivity.this.onResponse(requestId, object);
            }
        };
        gson = new Gson();
        // Read only here, so an intent set later with setIntent is not reflected in getJsonData.
        jsonData = getIntent().getStringExtra("key_jsondata");
    }

    public PageStateLayout getBaseViewManager() {
        // Null until setContentView has run, so calling any title-bar or page helper before that
        // throws a NullPointerException.
        return baseViewManager;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout_* attributes on the layout's root are not
        // applied. The view is then placed inside the frame's content area.
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // The title layout's root must be a BririVanBaseView or this cast fails; that view builds
        // the manager during its own inflation.
        baseView = (BririVanBaseView) LayoutInflater.from(this).inflate(R2.Layout.bririvan_layout_has_title, null);
        baseViewManager = baseView.getBaseViewManager();
        // Content goes into the frame before super.setContentView, so the window receives the
        // frame with the page already inside it.
        baseViewManager.addContentView(contentView);
        super.setContentView(baseView);
    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        baseView = (BririVanBaseView) LayoutInflater.from(this).inflate(R2.Layout.bririvan_layout_has_title, null);
        baseViewManager = baseView.getBaseViewManager();
        baseViewManager.addContentView(this.contentView);
        super.setContentView(baseView);
    }

    public void release() {
        // Only delegates to the manager's setBackFinish; network and page resources are freed in
        // onDestroy.
        baseViewManager.setBackFinish();
    }

    /**
     * 设置左侧按钮icon
     *
     * @param resId
     */
    public void setTopBarLeftButton(int resId) {
        baseViewManager.setBackIconResource(resId);
    }

    /**
     * 设置左侧按钮
     *
     * @param resId
     * @param listener
     */
    public void setTopBarLeftButton(int resId, View.OnClickListener listener) {
        baseViewManager.setBackButton(resId, listener);
    }

    /**
     * 设置右侧按钮icon
     *
     * @param resId
     * @param listener
     */
    public void setTopBarRightButton(int resId, View.OnClickListener listener) {
        baseViewManager.setRightButton(resId, listener);
    }

    /**
     * 设置右侧按钮
     *
     * @param resId
     * @param listener
     */
    public void setTopBarRightButton2(int resId, View.OnClickListener listener) {
        // Resolves the string resource here so the manager gets text; the int overload above is
        // handed the raw id.
        baseViewManager.setRightButton(getString(resId), listener);
    }

    /**
     * 设置右侧按钮
     *
     * @param str
     * @param listener
     */
    public void setTopBarRightButton(String str, View.OnClickListener listener) {
        baseViewManager.setRightButton(str, listener);
    }

    /**
     * 设置标题字符串和颜色
     *
     * @param resId
     * @param listener
     */
    public void setTopBarTitle(int resId, int colorId, View.OnClickListener listener) {
        // Sends the string, colour and listener to the right-hand button through
        // setRightButtonColored, not to the title.
        baseViewManager.setRightButtonColored(getString(resId), colorId, listener);
    }

    /**
     * 设置标题字符串和颜色
     *
     * @param resId
     * @param listener
     */
    public void setTopBarTitle(String resId, int colorId, View.OnClickListener listener) {
        baseViewManager.setRightButtonColored(resId, colorId, listener);
    }

    /**
     * 设置标题字符串和颜色
     *
     * @param title
     * @param colorId
     */
    public void setTopBarTitle(int title, int colorId) {
        setTopBarTitle(getString(title), colorId);
    }

    /**
     * 设置标题字符串和颜色
     *
     * @param title
     * @param colorId
     */
    public void setTopBarTitle(String title, int colorId) {
        // colorId goes to the manager unchanged, as in the int overload above, which first
        // resolves its title string.
        baseViewManager.setTitleWithColor(title, colorId);
    }

    /**
     * 设置背景资源
     *
     * @param resId
     */
    public void setTopBarBackgroundResource(int resId) {
        baseViewManager.setTitleBarBackground(resId);
    }

    /**
     * 隐藏左侧按钮
     */
    public void hideTopBarLeftButton() {
        baseViewManager.hideBackButton();
    }

    /**
     * 显示toast
     *
     * @param resId
     */
    public void showToastRes2(int resId) {
        showToast(getString(resId));
    }

    /**
     * 显示toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Makes a new Toast on each call, so quick calls queue several toasts instead of replacing
        // one.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时间的toast
     *
     * @param msg
     */
    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示长时间的toast
     *
     * @param resId
     */
    public void showLongToastRes(int resId) {
        showLongToast(getString(resId));
    }

    /**
     * 隐藏空白页面和loaidng页面
     */
    public void hideEmptyPage() {
        // Makes the manager show the content again, which hides both the empty page and the
        // loading page.
        baseViewManager.showContent();
    }

    /**
     * 显示空白页面
     *
     * @param icon
     * @param title
     * @param btntitle
     * @param listener
     */
    public void showEmptyPageWithButton(int icon, int title, int btntitle, View.OnClickListener listener) {
        // Resolves both strings and passes showSetting as false.
        showEmptyPageWithButton(icon, getString(title), getString(btntitle), listener, false);
    }

    /**
     * 显示空白页面
     *
     * @param icon
     * @param title
     * @param buttonTitle
     * @param listener
     */
    public void showEmptyPageWithButton(int icon, String title, String buttonTitle, View.OnClickListener listener, boolean showSetting) {
        baseViewManager.showEmptyWithIcon(icon, title, buttonTitle, listener, showSetting);
    }

    /**
     * 显示空白页面
     *
     * @param icon
     * @param title
     * @param buttonTitle
     * @param listener
     */
    public void showEmptyPageWithButton(int icon, String title, String buttonTitle, View.OnClickListener listener) {
        // showSetting is always true here, even when the listener is null.
        baseViewManager.showEmptyWithIcon(icon, title, buttonTitle, listener, true);
    }

    /**
     * 显示空白loading页面
     *
     * @param resId
     */
    public void showLoadingPage(int resId) {
        showLoadingPage(getString(resId));
    }

    /**
     * 显示loading页面
     *
     * @param tip
     */
    public void showLoadingPage(String tip) {
        // Shows the manager's centred loading state with the tip text; responses clear it through
        // the callback's hideEmptyPage.
        baseViewManager.showCenterLoading(tip);
    }

    /**
     * 隐藏空白页面
     */
    public void hideEmptyView() {
        // Calls the manager's hideLoading only; an empty page that is showing is left to
        // hideEmptyPage.
        baseViewManager.hideLoading();
    }

    public String getJsonData() {
        return jsonData;
    }

    public void putParam(String key, Object object) {
        // A repeated key replaces the earlier value, since the map is a HashMap.
        params.put(key, object);
    }

    public String getParamsJson() {
        // An empty map gives null rather than "{}", so callers must treat null as no parameters.
        if (params.isEmpty()) {
            return null;
        }

        return gson.toJson(params);
    }

    public Object getJsonValue(String key) {
        // A null or empty key, or no JSON extra, returns null without parsing.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(getJsonData())) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic Map type for Gson. With Object values
        // Gson gives numbers as Double, so {"id":3} returns 3.0 for "id", and nested objects come
        // back as maps.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // The whole extra is parsed again on every call. The literal JSON null gives a null map,
        // which the check below turns into a null result.
        Map<String, Object> state = gson.fromJson(getJsonData(), type);
        if (state != null && state.containsKey(key)) {
            Object object = state.get(key);
            return object;
        }
        return null;
    }

    public String getNetworkTag() {
        return null;
    }

    /**
     * 获得网络请求层
     *
     * @return
     */
    private NetManager getNetImpl() {
        if (netImpl == null) {
            // Built with the netCallback that exists at that moment, so the first request must
            // come after onCreate.
            netImpl = new NetManager(this, netCallback, getNetworkTag());
        }
        return netImpl;
    }

    /**
     * 返回的数据，成功时记录本地与服务器的时间差
     */
    public void onResponse(int requestId, Response response) {
        if (response.isSuccess()) {
            // Server timestamp in seconds times 1000 gives milliseconds; local 1,000,500 ms
            // against 1,000 s stores 500. A subclass overriding onResponse must call super to keep
            // this.
            PreferenceUtils.saveTimeOffset(getApplicationContext(), System.currentTimeMillis() - response.getTimestamp() * 1000L);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Replays the stored request. A replay after requestWithLoading uses
                    // NetManager's requestWithLoading, whereas the direct path shows this
                    // activity's loading page and then calls request.
                    if (showLoading) {
                        getNetImpl().requestWithLoading(requestId, requestListener);
                    } else {
                        getNetImpl().request(requestId, requestListener);
                    }
                } else {
                    // The stored request is not sent. The fields keep it until the next request
                    // call overwrites them.
                    onPermissionDenied();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Empty hook for subclasses, called only when the permission request comes back empty or
     * denied.
     */
    public void onPermissionDenied() {

    }


    /**
     * Stores the request before the check so it can be replayed. Below API 23 the permission is
     * granted at install and the request goes out at once.
     */
    public void requestWithPermission(int requestId, HttpTask httpRequestListener) {
        this.requestId = requestId;
        this.requestListener = httpRequestListener;
        showLoading = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asynchronous: the outcome arrives in onRequestPermissionsResult, which sends or
                // drops the stored request.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_REQUEST_CODE);
            } else {
                getNetImpl().request(requestId, httpRequestListener);
            }
        } else {
            getNetImpl().request(requestId, httpRequestListener);
        }
    }

    /**
     * Same permission gate as requestWithPermission, with showLoading set so a replay after the
     * grant uses the loading variant.
     */
    public void requestWithLoading(int requestId, HttpTask httpRequestListener) {
        this.requestId = requestId;
        this.requestListener = httpRequestListener;
        showLoading = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_REQUEST_CODE);
            } else {
                // The loading page is shown before sending; the callback's hideEmptyPage removes
                // it when the response arrives.
                showLoadingPage(getString(R2.StringRes.loading_data));
                getNetImpl().request(requestId, httpRequestListener);
            }
        } else {
            showLoadingPage(getString(R2.StringRes.loading_data));
            getNetImpl().request(requestId, httpRequestListener);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared before the manager is released. The page manager is released
        // only when setContentView has created it.
        netCallback = null;
        if (netImpl != null) {
            netImpl.release();
        }
        if (getBaseViewManager() != null) {
            baseViewManager.release();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 计算传入key的MD5值，以十六进制字符串返回。
     */

    public static String md5(String key) {

        // Returns the 128-bit digest as 32 lowercase hex characters, or an empty string if MD5 is
        // unavailable.
        String cacheKey;

        try {

            final MessageDigest mDigest = MessageDigest.getInstance("MD5");

            // String.getBytes uses the platform default charset (UTF-8 on Android), so the same
            // non-ASCII key could hash differently under another charset.
            mDigest.update(key.getBytes());

            cacheKey = bytesToHexString(mDigest.digest());

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

            cacheKey = "";

        }

        return cacheKey;

    }

    /**
     * Two lowercase hex characters per byte, with no separators.
     */
    private static String bytesToHexString(byte[] bytes) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xFF turns the signed byte into 0..255: byte -1 gives 255, which is
            // "ff".
            String hex = Integer.toHexString(0xFF & bytes[i]);

            // toHexString drops leading zeros, so byte 10 gives "a", and this pad makes it "0a" to
            // keep every byte two characters wide.
            if (hex.length() == 1) {

                sb.append('0');

            }

            sb.append(hex);

        }

        return sb.toString();

    }
}
