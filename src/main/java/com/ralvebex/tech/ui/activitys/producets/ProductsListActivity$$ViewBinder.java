/*
 * Connects ProductsListActivity's annotated fields and click handler to its inflated layout. bind
 * finds each required view by id, casts it into the matching target field, and attaches debouncing
 * listeners that forward search-icon and left-button clicks to onViewClicked. unbind nulls the
 * same three fields.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.products.ProductPullLayout;
import com.ralvebex.tech.ui.views.widget.BrandIconView;

public class ProductsListActivity$$ViewBinder<T extends ProductsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = finder.castView(view, R.id.img_search, "field 'mImgSearch'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.img_brand, "field 'mImgBrand'");
    target.mImgBrand = finder.castView(view, R.id.img_brand, "field 'mImgBrand'");
    view = finder.findRequiredView(source, R.id.layoutGoodsList, "field 'mLayoutGoodsList'");
    target.mLayoutGoodsList = finder.castView(view, R.id.layoutGoodsList, "field 'mLayoutGoodsList'");
    // The left button has no field; only its click is forwarded, so the handler tells it apart
    // from the search icon by view id.
    view = finder.findRequiredView(source, R.id.button_left, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Listeners set in bind are left on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mImgSearch = null;
    target.mImgBrand = null;
    target.mLayoutGoodsList = null;
  }
}
