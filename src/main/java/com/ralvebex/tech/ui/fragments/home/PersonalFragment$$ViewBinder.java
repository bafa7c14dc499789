/*
 * Connects the fields of a PersonalFragment to the views of its layout and sends clicks on those
 * views to the fragment. bind looks up each view by id under the given source and casts it to the
 * field's type. Where a field is tied to 'onViewClicked', it also sets a click listener that
 * passes the clicked view back to the fragment. unbind clears the same fields, so bind and unbind
 * must be called as a pair over the life of one view hierarchy.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

/**
 * T is bounded by PersonalFragment, so one binder also serves subclasses that keep these
 * package-visible fields.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. The quoted descriptions appear only in the error
   * findRequiredView raises when an id is absent from the layout, so a missing id stops binding at
   * that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn. Every listener below is attached to whatever it
    // holds at that moment, so a castView must never be moved between a lookup and its
    // setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
    // castView turns the found View into the field's declared type, here TextView. A layout whose
    // view has a different type fails here rather than later.
    target.mTopTitle = finder.castView(view, R.id.top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onViewClicked'");
    target.mSetting = finder.castView(view, R.id.setting, "field 'mSetting'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot open the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // The view itself is forwarded, and onViewClicked tells the sources apart only by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // Tapping the avatar reaches onViewClicked like the navigation entries do, and there it opens
    // the image picker.
    view = finder.findRequiredView(source, R.id.userFaceIcon, "field 'mUserFaceIcon' and method 'onViewClicked'");
    target.mUserFaceIcon = finder.castView(view, R.id.userFaceIcon, "field 'mUserFaceIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nickName, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickName, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.inviteCode, "field 'mInviteCode'");
    target.mInviteCode = finder.castView(view, R.id.inviteCode, "field 'mInviteCode'");
    // copyInviteCode is bound without a listener here; its click behaviour is set separately each
    // time the fragment refreshes user info.
    view = finder.findRequiredView(source, R.id.copyInviteCode, "field 'mCopyInviteCode'");
    target.mCopyInviteCode = finder.castView(view, R.id.copyInviteCode, "field 'mCopyInviteCode'");
    view = finder.findRequiredView(source, R.id.layoutInviteCode, "field 'mLayoutInviteCode'");
    target.mLayoutInviteCode = finder.castView(view, R.id.layoutInviteCode, "field 'mLayoutInviteCode'");
    // The user-info container and the invite-code row are bound only as fields, with no click
    // handling.
    view = finder.findRequiredView(source, R.id.layout_userInfo, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.layout_userInfo, "field 'mLayoutUserInfo'");
    // The whole-order entry and the five order-status tabs below each get the same forwarding
    // listener. onViewClicked maps each id to its own order-list argument.
    view = finder.findRequiredView(source, R.id.layout_allOrder, "field 'mLayoutAllOrder' and method 'onViewClicked'");
    target.mLayoutAllOrder = finder.castView(view, R.id.layout_allOrder, "field 'mLayoutAllOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_pay, "field 'mWaitPay' and method 'onViewClicked'");
    target.mWaitPay = finder.castView(view, R.id.wait_pay, "field 'mWaitPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.prepareOrder, "field 'mPrepareOrder' and method 'onViewClicked'");
    target.mPrepareOrder = finder.castView(view, R.id.prepareOrder, "field 'mPrepareOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_send, "field 'mWaitSend' and method 'onViewClicked'");
    target.mWaitSend = finder.castView(view, R.id.wait_send, "field 'mWaitSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wait_receive, "field 'mWaitReceive' and method 'onViewClicked'");
    target.mWaitReceive = finder.castView(view, R.id.wait_receive, "field 'mWaitReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_order, "field 'mBackOrder' and method 'onViewClicked'");
    target.mBackOrder = finder.castView(view, R.id.back_order, "field 'mBackOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here the item cards (address, collection, alliance, message center, help, contact) all
    // forward to the same handler.
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress' and method 'onViewClicked'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'onViewClicked'");
    target.mCollection = finder.castView(view, R.id.collection, "field 'mCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.alliance, "field 'mAlliance' and method 'onViewClicked'");
    target.mAlliance = finder.castView(view, R.id.alliance, "field 'mAlliance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.messageCenter, "field 'mMessageCenter' and method 'onViewClicked'");
    target.mMessageCenter = finder.castView(view, R.id.messageCenter, "field 'mMessageCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onViewClicked'");
    target.mHelp = finder.castView(view, R.id.help, "field 'mHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.contactClient, "field 'mContactClient' and method 'onViewClicked'");
    target.mContactClient = finder.castView(view, R.id.contactClient, "field 'mContactClient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are set to null. The listeners stay on the views themselves, which are
   * released along with the view hierarchy. Afterwards the fragment holds no references to the
   * destroyed views.
   */
  @Override public void unbind(T target) {
    target.mTopTitle = null;
    target.mSetting = null;
    target.mUserFaceIcon = null;
    target.mNickName = null;
    target.mInviteCode = null;
    target.mCopyInviteCode = null;
    target.mLayoutInviteCode = null;
    target.mLayoutUserInfo = null;
    target.mLayoutAllOrder = null;
    target.mWaitPay = null;
    target.mPrepareOrder = null;
    target.mWaitSend = null;
    target.mWaitReceive = null;
    target.mBackOrder = null;
    target.mAddress = null;
    target.mCollection = null;
    target.mAlliance = null;
    target.mMessageCenter = null;
    target.mHelp = null;
    target.mContactClient = null;
  }
}
