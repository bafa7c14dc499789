/*
 * Connects each view field of a CartFragment to the view with the matching id in the inflated
 * layout, and clears those fields again. bind looks every id up through the ButterKnife finder,
 * which fails when a required view is missing, and then casts the view to the field's declared
 * type. unbind sets the same twelve fields back to null, so the fragment stops holding views once
 * they are gone. ButterKnife.bind in CartFragment.onCreateView and ButterKnife.unbind in its
 * onDestroyView reach these two methods.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds the view and then casts
        // it, and the quoted field name goes into the failure message, so a broken binding names
        // its field.
        View view;
        view = finder.findRequiredView(source, R.id.button_left, "field 'mButtonLeft'");
        target.mButtonLeft = finder.castView(view, R.id.button_left, "field 'mButtonLeft'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
        target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
        view = finder.findRequiredView(source, R.id.tv_editor, "field 'mTvEditor'");
        target.mTvEditor = finder.castView(view, R.id.tv_editor, "field 'mTvEditor'");
        view = finder.findRequiredView(source, R.id.refreshList, "field 'mRefreshList'");
        target.mRefreshList = finder.castView(view, R.id.refreshList, "field 'mRefreshList'");
        view = finder.findRequiredView(source, R.id.cbSaveDefault_choice, "field 'mCbSaveDefaultChoice'");
        target.mCbSaveDefaultChoice = finder.castView(view, R.id.cbSaveDefault_choice, "field 'mCbSaveDefaultChoice'");
        view = finder.findRequiredView(source, R.id.layout_select_allchoice, "field 'mLayoutSelectAllchoice'");
        target.mLayoutSelectAllchoice = finder.castView(view, R.id.layout_select_allchoice, "field 'mLayoutSelectAllchoice'");
        view = finder.findRequiredView(source, R.id.lable_goodsTotal_price, "field 'mLableGoodsTotalPrice'");
        target.mLableGoodsTotalPrice = finder.castView(view, R.id.lable_goodsTotal_price, "field 'mLableGoodsTotalPrice'");
        view = finder.findRequiredView(source, R.id.goodsTotal_price, "field 'mGoodsTotalPrice'");
        target.mGoodsTotalPrice = finder.castView(view, R.id.goodsTotal_price, "field 'mGoodsTotalPrice'");
        view = finder.findRequiredView(source, R.id.yuePrice, "field 'mYuePrice'");
        target.mYuePrice = finder.castView(view, R.id.yuePrice, "field 'mYuePrice'");
        view = finder.findRequiredView(source, R.id.btn_settle, "field 'mBtnSettle'");
        target.mBtnSettle = finder.castView(view, R.id.btn_settle, "field 'mBtnSettle'");
        view = finder.findRequiredView(source, R.id.layout_cart_bottom, "field 'mLayoutCartBottom'");
        target.mLayoutCartBottom = finder.castView(view, R.id.layout_cart_bottom, "field 'mLayoutCartBottom'");
        view = finder.findRequiredView(source, R.id.layoutPrice, "field 'mLayoutPrice'");
        target.mLayoutPrice = finder.castView(view, R.id.layoutPrice, "field 'mLayoutPrice'");
    }

    /**
     * This must mirror bind: every field assigned there is nulled here, so a field added to bind
     * needs a matching line in this method.
     */
    @Override
    public void unbind(T target) {
        target.mButtonLeft = null;
        target.mTopTitle = null;
        target.mTvEditor = null;
        target.mRefreshList = null;
        target.mCbSaveDefaultChoice = null;
        target.mLayoutSelectAllchoice = null;
        target.mLableGoodsTotalPrice = null;
        target.mGoodsTotalPrice = null;
        target.mYuePrice = null;
        target.mBtnSettle = null;
        target.mLayoutCartBottom = null;
        target.mLayoutPrice = null;
    }
}
