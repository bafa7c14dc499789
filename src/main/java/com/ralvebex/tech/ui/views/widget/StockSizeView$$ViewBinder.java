/*
 * Binds the quantity and size TextViews of a StockSizeView by id into mQuantity and mSize, and
 * sets both back to null on unbind. A missing id raises an error that names the field.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class StockSizeView$$ViewBinder<T extends StockSizeView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.quantity, "field 'mQuantity'");
        target.mQuantity = finder.castView(view, R.id.quantity, "field 'mQuantity'");
        view = finder.findRequiredView(source, R.id.size, "field 'mSize'");
        target.mSize = finder.castView(view, R.id.size, "field 'mSize'");
    }

    @Override public void unbind(T target) {
        target.mQuantity = null;
        target.mSize = null;
    }
}
