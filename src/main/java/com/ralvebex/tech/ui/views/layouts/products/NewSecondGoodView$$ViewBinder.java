/*
 * Connects the views of the inflated product layout to the fields of a NewSecondGoodView and wires
 * its clicks. bind looks up each view by id in the source, casts it to the field's type and stores
 * it on the target. Four container views also get a click listener that forwards to
 * target.onViewClicked. unbind clears every field that bind set. bind must run after the layout is
 * inflated into the source, because every lookup is required.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;

public class NewSecondGoodView$$ViewBinder<T extends NewSecondGoodView> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted text names the field, and for clickable views the handler too, in the error
     * raised when a required id is absent or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvInfomation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_infomation, "field 'mTvInfomation'"), R.id.tv_infomation, "field 'mTvInfomation'");
        target.mLlytGoodinfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llyt_goodinfo, "field 'mLlytGoodinfo'"), R.id.llyt_goodinfo, "field 'mLlytGoodinfo'");
        target.mBrandname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.brandname, "field 'mBrandname'"), R.id.brandname, "field 'mBrandname'");
        // One local is reused for the four clickable containers, because each needs both a field
        // assignment and a listener on the same looked-up view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.llyt_brand, "field 'mLlytBrand' and method 'onViewClicked'");
        target.mLlytBrand = (LinearLayout) finder.castView(view, R.id.llyt_brand, "field 'mLlytBrand'");
        // DebouncingOnClickListener suppresses rapid repeat taps before calling doClick. All four
        // listeners route to the single onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.llyt_lineservice, "field 'mLlytLineservice' and method 'onViewClicked'");
        target.mLlytLineservice = (LinearLayout) finder.castView(view, R.id.llyt_lineservice, "field 'mLlytLineservice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layoutNeedKnow, "field 'mLayoutNeedKnow' and method 'onViewClicked'");
        target.mLayoutNeedKnow = (RelativeLayout) finder.castView(view, R.id.layoutNeedKnow, "field 'mLayoutNeedKnow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.llytcall, "field 'mLlytcall' and method 'onViewClicked'");
        target.mLlytcall = (LinearLayout) finder.castView(view, R.id.llytcall, "field 'mLlytcall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two divider lines are declared as plain View fields, so no cast is needed.
        target.mLineBottom = (View) finder.findRequiredView(source, R.id.lineBottom, "field 'mLineBottom'");
        target.mLineTop = (View) finder.findRequiredView(source, R.id.lineTop, "field 'mLineTop'");
        target.mIvNeedKnow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_needKnow, "field 'mIvNeedKnow'"), R.id.iv_needKnow, "field 'mIvNeedKnow'");
        target.mLayoutNeedKnowContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutNeedKnowContent, "field 'mLayoutNeedKnowContent'"), R.id.layoutNeedKnowContent, "field 'mLayoutNeedKnowContent'");
        target.mStreetSnapList = (NoScrollRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.streetSnapList, "field 'mStreetSnapList'"), R.id.streetSnapList, "field 'mStreetSnapList'");
    }

    /**
     * Nulls the same twelve fields that bind assigned; the click listeners stay attached to the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mTvInfomation = null;
        target.mLlytGoodinfo = null;
        target.mBrandname = null;
        target.mLlytBrand = null;
        target.mLlytLineservice = null;
        target.mLayoutNeedKnow = null;
        target.mLlytcall = null;
        target.mLineBottom = null;
        target.mLineTop = null;
        target.mIvNeedKnow = null;
        target.mLayoutNeedKnowContent = null;
        target.mStreetSnapList = null;
    }
}
