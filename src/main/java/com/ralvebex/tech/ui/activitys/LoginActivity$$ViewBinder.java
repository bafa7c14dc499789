/*
 * Wires the login screen's views into LoginActivity's fields and sends its button clicks to one
 * handler. bind looks up each required view in source and casts it into the matching field. It
 * gives the login, forgot-password and register buttons a debouncing listener that calls
 * onViewClicked. unbind clears only the four fields and leaves the listeners on the views.
 */
package com.ralvebex.tech.ui.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every id used
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.loginAccount, "field 'mLoginAccount'");
    target.mLoginAccount = finder.castView(view, R.id.loginAccount, "field 'mLoginAccount'");
    view = finder.findRequiredView(source, R.id.loginPass, "field 'mLoginPass'");
    target.mLoginPass = finder.castView(view, R.id.loginPass, "field 'mLoginPass'");
    view = finder.findRequiredView(source, R.id.isShowPass, "field 'mIsShowPass'");
    target.mIsShowPass = finder.castView(view, R.id.isShowPass, "field 'mIsShowPass'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The forgot-password and register buttons get no field, only a route to onViewClicked.
    view = finder.findRequiredView(source, R.id.btnForgotPwd, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoginAccount = null;

    target.mLoginPass = null;

    target.mIsShowPass = null;

    target.mBtnLogin = null;
  }
}
