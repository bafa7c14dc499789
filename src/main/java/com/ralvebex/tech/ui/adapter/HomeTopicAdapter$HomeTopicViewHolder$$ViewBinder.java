/*
 * Looks up the four views of a HomeTopicAdapter.HomeTopicViewHolder by id in the given source and
 * assigns each to its field after casting it to the field's type. findRequiredView fails when an
 * id is absent and castView fails on a wrong view type, each naming the field in its message.
 * unbind clears the same four fields.
 */
package com.ralvebex.tech.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;

public class HomeTopicAdapter$HomeTopicViewHolder$$ViewBinder<T extends HomeTopicAdapter.HomeTopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each view in turn between the lookup and the cast.
    View view;
    view = finder.findRequiredView(source, R.id.brandName, "field 'mBrandName'");
    target.mBrandName = (TextView) finder.castView(view, R.id.brandName, "field 'mBrandName'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = (TextView) finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.topicHeader, "field 'mTopicHeader'");
    target.mTopicHeader = (RelativeLayout) finder.castView(view, R.id.topicHeader, "field 'mTopicHeader'");
    view = finder.findRequiredView(source, R.id.productList, "field 'mProductList'");
    target.mProductList = (NoScrollRecyclerView) finder.castView(view, R.id.productList, "field 'mProductList'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the views.
    target.mBrandName = null;
    target.mMore = null;
    target.mTopicHeader = null;
    target.mProductList = null;
  }
}
