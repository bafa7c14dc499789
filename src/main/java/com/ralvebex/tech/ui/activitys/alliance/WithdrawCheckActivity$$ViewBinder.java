/*
 * Butter Knife view binder for WithdrawCheckActivity. bind looks up the SMS code field, the
 * send-code button and the withdraw button by id, stores them in the activity's fields, and routes
 * clicks on both buttons to onViewClicked through debouncing listeners. unbind sets the three
 * fields back to null.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WithdrawCheckActivity$$ViewBinder<T extends com.ralvebex.tech.ui.activitys.alliance.WithdrawCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.smsCode, "field 'mSmsCode'");
    target.mSmsCode = finder.castView(view, R.id.smsCode, "field 'mSmsCode'");
    view = finder.findRequiredView(source, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode' and method 'onViewClicked'");
    target.mSendIdentifyingCode = finder.castView(view, R.id.sendIdentifyingCode, "field 'mSendIdentifyingCode'");
    // Both buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onViewClicked'");
    target.mBtnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSmsCode = null;
    target.mSendIdentifyingCode = null;
    target.mBtnWithdraw = null;
  }
}
