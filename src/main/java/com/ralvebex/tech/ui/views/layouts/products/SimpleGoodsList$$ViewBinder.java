/*
 * Binds SimpleGoodsList's mLayoutRefresh to the layout_refresh view through ButterKnife's Finder,
 * failing with the field name when the view is missing, and clears the field on unbind.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.view.View;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.PageGridView;
import com.ralvebex.tech.R;

public class SimpleGoodsList$$ViewBinder<T extends SimpleGoodsList> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mLayoutRefresh = (PageGridView) finder.castView((View) finder.findRequiredView(source, R.id.layout_refresh, "field 'mLayoutRefresh'"), R.id.layout_refresh, "field 'mLayoutRefresh'");
	}

	@Override
	public void unbind(T target) {
		target.mLayoutRefresh = null;
	}
}
