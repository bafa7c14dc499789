/*
 * Shows an empty or error page on a BaseActivity, BaseFragment or BaseView; each overload forwards
 * to that host's own empty-page method. For a response error, the no-network icon is used when
 * isNetWorkError() is true and the generic empty icon otherwise. The page shows the response's
 * message and a retry button labelled try_again that runs r, and the network flag is passed on.
 */
package com.ralvebex.tech.utils;

import android.view.View;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.base.BaseFragment;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.ralvebex.tech.R;

/**
 * 加载异常的显示空页面
 *
 */
public class EmptyViewUtils {

    public static void showResponseError(BaseActivity baseActivity, Response response,View.OnClickListener r) {
        baseActivity.showEmpty(response.isNetWorkError() ? R.mipmap.ic_nowifi : R.mipmap.base_ic_empty, response.getErrorMessage(),baseActivity.getString(R.string.try_again),r , response.isNetWorkError());
    }

    public static void showResponseError(BaseFragment baseFragment, Response response,View.OnClickListener r) {
        baseFragment.showEmpty(response.isNetWorkError() ? R.mipmap.ic_nowifi : R.mipmap.base_ic_empty, response.getErrorMessage(),baseFragment.getString(R.string.try_again),r , response.isNetWorkError());
    }

    public static void showResponseError(BaseView baseView, Response response,View.OnClickListener r) {
        baseView.showEmptyPageWithButton(response.isNetWorkError() ? R.mipmap.ic_nowifi : R.mipmap.base_ic_empty, response.getErrorMessage(),baseView.getStringRes(R.string.try_again),r , response.isNetWorkError());
    }

    /**
     * Plain empty state: no button text and no listener are passed, and the shorter showEmpty
     * overload is used, without a network flag.
     */
    public static void showEmptyView(BaseActivity baseActivity, String msg) {
        baseActivity.showEmpty(R.mipmap.base_ic_empty, msg,null,null);
    }

    public static void showEmptyView(BaseFragment baseFragment, String msg) {
        baseFragment.showEmpty(R.mipmap.base_ic_empty,msg,null,null);
    }

    public static void showEmptyView(BaseView baseView, String msg) {
        baseView.showEmptyPageWithButton(R.mipmap.base_ic_empty,msg,null,null);
    }
}
