/*
 * A RelativeLayout base for page views that combines lazy network requests with title-bar, toast,
 * empty-page and loading-page calls, which it forwards to a TopBarController built around this
 * view. Responses come back through netCallback: onResponse runs first and stores the server time
 * offset on success, and onInvalidToken follows when the response reports an invalid token.
 * Subclasses override those two hooks and getNetworkTag. The NetManager is created on the first
 * request, pause or resume. release() drops the callback and frees the manager if one was made.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.http.HttpTask;
import com.bririvan.cc.common.http.NetCallback;
import com.bririvan.cc.common.http.NetManager;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.view.dialog.LoadingDialog;

public class BaseView extends RelativeLayout {

    // 网络请求
    private NetManager netImpl;
    /**
     * Sends each response to onResponse and then, only for an invalid-token response, to
     * onInvalidToken, so a subclass always sees the general handling before the token handling.
     * release() sets this field to null.
     */
    private NetCallback netCallback = new NetCallback() {

        @Override
        public void onResponse(int requestId, Response object) {
            BaseView.this.onResponse(requestId, object);
            if (object.isInvalidToken()) {
                onInvalidToken(requestId, object);
            }
        }
    };
    /**
     * Built in a field initializer with this view as host, so all of its id lookups search this
     * view's own hierarchy. The title bar, right button and empty stub must therefore sit inside
     * this view.
     */
    private TopBarController topBarController = new TopBarController(this);

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getStringRes(int val) {
        return getResources().getString(val);
    }

    /**
     * The manager takes the callback and getNetworkTag() at creation. A tag an override returns
     * later never reaches a manager that already exists.
     */
    private NetManager getNetImpl() {
        if (netImpl == null) {
            netImpl = new NetManager(getContext(), netCallback,getNetworkTag());
        }
        return netImpl;
    }
    /**
     * Returning null means the manager is created without a tag. An override must return its final
     * tag before the first request, pause or resume.
     */
    public String getNetworkTag() {
        return null;
    }
    /**
     * 返回的数据，成功时记录本地与服务器的时间差
     */
    public void onResponse(int requestId, Response response) {
        // A subclass that overrides this method must call super to keep the stored offset current.
        // Failed responses leave the previously stored offset untouched.
        if (response.isSuccess()) {
            // Stores local clock minus server timestamp, with the timestamp (seconds) scaled to
            // milliseconds. Example: local 1,000,500 ms and server 1,000 s store 500.
            PreferenceUtils.saveTimeOffset(getContext().getApplicationContext(), System.currentTimeMillis()-response.getTimestamp() * 1000L);
        }
    }
    /**
     * Empty hook that runs after onResponse for the same response, only when isInvalidToken() is
     * true.
     */
    protected void onInvalidToken(int requestId, Response object){

    };

    /**
     * Creates the manager on first use, then hands the id and task to it; the result arrives later
     * through netCallback.
     */
    public void request(int requestId, HttpTask httpRequestListener) {
        getNetImpl().request(requestId,httpRequestListener);
    }

    public void requestWithLoading(int requestId,
            HttpTask httpRequestListener) {
        // Whatever loading display is shown is left to NetManager; this class shows nothing
        // itself.
        getNetImpl().requestWithLoading(requestId, httpRequestListener);
    }

    public void resumeRequests() {
        // Creates the manager if no request has been made yet, so calling this early still builds
        // it with the current callback and tag.
        getNetImpl().resume();
    }

    public void pauseRequests() {
        // Also creates the manager if needed before pausing it.
        getNetImpl().pause();
    }

    /**
     * Clears the loading state: the loading dialog goes away; requests still waiting keep going.
     */
    public void cancelLoadingRequests() {
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * 返回true,表示该页面有标题栏
     */
    public boolean hasTopBar() {
        // Subclasses whose layout has no title bar override this to return false.
        return true;
    }

    public void onLoad() {

    }

    public void onUnload() {

    }

    /**
     * 释放网络请求相关的依赖.
     */
    public void release() {
        // The callback is cleared first. The manager is released only if some request, pause or
        // resume created it; the netImpl field itself keeps its reference.
        netCallback = null;

        if (netImpl != null) {
            netImpl.release();
        }
    }

    /*********************** Actionbar控制做业务层的方法 ***************************/
    /**
     * 设置标题
     * 
     * @param resId
     */
    public void setTopBarTitle(int resId) {
        // Looks up the string through this view's resources before passing it on, so resId must be
        // a string resource.
        topBarController.setTitle(getStringRes(resId));
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTopBarTitle(String title) {
        topBarController.setTitle(title);
    }

    /**
     * 设置左侧按钮图标，点击时关闭页面
     * 
     * @param resId
     */
    public void setTopBarLeftButton(int resId) {
        topBarController.setBackIcon(resId);
    }

    /**
     * 设置左侧按钮点击时关闭页面
     */
    public void setTopBarBackButton() {
        topBarController.setBackFinish();
    }

    /**
     * 隐藏左侧按钮
     */
    public void hideTopBarLeftButton() {
        topBarController.hideBackButton();
    }

    /**
     * 设置左侧按钮
     * 
     * @param resId
     * @param listener
     */
    public void setTopBarLeftButton(int resId,
            OnClickListener listener) {
        topBarController.setBackButton(resId, listener);
    }

    /**
     * 设置右侧按钮
     * 
     * @param resId
     * @param listener
     */
    public void setTopBarRightButton(int resId,
            OnClickListener listener) {
        // Resolving to text here routes to the controller's text overload, which keeps the current
        // text colour and removes any icon set by setTopBarRightIconButton.
        topBarController.setRightButton(getStringRes(resId), listener);
    }

    /**
     * 设置右侧按钮
     * 
     * @param str
     * @param listener
     */
    public void setTopBarRightButton(String str, OnClickListener listener) {
        topBarController.setRightButton(str, listener);
    }

    /**
     * 设置标题，右侧带图片资源
     * 
     * @param resId
     * @param listener
     */
    public void setTopBarTitle(int resId, int colorId, OnClickListener listener) {
        setTopBarTitle(getStringRes(resId), colorId, listener);
    }

    /**
     * 设置标题，右侧带图片资源
     * 
     * @param title
     * @param listener
     */
    public void setTopBarTitle(String title, int colorId,
            OnClickListener listener) {
        // colorId is passed in the controller's icon position: a nonzero value becomes the title's
        // right-hand drawable resource with dp_7 padding, and zero removes the drawable and the
        // padding. The listener is put on the title text itself.
        topBarController.setTitleWithIcon(title, colorId, listener);
    }

    /**
     * 设置背景色
     * 
     * @param color
     */
    public void setTopBarBackgroundColor(int color) {
        topBarController.setBarBackgroundColor(color);
    }

    /**
     * 设置背景资源
     * 
     * @param resId
     */
    public void setTopBarBackgroundResource(int resId) {
        topBarController.setBarBackgroundResource(resId);
    }

    /**
     * 设置背景
     * 
     * @param resId
     */
    public void setTopBarBackground(Drawable resId) {
        // The Drawable is handed on as is and becomes the bar's background when the topbar id is
        // present.
        topBarController.setBarBackground(resId);
    }


    /**
     * 设置右侧图标按钮
     * 
     * @param resId
     * @param listener
     */
    public void setTopBarRightIconButton(int resId,
            OnClickListener listener) {
        // Clears the button text and sets resId as its left drawable, so the right button shows
        // only the icon.
        topBarController.setRightButtonIcon(resId, listener);
    }

    /**
     * 设置标题和颜色.
     * 
     * @param title
     * @param colorId
     */
    public void setTopBarTitle(int title, int colorId) {
        // The controller passes colorId straight to setTextColor, so it must be a resolved colour
        // value, not a colour resource id.
        topBarController.setTitleWithColor(getStringRes(title), colorId);
    }

    /**
     * 设置标题和颜色.
     * 
     * @param title
     * @param colorId
     */
    public void setTopBarTitle(String title, int colorId) {
        topBarController.setTitleWithColor(title, colorId);
    }

    /*********************** Toast ***************************/
    /**
     * 显示长时间的toast
     * 
     * @param msg
     */
    public void showToast(String msg) {
        // Shares the controller's single Toast with the other toast methods, so a new message
        // replaces the text of the one already on screen.
        topBarController.showLongToast(msg);
    }

    /**
     * 显示长时间的toast
     * 
     * @param resId
     */
    public void showToastRes(int resId) {
        topBarController.showToastRes(resId);
    }

    /**
     * 显示短时间的toast
     * 
     * @param msg
     */
    public void showLongToast(String msg) {
        topBarController.showToast(msg);
    }

    /**
     * 显示长时间的toast
     * 
     * @param resId
     */
    public void showLongToastRes(int resId) {
        topBarController.showToastRes(resId);
    }

    /*************************************************************************/
    /**
     * 使用此方法显示空白页面
     * 
     * @param msg
     */
    public void showEmptyPage(String msg) {
        // Uses the default empty icon with no button and no network-settings part, and clears any
        // click listener on the whole page.
        topBarController.showEmptyPage(msg);
    }

    /**
     * 显示空白页面
     * 
     * @param resId
     */
    public void showEmptyPageRes(int resId) {
        topBarController.showEmptyPageRes(resId);
    }

    /**
     * 隐藏空白页面
     */
    public void hideEmptyView() {
        // Sets the empty view to GONE only if it has been inflated. Unlike hideEmptyPage, it does
        // not stop a running loading animation.
        topBarController.hideEmptyPage();
    }

    /**
     * 显示带按钮的空白页面
     */
    public void showEmptyPageWithButton(int icon, int title, int btntitle, OnClickListener listener) {
        // The int title and button text are resolved to strings by the controller. showSetting is
        // false, so the settings part stays hidden.
        topBarController.showEmptyPageWithButton(icon, title, btntitle, listener);
    }

    /**
     * 显示带按钮的空白页面，有点击监听时显示网络设置
     */
    public void showEmptyPageWithButton(int icon, String title, String buttonTitle, OnClickListener listener) {
        // The listener decides both flags: null hides the button and the settings part, and
        // non-null shows the button with buttonTitle and also shows the settings part.
        if (listener == null) {
            topBarController.showEmpty(icon, title, buttonTitle, listener, false);
        } else {
            topBarController.showEmpty(icon, title, buttonTitle, listener, true);
        }
    }

    public void showEmptyPageWithButton(int icon, String title, String buttonTitle, OnClickListener listener, boolean showSetting) {
        // Goes through showEmptyPageFull with no second title, so the caller's showSetting is used
        // as given.
        showEmptyPageFull(icon, title, null, buttonTitle, listener, showSetting);

    }

    public void showEmptyPageWithIcon(int id, String title, OnClickListener listener) {
        // Makes the whole empty view clickable with the listener and hides the button. Use this
        // variant when tapping anywhere should retry.
        topBarController.showClickableEmptyPage(id, title, listener);
    }

    public void showEmptyPageFull(int icon, String title, String title2, String buttonTitle, OnClickListener listener, boolean showSetting) {
        topBarController.showEmptyWithTitle(icon, title, title2, buttonTitle, listener, showSetting);
    }

    public void setEmptyBg(int resId) {
        topBarController.setEmptyBackground(resId);
    }

    public void showLoadingPage(int resId) {
        // The loading page reuses the same empty view with a loading icon and a started animation,
        // so it replaces any empty page on screen.
        topBarController.showLoadingPage(resId);

    }

    /**
     * 显示loadingview
     * 
     * @param icon
     */
    public void showLoadingPage(String icon) {
        topBarController.showLoadingPage(icon);
    }

    public void hideEmptyPage() {
        // Calls hideLoadingPage, which clears the click listener, stops the animation and hides
        // the shared view whichever state it was showing; when the view is already GONE it does
        // nothing.
        topBarController.hideLoadingPage();
    }

    /**
     * 显示空白页面带标题
     * 
     * @param msg
     */
    public void showEmptyPageWithButton(String msg, OnClickListener listener) {
        topBarController.showClickableEmptyPage(msg, listener);
    }

    public void showEmptyPageWithButton(int icon, OnClickListener listener) {
        // The int is passed on as a string resource for the message; the default empty icon is
        // used and the whole view becomes clickable.
        topBarController.showClickableEmptyPage(icon, listener);
    }

}
