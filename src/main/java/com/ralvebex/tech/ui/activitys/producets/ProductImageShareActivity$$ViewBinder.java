/*
 * Binds the activity's views to its fields. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target. It also gives the download and share
 * buttons debounced click listeners, and both forward to the target's onViewClicked. unbind clears
 * the same seven fields, so it pairs with an earlier bind on the same target.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;

public class ProductImageShareActivity$$ViewBinder<T extends ProductImageShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so each id here must exist; castView converts the result to the declared field
        // type.
        target.mImageList = finder.castView((View) finder.findRequiredView(source, R.id.imageList, "field 'mImageList'"), R.id.imageList, "field 'mImageList'");
        target.mLayoutSeletedFlag = finder.castView((View) finder.findRequiredView(source, R.id.layoutSeletedFlag, "field 'mLayoutSeletedFlag'"), R.id.layoutSeletedFlag, "field 'mLayoutSeletedFlag'");
        target.mLayoutSpareFlag = finder.castView((View) finder.findRequiredView(source, R.id.layoutSpareFlag, "field 'mLayoutSpareFlag'"), R.id.layoutSpareFlag, "field 'mLayoutSpareFlag'");
        target.mAllTagContent = finder.castView((View) finder.findRequiredView(source, R.id.allTagContent, "field 'mAllTagContent'"), R.id.allTagContent, "field 'mAllTagContent'");
        target.mLayoutShareInfo = finder.castView((View) finder.findRequiredView(source, R.id.layoutShareInfo, "field 'mLayoutShareInfo'"), R.id.layoutShareInfo, "field 'mLayoutShareInfo'");
        View view;
        // One lookup serves both the field and the click listener, which is why the description
        // names both.
        view = (View) finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onViewClicked'");
        target.mBtnDownload = finder.castView(view, R.id.btn_download, "field 'mBtnDownload'");
        // The debounced listener drops taps that arrive in quick succession. Both buttons go to
        // one handler that branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
        target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views once it is unbound.
        target.mImageList = null;
        target.mLayoutSeletedFlag = null;
        target.mLayoutSpareFlag = null;
        target.mAllTagContent = null;
        target.mLayoutShareInfo = null;
        target.mBtnDownload = null;
        target.mBtnShare = null;
    }
}
