/*
 * Binds the stock and size TextViews of a SizeStockView by id into mStock and mSize, and sets both
 * back to null on unbind. If either id is missing, a required-view error names the field.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class SizeStockView$$ViewBinder<T extends SizeStockView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stock, "field 'mStock'");
        target.mStock = finder.castView(view, R.id.stock, "field 'mStock'");
        view = finder.findRequiredView(source, R.id.size, "field 'mSize'");
        target.mSize = finder.castView(view, R.id.size, "field 'mSize'");
    }

    @Override public void unbind(T target) {
        target.mStock = null;
        target.mSize = null;
    }
}
