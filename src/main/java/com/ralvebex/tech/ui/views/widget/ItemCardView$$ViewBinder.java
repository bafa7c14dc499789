/*
 * Binds the seven child views of ItemCardView to its fields by id, casting each to its field's
 * type, and sets them all back to null on unbind.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class ItemCardView$$ViewBinder<T extends ItemCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftText, "field 'mLeftText'");
    target.mLeftText = finder.castView(view, R.id.leftText, "field 'mLeftText'");
    view = finder.findRequiredView(source, R.id.rightText, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.rightText, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.point, "field 'mPoint'");
    target.mPoint = finder.castView(view, R.id.point, "field 'mPoint'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'mRightImage'");
    target.mRightImage = finder.castView(view, R.id.rightImage, "field 'mRightImage'");
    view = finder.findRequiredView(source, R.id.layoutRight, "field 'mLayoutRight'");
    target.mLayoutRight = finder.castView(view, R.id.layoutRight, "field 'mLayoutRight'");
    view = finder.findRequiredView(source, R.id.layoutRoot, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.layoutRoot, "field 'mLayoutRoot'");
    // mDevide is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.devide, "field 'mDevide'");
    target.mDevide = view;
  }

  /**
   * findRequiredView fails at bind time if any id is missing from the layout. After unbind, the
   * ItemCardView setters that check for null do nothing.
   */
  @Override public void unbind(T target) {
    target.mLeftText = null;
    target.mRightText = null;
    target.mPoint = null;
    target.mRightImage = null;
    target.mLayoutRight = null;
    target.mLayoutRoot = null;
    target.mDevide = null;
  }
}
