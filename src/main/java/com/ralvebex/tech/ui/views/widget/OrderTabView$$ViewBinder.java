/*
 * Looks up the name and count TextViews of an OrderTabView by resource id and stores them in its
 * fields, and sets both fields back to null on unbind. bind needs a source whose layout already
 * holds both ids, since a required view that is absent raises an error naming the field.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class OrderTabView$$ViewBinder<T extends OrderTabView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.orderName, "field 'mOrderName'");
        target.mOrderName = finder.castView(view, R.id.orderName, "field 'mOrderName'");
        view = finder.findRequiredView(source, R.id.orderCount, "field 'mOrderCount'");
        target.mOrderCount = finder.castView(view, R.id.orderCount, "field 'mOrderCount'");
    }

    @Override public void unbind(T target) {
        target.mOrderName = null;
        target.mOrderCount = null;
    }
}
