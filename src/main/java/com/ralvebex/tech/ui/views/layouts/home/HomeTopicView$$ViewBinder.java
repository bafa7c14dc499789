/*
 * Generated binder for HomeTopicView: bind finds the required title and itemList views in the
 * source, casts them to TextView and NoScrollRecyclerView, and stores them in mTitle and
 * mItemList.
 */
package com.ralvebex.tech.ui.views.layouts.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;

public class HomeTopicView$$ViewBinder<T extends HomeTopicView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.itemList, "field 'mItemList'");
    target.mItemList = (NoScrollRecyclerView) finder.castView(view, R.id.itemList, "field 'mItemList'");
  }

  /**
   * Unbind clears both references, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mItemList = null;
  }
}
