/*
 * Abstract base for fragments that inflates getLayoutId(), sends requests through a lazily made
 * NetManager, and passes view calls to a TopBarController. The callback first calls
 * onResponseReceived, then onInvalidToken for invalid-token responses. The manager's tag comes
 * from the host activity, which must be a BaseActivity. Uploads go straight to the NetManager
 * without the permission check BaseActivity does. onDestroy cancels requests and releases the
 * manager.
 */
package com.bririvan.cc.common.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.utils.PreferenceUtils;

public abstract class BaseFragment extends Fragment {
    private NetManager netManager;
    /**
     * Built when the fragment object is constructed, before it is attached to any activity.
     */
    private TopBarController uiHelper = new TopBarController(this);
    private NetCallback responseCallback = new NetCallback() {
        @Override
        public void onResponse(int request, Response response) {
            onResponseReceived(request, response);
            if (response.isInvalidToken()) {
                onInvalidToken(request, response);
            }
        }
    };

    /**
     * Layout resource that onCreateView inflates for this fragment.
     */
    public abstract int getLayoutId();

    protected void onInvalidToken(int requestId, Response response) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Throws NullPointerException while the fragment is detached, because getActivity() is then
     * null. Throws ClassCastException if the host is not a BaseActivity.
     */
    public String getActivityTag() {
        BaseActivity activity = (BaseActivity) getActivity();
        return activity.getTag();
    }

    private NetManager getNetManager() {
        if (netManager == null) {
            // getContext() and the tag are read on the first call, so the first request must come
            // while the fragment is attached.
            netManager = new NetManager(getContext(), responseCallback, getActivityTag());
        }
        return netManager;
    }

    public void onResponseReceived(int requestId, Response response) {
        if (response.isSuccess()) {
            // Stores the same clock offset as BaseActivity, local milliseconds minus the timestamp
            // times 1000. getActivity() must be non-null when the response arrives.
            PreferenceUtils.saveTimeOffset(getActivity().getApplicationContext(), System.currentTimeMillis() - response.getTimestamp() * 1000L);
        }
    }

    public void upload(int requestId, HttpTask request) {
        getNetManager().upload(requestId, request);
    }

    public void batchUpload(int requestId, HttpTask request) {
        // Sends through the same NetManager.upload call as upload.
        getNetManager().upload(requestId, request);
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

    public void sendRequest(int requestId, HttpTask request) {
        request(requestId, request);
    }

    /**
     * Like request, with the loading dialog shown until the answer arrives.
     */
    public void requestWithLoading(int requestId, HttpTask request) {
        getNetManager().requestWithLoading(requestId, request);
    }

    public void showToastRes(int resId) {
        uiHelper.showLongToastRes(resId);
    }

    public void showEmptyView(int resId) {
        uiHelper.showEmptyPageRes(resId);
    }

    public void hideEmptyView() {
        uiHelper.hideEmptyPage();
    }

    public void hideLoading() {
        uiHelper.hideLoadingPage();
    }


    public void showToast(String text) {
        uiHelper.showLongToast(text);
    }

    public void setTitleColor(int color) {
        uiHelper.showToastRes(color);
    }

    public void setRightTwoText(String text) {
        uiHelper.showToast(text);
    }

    public void setTitleColorRes(int color) {
        uiHelper.showToastRes(color);
    }

    /**
     * cancelRequests creates the manager if none existed, so release below always has one to free.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        this.responseCallback = null;
        if (this.netManager != null) this.netManager.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onHidden();
        }
    }

    private void onHidden() {

    }

    private void onVisible() {
        onFirstVisible();
    }

    /**
     * Empty hook, called on each visible hint.
     */
    public void onFirstVisible() {

    }

    public void hideTitleBar() {
        uiHelper.setBackFinish();
    }

    public void setTitle(int resId) {
        uiHelper.setBackIcon(resId);
    }

    public void setBackButton(int iconRes, View.OnClickListener onButtonClickListener) {
        uiHelper.setBackButton(iconRes, onButtonClickListener);
    }

    public void setTitleWithColor(int textId, int textColor) {
        uiHelper.setTitleWithColor(getString(textId), textColor);
    }

    public void setTitleWithColor(String text, int textColor) {
        uiHelper.setTitleWithColor(text, textColor);
    }

    public void setBackIconResource(int iconRes) {
        uiHelper.setBarBackgroundColor(iconRes);
    }

    public void setBarBackground(Drawable background) {
        uiHelper.setBarBackground(background);
    }

    public void setRightIcon(int iconId) {
        uiHelper.setBarBackgroundResource(iconId);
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

    public boolean isTitleBarVisible() {
        return true;
    }

    public void showTitleBar() {
        uiHelper.hideBackButton();
    }

    public void setTitleRes(int stringId) {
        uiHelper.setTitle(getString(stringId));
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

    public void setTitleDefaultColor(String title) {
        uiHelper.showEmptyPage(title);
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

    public void showEmpty(int type, String title, String des, View.OnClickListener onButtonClickListener) {
        // Passes true for visible, unlike BaseActivity's four-argument showEmpty.
        uiHelper.showEmpty(type, title, des, onButtonClickListener, true);
    }

    public void showEmpty(int type, String title, String des, View.OnClickListener onButtonClickListener, boolean visible) {
        uiHelper.showEmpty(type, title, des, onButtonClickListener, visible);
    }

    public void setRightTwoTextSize(int size) {
        uiHelper.setEmptyBackground(size);
    }

    public void setRightTwoText(int textId) {
        uiHelper.showLoadingPage(textId);
    }

    public void setSubtitle(String subTitle) {
        uiHelper.showLoadingPage(subTitle);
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


    /**
     * Returns null before onCreateView has returned a view and after the view is destroyed.
     */
    public View findView(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }
}
