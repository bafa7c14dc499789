/*
 * Connects SearchActivity's three annotated fields to its inflated layout and forwards clicks on
 * the back icon to onViewClicked through a debouncing listener. unbind clears the three fields
 * again.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.brands.DesignerCategoryView;
import com.ralvebex.tech.ui.views.widget.FiltterSearshEditView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // The target method takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.edittext, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.brandList, "field 'mBrandList'");
    target.mBrandList = finder.castView(view, R.id.brandList, "field 'mBrandList'");
  }

  /**
   * The back icon keeps its click listener; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mEdittext = null;
    target.mBrandList = null;
  }
}
