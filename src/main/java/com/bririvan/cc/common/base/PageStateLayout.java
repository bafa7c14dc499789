/*
 * Coordinates one page made of a title bar, a content frame, an empty panel and a loading panel,
 * and keeps content, empty and loading exclusive: each show method that runs hides the other two.
 * The empty and loading panels may start as null. They are then inflated from the ViewStubs with
 * ids empty and loading inside rootView on the first showEmpty, showLoading or showCenterLoading.
 * showEmptyWithIcon and showEmptyMessage do not inflate, and they do nothing until an empty panel
 * exists. The title-bar methods forward to TitleBar and are skipped while it is null. release
 * clears the animations and children of every part.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.LayoutParamsUtil;

public class PageStateLayout {
    private Context context;
    /**
     * Holds the ViewStubs for the empty, loading and title panels. It is read only when one of
     * those is first inflated.
     */
    private View rootView;
    private EmptyStateView emptyView;
    private LoadingStateView loadingView;
    private FrameLayout contentLayout;
    private TitleBar titleBar;

    /**
     * Any of empty, loading, content and bar may be null. The panels are then inflated on demand,
     * and the title bar is built by showTitleBar.
     */
    public PageStateLayout(Context ctx, View root, EmptyStateView empty, LoadingStateView loading, FrameLayout content, TitleBar bar) {
        context = ctx;
        rootView = root;
        contentLayout = content;
        emptyView = empty;
        loadingView = loading;
        titleBar = bar;
    }

    public void setTitle(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setTitle(resId);

    }

    public void setTitle(String title) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setTitle(title);
    }

    public void setBackIcon(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setBackIcon(resId);
    }

    /**
     * Same as setBackIcon. Both forward to TitleBar.setBackIcon, which ignores ids of 0 or less.
     */
    public void setBackIconResource(int iconRes) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setBackIcon(iconRes);
    }

    /**
     * TitleBar ignores ids of 0 or less here as well.
     */
    public void setRightIcon(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightIcon(resId);
    }

    public void setTitleColor(int textColor) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setTitleColor(textColor);
    }

    public void setRightText(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightText(resId);
    }

    /**
     * The String is set as the text itself and is not looked up as a resource.
     */
    public void setRightText(String resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightText(resId);
    }

    public void setRightTextSize(int size) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTextSize(size);
    }

    public void setRightTwoTextSize(int size) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoTextSize(size);
    }

    public void setRightTwoIcon(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoIcon(resId);
    }

    public void setRightTwoText(String text) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoText(text);
    }

    public void setRightTextColor(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTextColor(resId);
    }

    public void setRightTwoTextColor(int resId) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoTextColor(resId);
    }

    public void hideTitleBar() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.hideTitleBar();
    }

    /**
     * With a bar already present, this only makes it visible. Without one, it inflates the
     * titlebar stub and builds a TitleBar; after that titleBar is non-null, so later calls take
     * the first branch.
     */
    public void showTitleBar() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.showTitleBar();
        else {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.titlebar);
            titleBar = new TitleBar(context);
            // false leaves the second right button uninflated. showRightTwo can add it later.
            titleBar.inflate(vs, false);
        }
    }

    /**
     * TitleBar inflates the second right button on the first call and only reveals it on later
     * calls.
     */
    public void showRightTwo() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.showRightTwo();
    }


    public void hideRightTwo() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.hideRightTwo();
    }


    /**
     * Hiding the right side keeps its space, while setRightTwoVisible(false) removes the second
     * button's space.
     */
    public void setRightVisible(boolean visible) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightVisible(visible);
    }

    public void setRightTwoVisible(boolean visible) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoVisible(visible);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightClickListener(listener);
    }

    public void setRightTwoClickListener(View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightTwoClickListener(listener);
    }

    //显示空白页面
    public void showEmpty(String message, View.OnClickListener listener) {
        // On the first call the empty view is inflated and wrapped before show applies the
        // message and listener.
        if (!LayoutParamsUtil.isNull(emptyView)) {
            emptyView.show(message, listener);
        } else {
            // A ViewStub can be inflated only once. emptyView is non-null afterwards, so this
            // branch runs at most once.
            inflateEmpty();
            emptyView.show(message, listener);
        }
        // Runs on both branches, so loading and content end up hidden whichever branch ran.
        hideLoading();
        hideContent();
    }

    /**
     * Must run only while emptyView is null, because after its first inflate the stub is no longer
     * in the tree for findViewById to find.
     */
    private void inflateEmpty() {
        ViewStub vs = (ViewStub) rootView.findViewById(R.id.empty);
        View view = vs.inflate();
        emptyView = new EmptyStateView(context);
        emptyView.attachView(view);
    }

    //显示空白页面设置
    public void showEmptyWithIcon(int icon, String message, String buttonText, View.OnClickListener listener, boolean setNetwork) {
        // Unlike showEmpty, this does nothing while emptyView is null. It needs an earlier
        // showEmpty or an empty view passed to the constructor. setNetwork true also shows the
        // link to system settings.
        if (!LayoutParamsUtil.isNull(emptyView)) {
            emptyView.configure(icon, message, buttonText, listener, setNetwork);
            hideContent();
            hideLoading();
        }
    }

    /**
     * Same precondition as showEmptyWithIcon. The message shows with the default empty icon and no
     * button.
     */
    public void showEmptyMessage(String message) {
        if (!LayoutParamsUtil.isNull(emptyView)) {
            emptyView.showMessage(message);
            hideContent();
            hideLoading();
        }
    }

    //隐藏空白页面
    public void hideEmpty() {
        if (!LayoutParamsUtil.isNull(emptyView)) {
            emptyView.hide();
        }
    }


    //上方显示loading
    public void showLoading(String tips) {
        // Same lazy pattern as showEmpty: the first call inflates before showing. Empty and content
        // are then hidden either way.
        if (!LayoutParamsUtil.isNull(loadingView))
            loadingView.showTopLoading(tips);
        else {
            inflateLoading();
            loadingView.showTopLoading(tips);
        }
        hideEmpty();
        hideContent();
    }

    //中间loading
    public void showCenterLoading(String tips) {
        // Same flow as showLoading, but the spinner and tip are placed in the middle of the panel.
        if (!LayoutParamsUtil.isNull(loadingView)) {
            loadingView.showCenterLoading(tips);
        } else {
            inflateLoading();
            loadingView.showCenterLoading(tips);
        }
        hideEmpty();
        hideContent();
    }

    /**
     * Like inflateEmpty, this is valid only while loadingView is null.
     */
    private void inflateLoading() {
        ViewStub vs = (ViewStub) rootView.findViewById(R.id.loading);
        View view = vs.inflate();
        loadingView = new LoadingStateView(context);
        loadingView.attachView(view);
    }

    /**
     * The value goes to setBackgroundResource, so it must be a resource id, such as a color or
     * drawable resource.
     */
    public void setLoadingBackground(int color) {
        if (!LayoutParamsUtil.isNull(loadingView))
            loadingView.setBackgroundResource(color);
    }

    //隐藏loading
    public void hideLoading() {
        if (!LayoutParamsUtil.isNull(loadingView))
            loadingView.hideLoading();
    }


    //显示content内容
    public void showContent() {
        // A null content frame skips the whole call, so the empty and loading panels stay as they
        // were.
        if (!LayoutParamsUtil.isNull(contentLayout)) {
            contentLayout.setVisibility(View.VISIBLE);
            hideEmpty();
            hideLoading();
        }
    }

    //隐藏content内容
    public void hideContent() {
        // Hides only the content frame. The empty and loading panels are untouched.
        if (!LayoutParamsUtil.isNull(contentLayout)) {
            contentLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing after release, because release sets contentLayout to null.
     */
    public void addContentView(View child) {
        if (!LayoutParamsUtil.isNull(contentLayout))
            contentLayout.addView(child);
    }

    //释放各视图及动画
    public void release() {
        // Only contentLayout is set to null. The empty, loading and title objects remain, so later
        // calls still reach them even though their children have been removed.
        if (!LayoutParamsUtil.isNull(contentLayout)) {
            contentLayout.clearAnimation();
            contentLayout.removeAllViews();
            contentLayout = null;
        }

        if (!LayoutParamsUtil.isNull(emptyView)) {
            // Stops any icon rotation the empty panel started with showLoading before its children
            // are removed.
            emptyView.hideLoading();
            emptyView.clearViews();
        }

        if (!LayoutParamsUtil.isNull(loadingView)) {
            // The loading root must be a BririVanLoadingView for clearViews to succeed.
            loadingView.clearAnimations();
            loadingView.clearViews();
        }

        if (!LayoutParamsUtil.isNull(titleBar)) {
            titleBar.clearRightAnimations();
            titleBar.clearBar();
        }
    }

    public void setBackFinish() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setBackFinish();
    }

    public void setBackButton(int resId, View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setBackButton(resId, listener);
    }

    public void setRightButton(int drawable, View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightButton(drawable, listener);
    }

    public void setRightButton(String res, View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightButton(res, listener);
    }

    public void setRightButtonColored(String res, int colorId, View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setRightButtonColored(res, colorId, listener);
    }

    public void setTitleDefaultColor(String title) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setTitleDefaultColor(title);
    }

    public void setTitleWithColor(String title, int color) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setTitleWithColor(title, color);
    }

    /**
     * The int goes to setBackgroundResource, so it is a resource id.
     */
    public void setTitleBarBackground(int color) {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.setBarBackground(color);
    }

    public void hideBackButton() {
        if (!LayoutParamsUtil.isNull(titleBar))
            titleBar.hideBackButton();
    }
}
