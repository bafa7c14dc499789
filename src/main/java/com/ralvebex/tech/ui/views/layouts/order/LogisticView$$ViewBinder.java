/*
 * Generated binder for LogisticView. bind looks up five required views (the product list, delivery
 * number, delivery company, header layout and logistics list), casts each to its declared type and
 * assigns it to the matching field of the target. unbind sets all five fields back to null.
 */
package com.ralvebex.tech.ui.views.layouts.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;

public class LogisticView$$ViewBinder<T extends LogisticView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and castView fails on a type
    // mismatch; the quoted field name identifies the field in that error.
    view = finder.findRequiredView(source, R.id.productList, "field 'mProductList'");
    target.mProductList = (NoScrollRecyclerView) finder.castView(view, R.id.productList, "field 'mProductList'");
    view = finder.findRequiredView(source, R.id.deliveryNo, "field 'mDeliveryNo'");
    target.mDeliveryNo = (TextView) finder.castView(view, R.id.deliveryNo, "field 'mDeliveryNo'");
    view = finder.findRequiredView(source, R.id.deliveryCompany, "field 'mDeliveryCompany'");
    target.mDeliveryCompany = (TextView) finder.castView(view, R.id.deliveryCompany, "field 'mDeliveryCompany'");
    view = finder.findRequiredView(source, R.id.layout_header, "field 'mLayoutHeader'");
    target.mLayoutHeader = (RelativeLayout) finder.castView(view, R.id.layout_header, "field 'mLayoutHeader'");
    view = finder.findRequiredView(source, R.id.logisticsList, "field 'mLogisticsList'");
    target.mLogisticsList = (NoScrollRecyclerView) finder.castView(view, R.id.logisticsList, "field 'mLogisticsList'");
  }

  @Override public void unbind(T target) {
    target.mProductList = null;
    target.mDeliveryNo = null;
    target.mDeliveryCompany = null;
    target.mLayoutHeader = null;
    target.mLogisticsList = null;
  }
}
