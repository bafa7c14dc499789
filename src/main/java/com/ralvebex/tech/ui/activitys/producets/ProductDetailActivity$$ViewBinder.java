/*
 * Wires ProductDetailActivity's view fields to the views of its inflated layout and sends clicks
 * on six of them to the activity's one onViewClicked handler. bind looks up each id in the source,
 * casts it to the field's declared type and stores it. Views that take clicks also get a
 * debouncing listener that passes the clicked view on. unbind sets the same thirteen fields back
 * to null so the activity stops holding its views, but it leaves the listeners on the views.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririvan.cc.common.view.springscroll.SpringScrollview;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.products.NewFirstGoodView;
import com.ralvebex.tech.ui.views.layouts.products.NewSecondGoodView;
import com.ralvebex.tech.ui.views.widget.WithRedPoint;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails with the quoted description
        // when an id is absent, so a layout missing any of these ids stops binding at that id.
        View view;
        view = finder.findRequiredView(source, R.id.firstView, "field 'mFirstView'");
        target.mFirstView = finder.castView(view, R.id.firstView, "field 'mFirstView'");
        view = finder.findRequiredView(source, R.id.secondview, "field 'mSecondview'");
        target.mSecondview = finder.castView(view, R.id.secondview, "field 'mSecondview'");
        view = finder.findRequiredView(source, R.id.sv_top, "field 'mSvTop'");
        target.mSvTop = finder.castView(view, R.id.sv_top, "field 'mSvTop'");
        view = finder.findRequiredView(source, R.id.button_left, "field 'mButtonLeft' and method 'onViewClicked'");
        target.mButtonLeft = finder.castView(view, R.id.button_left, "field 'mButtonLeft'");
        // DebouncingOnClickListener ignores a click that arrives right after one it has just
        // handled, so a fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through unchanged so onViewClicked can switch on its
                // id; all six listeners share that one method.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imagesDownload, "field 'mImagesDownload' and method 'onViewClicked'");
        target.mImagesDownload = finder.castView(view, R.id.imagesDownload, "field 'mImagesDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button_cart, "field 'mButtonCart' and method 'onViewClicked'");
        target.mButtonCart = finder.castView(view, R.id.button_cart, "field 'mButtonCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
        target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
        view = finder.findRequiredView(source, R.id.shareFriend, "field 'mShareFriend' and method 'onViewClicked'");
        target.mShareFriend = finder.castView(view, R.id.shareFriend, "field 'mShareFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_addCart, "field 'mBtnAddCart' and method 'onViewClicked'");
        target.mBtnAddCart = finder.castView(view, R.id.btn_addCart, "field 'mBtnAddCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_buyNow, "field 'mBtnBuyNow' and method 'onViewClicked'");
        target.mBtnBuyNow = finder.castView(view, R.id.btn_buyNow, "field 'mBtnBuyNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
        target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mLayoutBottom = finder.castView(view, R.id.layout_bottom, "field 'mLayoutBottom'");
        // The attribute-window container gets no listener here; the activity sets its click
        // handler itself each time the window is shown.
        view = finder.findRequiredView(source, R.id.goodsAtrrWindow, "field 'mGoodsAtrrWindow'");
        target.mGoodsAtrrWindow = finder.castView(view, R.id.goodsAtrrWindow, "field 'mGoodsAtrrWindow'");
    }

    @Override
    public void unbind(T target) {
        // Called through ButterKnife.unbind from the activity's onDestroy; only the fields are
        // cleared.
        target.mFirstView = null;
        target.mSecondview = null;
        target.mSvTop = null;
        target.mButtonLeft = null;
        target.mImagesDownload = null;
        target.mButtonCart = null;
        target.mTopbar = null;
        target.mShareFriend = null;
        target.mBtnAddCart = null;
        target.mBtnBuyNow = null;
        target.mTopTitle = null;
        target.mLayoutBottom = null;
        target.mGoodsAtrrWindow = null;
    }
}
