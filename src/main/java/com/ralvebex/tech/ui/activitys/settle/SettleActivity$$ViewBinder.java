/*
 * Binds each view of the settle screen layout to the matching SettleActivity field and wires click
 * handling for four of those views. On unbind it clears the same fields. bind looks up every view
 * by id through the finder, casts it to the field's declared type and assigns it. The views
 * editAddress, layout_addressInfo, layout_deliverymethod and btn_settle also get a debouncing
 * click listener that forwards to target.onViewClicked. bind must run after the activity's content
 * view is set, and unbind nulls each of the 25 fields that bind assigned.
 */
package com.ralvebex.tech.ui.activitys.settle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

/**
 * Declared for any subclass of SettleActivity, so a subclass bound through this binder gets the
 * same fields and click wiring.
 */
public class SettleActivity$$ViewBinder<T extends SettleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is a required one: if an id is missing from the inflated layout, or a view
     * cannot be cast to its field type, ButterKnife fails with an error that includes the
     * description string given here.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iconLocation, "field 'mIconLocation'");
        target.mIconLocation = finder.castView(view, R.id.iconLocation, "field 'mIconLocation'");
        view = finder.findRequiredView(source, R.id.receiver, "field 'mReceiver'");
        target.mReceiver = finder.castView(view, R.id.receiver, "field 'mReceiver'");
        view = finder.findRequiredView(source, R.id.receiverPhone, "field 'mReceiverPhone'");
        target.mReceiverPhone = finder.castView(view, R.id.receiverPhone, "field 'mReceiverPhone'");
        view = finder.findRequiredView(source, R.id.receiveAddress, "field 'mReceiveAddress'");
        target.mReceiveAddress = finder.castView(view, R.id.receiveAddress, "field 'mReceiveAddress'");
        // The description names both the field and onViewClicked because this view is assigned to
        // a field and also given a click listener below.
        view = finder.findRequiredView(source, R.id.editAddress, "field 'mEditAddress' and method 'onViewClicked'");
        target.mEditAddress = finder.castView(view, R.id.editAddress, "field 'mEditAddress'");
        // The debouncing listener drops a click that arrives before the previous handled click has
        // been released. Rapid double taps therefore reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            // One handler serves all four clickable views; onViewClicked tells them apart by the
            // id of p0.
            target.onViewClicked(p0);
          }
        });
        // The whole address block is clickable as well as the edit link, so tapping either one
        // reaches the same handler.
        view = finder.findRequiredView(source, R.id.layout_addressInfo, "field 'mLayoutAddressInfo' and method 'onViewClicked'");
        target.mLayoutAddressInfo = finder.castView(view, R.id.layout_addressInfo, "field 'mLayoutAddressInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.goodsList, "field 'mGoodsList'");
        target.mGoodsList = finder.castView(view, R.id.goodsList, "field 'mGoodsList'");
        view = finder.findRequiredView(source, R.id.delivery_title, "field 'mDeliveryTitle'");
        target.mDeliveryTitle = finder.castView(view, R.id.delivery_title, "field 'mDeliveryTitle'");
        view = finder.findRequiredView(source, R.id.delivery_money, "field 'mDeliveryMoney'");
        target.mDeliveryMoney = finder.castView(view, R.id.delivery_money, "field 'mDeliveryMoney'");
        view = finder.findRequiredView(source, R.id.layoutSendRight, "field 'mLayoutSendRight'");
        target.mLayoutSendRight = finder.castView(view, R.id.layoutSendRight, "field 'mLayoutSendRight'");
        // The delivery row forwards to onViewClicked, which opens the shipping picker.
        view = finder.findRequiredView(source, R.id.layout_deliverymethod, "field 'mLayoutDeliverymethod' and method 'onViewClicked'");
        target.mLayoutDeliverymethod = finder.castView(view, R.id.layout_deliverymethod, "field 'mLayoutDeliverymethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.productMoney, "field 'mProductMoney'");
        target.mProductMoney = finder.castView(view, R.id.productMoney, "field 'mProductMoney'");
        view = finder.findRequiredView(source, R.id.freghtMoney, "field 'mFreghtMoney'");
        target.mFreghtMoney = finder.castView(view, R.id.freghtMoney, "field 'mFreghtMoney'");
        view = finder.findRequiredView(source, R.id.taxAdded, "field 'mTaxAdded'");
        target.mTaxAdded = finder.castView(view, R.id.taxAdded, "field 'mTaxAdded'");
        view = finder.findRequiredView(source, R.id.exchangeRate, "field 'mExchangeRate'");
        target.mExchangeRate = finder.castView(view, R.id.exchangeRate, "field 'mExchangeRate'");
        view = finder.findRequiredView(source, R.id.orderTotalMoney, "field 'mOrderTotalMoney'");
        target.mOrderTotalMoney = finder.castView(view, R.id.orderTotalMoney, "field 'mOrderTotalMoney'");
        view = finder.findRequiredView(source, R.id.et_msg, "field 'mEtMsg'");
        target.mEtMsg = finder.castView(view, R.id.et_msg, "field 'mEtMsg'");
        view = finder.findRequiredView(source, R.id.totalMoney, "field 'mTotalMoney'");
        target.mTotalMoney = finder.castView(view, R.id.totalMoney, "field 'mTotalMoney'");
        view = finder.findRequiredView(source, R.id.layoutPrice, "field 'mLayoutPrice'");
        target.mLayoutPrice = finder.castView(view, R.id.layoutPrice, "field 'mLayoutPrice'");
        view = finder.findRequiredView(source, R.id.shipTips, "field 'mShipTips'");
        target.mShipTips = finder.castView(view, R.id.shipTips, "field 'mShipTips'");
        // The field is declared as Tips, without the m prefix used elsewhere, and this assignment
        // must use that exact name.
        view = finder.findRequiredView(source, R.id.tips, "field 'Tips'");
        target.Tips = finder.castView(view, R.id.tips, "field 'Tips'");
        // The settle button's click either creates an order or pays one, depending on whether
        // settleData has an order id.
        view = finder.findRequiredView(source, R.id.btn_settle, "field 'mBtnSettle' and method 'onViewClicked'");
        target.mBtnSettle = finder.castView(view, R.id.btn_settle, "field 'mBtnSettle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.payList, "field 'mPayList'");
        target.mPayList = finder.castView(view, R.id.payList, "field 'mPayList'");
        view = finder.findRequiredView(source, R.id.llyt_root, "field 'mLlytRoot'");
        target.mLlytRoot = finder.castView(view, R.id.llyt_root, "field 'mLlytRoot'");
        view = finder.findRequiredView(source, R.id.layoutPaymethod, "field 'mLayoutPaymethod'");
        target.mLayoutPaymethod = finder.castView(view, R.id.layoutPaymethod, "field 'mLayoutPaymethod'");
      }

  /**
   * Clears every field assigned in bind so the activity no longer holds these views. Any later
   * read of these fields gets null. The click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mIconLocation = null;
    target.mReceiver = null;
    target.mReceiverPhone = null;
    target.mReceiveAddress = null;
    target.mEditAddress = null;
    target.mLayoutAddressInfo = null;
    target.mGoodsList = null;
    target.mDeliveryTitle = null;
    target.mDeliveryMoney = null;
    target.mLayoutSendRight = null;
    target.mLayoutDeliverymethod = null;
    target.mProductMoney = null;
    target.mFreghtMoney = null;
    target.mTaxAdded = null;
    target.mExchangeRate = null;
    target.mOrderTotalMoney = null;
    target.mEtMsg = null;
    target.mTotalMoney = null;
    target.mLayoutPrice = null;
    target.mShipTips = null;
    target.Tips = null;
    target.mBtnSettle = null;
    target.mPayList = null;
    target.mLlytRoot = null;
    target.mLayoutPaymethod = null;
  }
}
