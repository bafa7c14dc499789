/*
 * Generated binder for BrandRemindView: bind looks up the required brandList view in the source,
 * casts it to ParallaxRecyclerView and stores it in the target's mBrandList field, and unbind sets
 * that field back to null.
 */
package com.ralvebex.tech.ui.views.layouts.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.widget.parallaxrecyclerview.ParallaxRecyclerView;

public class BrandRemindView$$ViewBinder<T extends BrandRemindView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brandList, "field 'mBrandList'");
    target.mBrandList = (ParallaxRecyclerView) finder.castView(view, R.id.brandList, "field 'mBrandList'");
  }

  @Override public void unbind(T target) {
    target.mBrandList = null;
  }
}
