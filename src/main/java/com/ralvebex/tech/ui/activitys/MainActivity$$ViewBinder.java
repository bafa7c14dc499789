/*
 * Fills MainActivity's nine view fields from its layout and clears them again. bind looks up each
 * id as a required view and casts it to the field's declared type, so a layout without any one of
 * these ids fails at bind time. No listeners are attached here; MainActivity registers its tab
 * group listener itself. unbind nulls the same nine fields, and after that MainActivity must not
 * touch them.
 */
package com.ralvebex.tech.ui.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // This is the container into which MainActivity adds the tab fragments.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
    target.mFlContent = finder.castView(view, R.id.fl_content, "field 'mFlContent'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'mRbHome'");
    target.mRbHome = finder.castView(view, R.id.rb_home, "field 'mRbHome'");
    view = finder.findRequiredView(source, R.id.rb_personal, "field 'mRbPersonal'");
    target.mRbPersonal = finder.castView(view, R.id.rb_personal, "field 'mRbPersonal'");
    // This is the radio group whose checked changes drive fragment switching in MainActivity.
    view = finder.findRequiredView(source, R.id.rg_main, "field 'mRgMain'");
    target.mRgMain = finder.castView(view, R.id.rg_main, "field 'mRgMain'");
    // This is the cart badge text that updateCartBadge rewrites.
    view = finder.findRequiredView(source, R.id.cartNumRed, "field 'mCartNumRed'");
    target.mCartNumRed = finder.castView(view, R.id.cartNumRed, "field 'mCartNumRed'");
    view = finder.findRequiredView(source, R.id.hasNewMsg, "field 'mHasNewMsg'");
    target.mHasNewMsg = finder.castView(view, R.id.hasNewMsg, "field 'mHasNewMsg'");
    view = finder.findRequiredView(source, R.id.flyt_foot_main, "field 'mFlytFootMain'");
    target.mFlytFootMain = finder.castView(view, R.id.flyt_foot_main, "field 'mFlytFootMain'");
    view = finder.findRequiredView(source, R.id.rb_selected, "field 'mRbSelected'");
    target.mRbSelected = finder.castView(view, R.id.rb_selected, "field 'mRbSelected'");
    view = finder.findRequiredView(source, R.id.rb_bag, "field 'mRbBag'");
    target.mRbBag = finder.castView(view, R.id.rb_bag, "field 'mRbBag'");
  }

  /**
   * unbind nulls the fields in the same set and order that bind filled them.
   */
  @Override public void unbind(T target) {
    target.mFlContent = null;

    target.mRbHome = null;

    target.mRbPersonal = null;

    target.mRgMain = null;

    target.mCartNumRed = null;

    target.mHasNewMsg = null;

    target.mFlytFootMain = null;

    target.mRbSelected = null;

    target.mRbBag = null;
  }
}
