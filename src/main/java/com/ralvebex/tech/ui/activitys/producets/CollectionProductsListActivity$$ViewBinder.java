/*
 * ButterKnife view binder that finds the required layoutGoodsList view in the source and assigns
 * it to mLayoutGoodsList; unbind clears the field.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class CollectionProductsListActivity$$ViewBinder<T extends CollectionProductsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is missing, naming the field in the message.
    view = finder.findRequiredView(source, R.id.layoutGoodsList, "field 'mLayoutGoodsList'");
    target.mLayoutGoodsList = finder.castView(view, R.id.layoutGoodsList, "field 'mLayoutGoodsList'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field releases the activity's reference to the view.
    target.mLayoutGoodsList = null;
  }
}
