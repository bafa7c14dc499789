/*
 * Binds the message list view into MessageCenterAcitivit and nulls it on unbind; the id must be in
 * the layout or bind fails.
 */
package com.ralvebex.tech.ui.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class MessageCenterAcitivit$$ViewBinder<T extends MessageCenterAcitivit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageList, "field 'mMessageList'");
    target.mMessageList = finder.castView(view, R.id.messageList, "field 'mMessageList'");
  }

  @Override public void unbind(T target) {
    target.mMessageList = null;
  }
}
