/*
 * Wires ProductAttrWindowView to its inflated layout by looking up eight views by id and storing
 * each in the matching target field. The views for llyt_looksize and btn_ok also get debounced
 * click listeners that forward to the target's onViewClicked, so the target's switch on view id
 * decides what happens. bind must run before the target touches any of these fields, and unbind
 * clears them.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

public class ProductAttrWindowView$$ViewBinder<T extends com.ralvebex.tech.ui.views.layouts.products.ProductAttrWindowView> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView fails with the given description if the layout has no view with the id, so
	 * renaming or removing an id in layout_goodsku_pop breaks binding at runtime.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.llyt_looksize, "field 'mLlytLooksize' and method 'onViewClicked'");
		target.mLlytLooksize = finder.castView(view, R.id.llyt_looksize, "field 'mLlytLooksize'");
		// DebouncingOnClickListener ignores rapid repeat taps before calling doClick, so
		// onViewClicked runs once per burst rather than once per touch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});

		view = finder.findRequiredView(source, R.id.skuPrice, "field 'mSkuPrice'");
		target.mSkuPrice = finder.castView(view, R.id.skuPrice, "field 'mSkuPrice'");

		view = finder.findRequiredView(source, R.id.wheel_size, "field 'mWheelSize'");
		target.mWheelSize = finder.castView(view, R.id.wheel_size, "field 'mWheelSize'");

		view = finder.findRequiredView(source, R.id.selectCount, "field 'mCount'");
		target.mCount = finder.castView(view, R.id.selectCount, "field 'mCount'");

		view = finder.findRequiredView(source, R.id.wheel_count, "field 'mWheelCount'");
		target.mWheelCount = finder.castView(view, R.id.wheel_count, "field 'mWheelCount'");

		view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
		target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});

		view = finder.findRequiredView(source, R.id.sizeLable, "field 'mSizeLable'");
		target.mSizeLable = finder.castView(view, R.id.sizeLable, "field 'mSizeLable'");

		view = finder.findRequiredView(source, R.id.countLable, "field 'mCountLable'");
		target.mCountLable = finder.castView(view, R.id.countLable, "field 'mCountLable'");
	}

	/**
	 * Nulls every bound field so the target no longer holds its views; the click listeners set on
	 * the views themselves are left in place.
	 */
	@Override
	public void unbind(T target) {
		target.mLlytLooksize = null;
		target.mSkuPrice = null;
		target.mWheelSize = null;
		target.mCount = null;
		target.mWheelCount = null;
		target.mBtnOk = null;
		target.mSizeLable = null;
		target.mCountLable = null;
	}
}
