/*
 * Binds the HomeFragment layout to its fields and releases it again. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it on the target. It also
 * routes clicks on the search image to the target's onViewClicked. unbind nulls the same five
 * fields, so the fragment holds no view references after its view is destroyed.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririvan.cc.common.view.PageScrollView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.BrandIconView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description if the id is missing from the
        // inflated layout, so every one of these ids must exist there.
        view = (View) finder.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'onViewClicked'");
        target.mImgSearch = (ImageView) finder.castView(view, R.id.img_search, "field 'mImgSearch'");
        // The debouncing listener ignores a click that arrives before the previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mImgBrand = (BrandIconView) finder.castView((View) finder.findRequiredView(source, R.id.img_brand, "field 'mImgBrand'"), R.id.img_brand, "field 'mImgBrand'");
        target.mRefreshHome = (PageScrollView) finder.castView((View) finder.findRequiredView(source, R.id.refreshHome, "field 'mRefreshHome'"), R.id.refreshHome, "field 'mRefreshHome'");
        // The root is stored as a plain View, so this is the only lookup without a castView step.
        target.mRootView = (View) finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.mLayoutContentRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_content_root, "field 'mLayoutContentRoot'"), R.id.layout_content_root, "field 'mLayoutContentRoot'");
    }

    @Override
    public void unbind(T target) {
        target.mImgSearch = null;
        target.mImgBrand = null;
        target.mRefreshHome = null;
        target.mRootView = null;
        target.mLayoutContentRoot = null;
    }
}
