/*
 * Binds the TextView with id text to BrandIconView.mText, failing if the layout lacks it, and
 * clears that field on unbind.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class BrandIconView$$ViewBinder<T extends BrandIconView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
  }

  @Override public void unbind(T target) {
    target.mText = null;
  }
}
