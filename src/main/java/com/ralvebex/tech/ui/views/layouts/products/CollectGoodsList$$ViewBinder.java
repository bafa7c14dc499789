/*
 * ButterKnife binder for CollectGoodsList: bind finds the required layout_refresh view in source,
 * casts it and stores it in mLayoutRefresh; unbind sets that field back to null.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.view.View;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.PageGridView;
import com.ralvebex.tech.R;

public class CollectGoodsList$$ViewBinder<T extends CollectGoodsList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_refresh, "field 'mLayoutRefresh'");
    target.mLayoutRefresh = finder.castView(view, R.id.layout_refresh, "field 'mLayoutRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mLayoutRefresh = null;
  }
}
