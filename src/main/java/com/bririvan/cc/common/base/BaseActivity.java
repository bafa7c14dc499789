/*
 * Abstract base for screens that sends network calls through a lazily made NetManager and shows
 * results and pages through a TopBarController. The NetManager's callback first calls
 * onResponseReceived, then onInvalidToken when the response reports an invalid token. Optional
 * launch parameters are read as JSON from the "key_jsondata" intent extra and replaced on each new
 * intent. Uploads first pass a READ_PHONE_STATE check and are replayed from the permission result.
 * onCreate must run before any request or view call, since it sets the callback and the helper.
 * onDestroy cancels requests and releases the manager.
 */
package com.bririvan.cc.common.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.bririvan.cc.R;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.utils.StatusBarHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    private TopBarController uiHelper;
    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Made on the first getNetManager call, which fixes the callback and the getTag() value that
     * the manager receives.
     */
    private NetManager netManager;
    /**
     * These three fields hold the upload waiting on the permission dialog so that
     * onRequestPermissionsResult can send it. A second upload before the answer overwrites them,
     * so only the latest is sent.
     */
    private int uploadType;
    private HttpTask uploadRequest;
    private boolean isBatchUpload;
    private NetCallback responseCallback;
    /**
     * An empty object when the extra is missing or empty, and null when the extra holds text that
     * is not valid JSON.
     */
    private JSONObject params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.init(this);
        uiHelper = new TopBarController(this);
        // Set here, before any request can build the NetManager. Every response reaches
        // onResponseReceived, and an invalid-token response also reaches onInvalidToken
        // afterwards.
        responseCallback = new NetCallback() {
            @Override
            public void onResponse(int request, Response response) {
                onResponseReceived(request, response);
                if (response.isInvalidToken()) {
                    onInvalidToken(request, response);
                }
            }
        };
        params = parseParams(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        params = parseParams(intent);
    }

    /**
     * Empty hook; subclasses override it to react to an expired login. It runs after
     * onResponseReceived for the same response.
     */
    protected void onInvalidToken(int requestId, Response response) {
    }

    /**
     * With no extra, the result is {}. An extra of {"id":5} gives an object holding id. An extra
     * of abc prints the JSONException and returns null.
     */
    private JSONObject parseParams(Intent intent) {
        JSONObject params = null;
        String jsonStr = intent.getStringExtra("key_jsondata");
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                params = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params = new JSONObject();
        }
        return params;
    }

    /**
     * Returns null both when params is null and when the key is absent. A JSON null value comes
     * back as JSONObject.NULL, not as null. Other values come back as the parsed type, such as
     * Integer, String or JSONObject.
     */
    public Object getParam(String key) {
        if(params != null) {
            try {
                if(params.has(key)) {
                    return params.get(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * Returns null by default. Override it before the first request, because the value is passed
     * to the NetManager only when the manager is created.
     */
    public String getTag() {
        return null;
    }

    private NetManager getNetManager() {
        if (netManager == null) {
            netManager = new NetManager(this, responseCallback, getTag());
        }
        return netManager;
    }

    /**
     * Stores local clock minus response timestamp (seconds, scaled to milliseconds). For example,
     * local 1,000,500 ms and timestamp 1,000 s store 500.
     */
    public void onResponseReceived(int requestId, Response response) {
        // Failed responses leave the stored offset as it was.
        if (response.isSuccess()) {
            PreferenceUtils.saveTimeOffset(getApplicationContext(), System.currentTimeMillis() - response.getTimestamp() * 1000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty grantResults, which Android delivers when the dialog is interrupted,
                // counts as a denial and goes to onPermissionDenied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isBatchUpload) {
                        getNetManager().upload(uploadType, uploadRequest);
                    } else {
                        getNetManager().upload(uploadType, uploadRequest);
                    }
                } else {
                    onPermissionDenied();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Empty hook called when READ_PHONE_STATE is refused; the pending upload is then not sent.
     */
    public void onPermissionDenied() {
    }


    /**
     * On API 23 and up without READ_PHONE_STATE, this only asks for the permission and returns;
     * the upload is sent later from onRequestPermissionsResult. Below API 23 it is sent at once,
     * since permissions are granted at install.
     */
    public void upload(int requestId, HttpTask request) {
        this.uploadType = requestId;
        this.uploadRequest = request;
        this.isBatchUpload = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
            } else {
                getNetManager().upload(requestId, request);
            }
        } else {
            getNetManager().upload(requestId, request);
        }
    }

    /**
     * Follows the same permission flow as upload, with isBatchUpload set to true.
     */
    public void batchUpload(int requestId, HttpTask request) {
        this.uploadType = requestId;
        this.uploadRequest = request;
        this.isBatchUpload = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
            } else {
                getNetManager().upload(requestId, request);
            }
        } else {
            getNetManager().upload(requestId, request);
        }
    }

    public void cancelUploads() {
        getNetManager().cancelUploads();
    }

    public void cancelRequests() {
        getNetManager().cancelRequests();
    }

    /**
     * Sends the request; the answer arrives in onResponseReceived under requestId.
     */
    public void request(int requestId, HttpTask request) {
        getNetManager().request(requestId, request);
    }

    /**
     * Alias that calls request with the same arguments.
     */
    public void sendRequest(int requestId, HttpTask request) {
        request(requestId, request);
    }

    /**
     * Like request, with the loading dialog shown until the answer arrives.
     */
    public void requestWithLoading(int requestId, HttpTask request) {
        getNetManager().requestWithLoading(requestId, request);
    }

    /**
     * Whether the top bar's back button may close the screen.
     */
    public boolean canFinish() {
        return true;
    }

    /**
     * Makes the top bar's back button close the screen.
     */
    public void initTitleBar() {
        uiHelper.setBackFinish();
    }

    public void setTitleText(String title) {
        uiHelper.setTitle(title);
    }

    public void showMessage(String text) {
        uiHelper.showLongToast(text);
    }

    public void showToastRes(int resId) {
        uiHelper.showLongToastRes(resId);
    }

    public void showEmptyView(String message) {
        uiHelper.showEmptyPage(message);
    }

    public void showEmptyPageRes(int resId) {
        uiHelper.showEmptyPageRes(resId);
    }

    public void hideEmptyView() {
        uiHelper.hideEmptyPage();
    }

    /**
     * Shows the loading page with the R.string.loading_data text.
     */
    public void showLoading() {
        uiHelper.showLoadingPage(R.string.loading_data);
    }

    public void hideLoading() {
        uiHelper.hideLoadingPage();
    }


    public void showToast(String text) {
        uiHelper.showLongToast(text);
    }

    public void setTopBarTitleColor(int color) {
        uiHelper.showToastRes(color);
    }

    public void setRightTwoText(String text) {
        uiHelper.showToast(text);
    }

    public void setTitleColorRes(int color) {
        uiHelper.showToastRes(color);
    }

    /**
     * cancelRequests goes through getNetManager, so a manager is created here if none existed.
     * That manager is the one the release line then frees.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        this.responseCallback = null;
        if (this.netManager != null) this.netManager.release();
    }

    public void hideTitleBar() {
        uiHelper.setBackFinish();
    }

    public void setTopBarTitle(int resId) {
        uiHelper.setBackIcon(resId);
    }

    public void setBackButton(int iconRes, View.OnClickListener onButtonClickListener) {
        uiHelper.setBackButton(iconRes, onButtonClickListener);
    }

    public void setRightTwoButton(int iconRes, View.OnClickListener onButtonClickListener) {
        uiHelper.setRightButtonIcon(iconRes, onButtonClickListener);
    }

    public void setRightButton(int textId, View.OnClickListener onButtonClickListener) {
        uiHelper.setRightButton(getString(textId), onButtonClickListener);
    }

    public void setRightButton(String rightText, View.OnClickListener onButtonClickListener) {
        uiHelper.setRightButton(rightText, onButtonClickListener);
    }

    public void setRightButtonColored(int textId, int textColor, View.OnClickListener onButtonClickListener) {
        uiHelper.setRightButtonColored(getString(textId), textColor, onButtonClickListener);
    }

    public void setRightButtonColored(String text, int textColor, View.OnClickListener onButtonClickListener) {
        uiHelper.setRightButtonColored(text, textColor, onButtonClickListener);
    }

    public void setTitleWithColor(int textId, int textColor) {
        uiHelper.setTitleWithColor(getString(textId), textColor);
    }

    public void setTitleWithColor(String text, int textColor) {
        uiHelper.setTitleWithColor(text, textColor);
    }

    public void setBackIconResource(int iconRes) {
        uiHelper.setBackIcon(iconRes);
    }

    public void setBarBackground(Drawable background) {
        uiHelper.setBarBackground(background);
    }

    public void setRightIcon(int iconId) {
        uiHelper.setBarBackgroundResource(iconId);
    }


    public boolean isTitleBarVisible() {
        return true;
    }

    public void showTitleBar() {
        uiHelper.hideBackButton();
    }

    public void setTitleRes(int stringId) {
        uiHelper.setTitle(getString(stringId));
    }

    public void setTitleDefaultColor(String title) {
        uiHelper.showEmptyPage(title);
    }

    public void setRightTextButtonColored(int textId, int color, View.OnClickListener onButtonClickListener) {
        setRightTextButtonColored(getString(textId), color, onButtonClickListener);
    }

    public void setRightTextButtonColored(String text, int color, View.OnClickListener onButtonClickListener) {
        uiHelper.setTitleWithIcon(text, color, onButtonClickListener);
    }

    public void setTitle(String title) {
        uiHelper.setTitle(title);
    }

    public void setSubtitle(String subTitle) {
        uiHelper.showLoadingPage(subTitle);
    }

    public void setRightTextSize(int size) {
        uiHelper.showEmptyPageRes(size);
    }

    public void showRightTwo() {
        uiHelper.hideEmptyPage();
    }

    public void showRightIconButton(int iconRes, int bgRes, int type, View.OnClickListener onButtonClickListener) {
        uiHelper.showEmptyPageWithButton(iconRes, bgRes, type, onButtonClickListener);
    }

    public void showEmpty(int type, String title, String des, View.OnClickListener onButtonClickListener, boolean visible) {
        uiHelper.showEmpty(type, title, des, onButtonClickListener, visible);
    }

    public void showEmpty(int type, String title, String des, View.OnClickListener onButtonClickListener) {
        // Passes false for visible, whereas the four-argument showEmpty in BaseFragment passes
        // true.
        uiHelper.showEmpty(type, title, des, onButtonClickListener, false);
    }

    public void setRightTwoText(int textId) {
        uiHelper.showLoadingPage(textId);
    }

    public void hideRightTwo() {
        uiHelper.hideLoadingPage();
    }

    public void setRightTwoIconButton(int iconRes, View.OnClickListener onButtonClickListener) {
        uiHelper.showClickableEmptyPage(iconRes, onButtonClickListener);
    }

    public void setRightTextButton(String rightText, View.OnClickListener onButtonClickListener) {
        uiHelper.showClickableEmptyPage(rightText, onButtonClickListener);
    }

    public void setRightButton(int type, String color, View.OnClickListener onButtonClickListener) {
        uiHelper.showClickableEmptyPage(type, color, onButtonClickListener);
    }

    public void setRightTwoTextSize(int size) {
        uiHelper.setEmptyBackground(size);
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
     * Returns the MD5 of msg's bytes as lowercase hex, two digits per byte, so a result has 32
     * characters. The bytes come from the platform default charset. A null msg throws
     * NullPointerException, and "" is returned if MD5 is unavailable.
     */
    public static String md5(String msg) {

        String result = "";

        try {

            StringBuffer sb = new StringBuffer();

            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] mdbytes = md.digest(msg.getBytes());

            for (byte mdbyte : mdbytes) {

                // The mask turns a signed byte into 0–255, so -1 gives "ff" instead of "ffffffff".
                String s = Integer.toHexString(0x000000FF & mdbyte);

                // Pads one-digit values, so byte 10 gives "0a" and every byte takes two
                // characters.
                if (s.length() < 2) s = "0" + s;
                sb.append(s);

            }

            result = sb.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        return result;

    }
}
