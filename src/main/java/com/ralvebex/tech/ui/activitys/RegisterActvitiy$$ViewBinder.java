/*
 * Connects the registration screen's layout views to its annotated fields, and detaches them
 * again. bind looks up each required view by id from the source and casts it to the field's type.
 * It then assigns the view straight to the target's field, which is why those fields cannot be
 * private. The country-code row and the register button also get a click listener that forwards to
 * target.onViewClicked, where the view id chooses the action. unbind nulls the same 14 fields that
 * bind sets.
 */
package com.ralvebex.tech.ui.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririvan.cc.common.view.ClearEditText;
import com.ralvebex.tech.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterActvitiy$$ViewBinder<T extends RegisterActvitiy> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order. The quoted description names the field, and the method where
   * one applies, in the error that is raised when a required view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.countryCode, "field 'mCountryCode'");
    target.mCountryCode = finder.castView(view, R.id.countryCode, "field 'mCountryCode'");
    view = finder.findRequiredView(source, R.id.layoutCountryCode, "field 'mLayoutCountryCode' and method 'onViewClicked'");
    target.mLayoutCountryCode = finder.castView(view, R.id.layoutCountryCode, "field 'mLayoutCountryCode'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the row opens
    // the country picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.loginAccount, "field 'mLoginAccount'");
    target.mLoginAccount = finder.castView(view, R.id.loginAccount, "field 'mLoginAccount'");
    view = finder.findRequiredView(source, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode'");
    target.mSendIdentifyingCode = finder.castView(view, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode'");
    view = finder.findRequiredView(source, R.id.layoutFirst, "field 'mLayoutFirst'");
    target.mLayoutFirst = finder.castView(view, R.id.layoutFirst, "field 'mLayoutFirst'");
    view = finder.findRequiredView(source, R.id.divideFirst, "field 'mDivideFirst'");
    // The divider fields are declared as plain View, so no cast is needed.
    target.mDivideFirst = view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.inviteCode, "field 'mInviteCode'");
    target.mInviteCode = finder.castView(view, R.id.inviteCode, "field 'mInviteCode'");
    view = finder.findRequiredView(source, R.id.newPass, "field 'mNewPass'");
    target.mNewPass = finder.castView(view, R.id.newPass, "field 'mNewPass'");
    view = finder.findRequiredView(source, R.id.isShowPass, "field 'mIsShowPass'");
    target.mIsShowPass = finder.castView(view, R.id.isShowPass, "field 'mIsShowPass'");
    view = finder.findRequiredView(source, R.id.layoutSecond, "field 'mLayoutSecond'");
    target.mLayoutSecond = finder.castView(view, R.id.layoutSecond, "field 'mLayoutSecond'");
    view = finder.findRequiredView(source, R.id.divideSecond, "field 'mDivideSecond'");
    target.mDivideSecond = view;
    view = finder.findRequiredView(source, R.id.btnRegister, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = finder.castView(view, R.id.btnRegister, "field 'mBtnRegister'");
    // This is the same forwarding as for the country row. Debouncing here keeps a quick double tap
    // from sending two registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_login_accout, "field 'mLayoutLoginAccout'");
    target.mLayoutLoginAccout = finder.castView(view, R.id.layout_login_accout, "field 'mLayoutLoginAccout'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mCountryCode = null;
    target.mLayoutCountryCode = null;
    target.mLoginAccount = null;
    target.mSendIdentifyingCode = null;
    target.mLayoutFirst = null;
    target.mDivideFirst = null;
    target.mEmail = null;
    target.mInviteCode = null;
    target.mNewPass = null;
    target.mIsShowPass = null;
    target.mLayoutSecond = null;
    target.mDivideSecond = null;
    target.mBtnRegister = null;
    target.mLayoutLoginAccout = null;
  }
}
