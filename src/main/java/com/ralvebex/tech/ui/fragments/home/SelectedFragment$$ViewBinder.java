/*
 * Wires the fragment's views to its fields and clicks. bind looks up each required view by id in
 * source and casts it into the matching field of target. For the search image it also installs a
 * debouncing click listener that forwards to onViewClicked. unbind nulls the same three fields so
 * the fragment no longer holds the views.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.selectes.ConditionView;
import com.ralvebex.tech.ui.views.widget.BrandIconView;

public class SelectedFragment$$ViewBinder<T extends com.ralvebex.tech.ui.fragments.home.SelectedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, so all three ids must
    // be in the fragment's layout; the string names what was being bound.
    view = finder.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = finder.castView(view, R.id.img_search, "field 'mImgSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.img_brand, "field 'mImgBrand'");
    target.mImgBrand = finder.castView(view, R.id.img_brand, "field 'mImgBrand'");
    view = finder.findRequiredView(source, R.id.layoutCondition, "field 'mLayoutCondition'");
    target.mLayoutCondition = finder.castView(view, R.id.layoutCondition, "field 'mLayoutCondition'");
  }

  @Override public void unbind(T target) {
    target.mImgSearch = null;
    target.mImgBrand = null;
    target.mLayoutCondition = null;
  }
}
