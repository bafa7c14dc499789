/*
 * Binds the views of the order detail screen to the fields of OrderDetailActivity, and clears
 * those fields again. bind looks up each view by resource id in source through the ButterKnife
 * finder, casts it to the field's declared type and assigns it straight to the activity's field.
 * This works because the binder sits in the same package and the fields are not private. unbind
 * sets the same 31 fields back to null, in the same order. So bind must run before any field is
 * read, and after unbind every one of them reads as null.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class OrderDetailActivity$$ViewBinder<T extends com.ralvebex.tech.ui.activitys.order.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is used by the very next assignment before
    // the following lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_explain0, "field 'mTvExplain0'");
    target.mTvExplain0 = finder.castView(view, R.id.tv_explain0, "field 'mTvExplain0'");
    view = finder.findRequiredView(source, R.id.time_down, "field 'mTimeDown'");
    target.mTimeDown = finder.castView(view, R.id.time_down, "field 'mTimeDown'");
    view = finder.findRequiredView(source, R.id.tv_explain2, "field 'mTvExplain2'");
    target.mTvExplain2 = finder.castView(view, R.id.tv_explain2, "field 'mTvExplain2'");
    view = finder.findRequiredView(source, R.id.layout_special, "field 'mLayoutSpecial'");
    target.mLayoutSpecial = finder.castView(view, R.id.layout_special, "field 'mLayoutSpecial'");
    view = finder.findRequiredView(source, R.id.lasted_info, "field 'mLastedInfo'");
    target.mLastedInfo = finder.castView(view, R.id.lasted_info, "field 'mLastedInfo'");
    view = finder.findRequiredView(source, R.id.lasted_time, "field 'mLastedTime'");
    target.mLastedTime = finder.castView(view, R.id.lasted_time, "field 'mLastedTime'");
    view = finder.findRequiredView(source, R.id.layout_final_status, "field 'mLayoutFinalStatus'");
    target.mLayoutFinalStatus = finder.castView(view, R.id.layout_final_status, "field 'mLayoutFinalStatus'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'mLlStatus'");
    target.mLlStatus = finder.castView(view, R.id.ll_status, "field 'mLlStatus'");
    view = finder.findRequiredView(source, R.id.iconLocation, "field 'mIconLocation'");
    target.mIconLocation = finder.castView(view, R.id.iconLocation, "field 'mIconLocation'");
    view = finder.findRequiredView(source, R.id.receiver, "field 'mReceiver'");
    target.mReceiver = finder.castView(view, R.id.receiver, "field 'mReceiver'");
    view = finder.findRequiredView(source, R.id.receiverPhone, "field 'mReceiverPhone'");
    target.mReceiverPhone = finder.castView(view, R.id.receiverPhone, "field 'mReceiverPhone'");
    view = finder.findRequiredView(source, R.id.receiveAddress, "field 'mReceiveAddress'");
    target.mReceiveAddress = finder.castView(view, R.id.receiveAddress, "field 'mReceiveAddress'");
    // mAddressDivide is declared as a plain View, so the found view is assigned below without
    // going through castView.
    view = finder.findRequiredView(source, R.id.address_divide, "field 'mAddressDivide'");
    target.mAddressDivide = view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    view = finder.findRequiredView(source, R.id.layout_addressInfo, "field 'mLayoutAddressInfo'");
    target.mLayoutAddressInfo = finder.castView(view, R.id.layout_addressInfo, "field 'mLayoutAddressInfo'");
    view = finder.findRequiredView(source, R.id.goodsList, "field 'mGoodsList'");
    target.mGoodsList = finder.castView(view, R.id.goodsList, "field 'mGoodsList'");
    view = finder.findRequiredView(source, R.id.deliveryValue, "field 'mDeliveryValue'");
    target.mDeliveryValue = finder.castView(view, R.id.deliveryValue, "field 'mDeliveryValue'");
    view = finder.findRequiredView(source, R.id.deliveryTips, "field 'mDeliveryTips'");
    target.mDeliveryTips = finder.castView(view, R.id.deliveryTips, "field 'mDeliveryTips'");
    view = finder.findRequiredView(source, R.id.productMoney, "field 'mProductMoney'");
    target.mProductMoney = finder.castView(view, R.id.productMoney, "field 'mProductMoney'");
    view = finder.findRequiredView(source, R.id.freghtMoney, "field 'mFreghtMoney'");
    target.mFreghtMoney = finder.castView(view, R.id.freghtMoney, "field 'mFreghtMoney'");
    view = finder.findRequiredView(source, R.id.taxAdded, "field 'mTaxAdded'");
    target.mTaxAdded = finder.castView(view, R.id.taxAdded, "field 'mTaxAdded'");
    view = finder.findRequiredView(source, R.id.exchangeRate, "field 'mExchangeRate'");
    target.mExchangeRate = finder.castView(view, R.id.exchangeRate, "field 'mExchangeRate'");
    view = finder.findRequiredView(source, R.id.infactPay, "field 'mInfactPay'");
    target.mInfactPay = finder.castView(view, R.id.infactPay, "field 'mInfactPay'");
    view = finder.findRequiredView(source, R.id.orderNo, "field 'mOrderNoView'");
    target.mOrderNoView = finder.castView(view, R.id.orderNo, "field 'mOrderNoView'");
    view = finder.findRequiredView(source, R.id.orderCreateTime, "field 'mOrderCreateTime'");
    target.mOrderCreateTime = finder.castView(view, R.id.orderCreateTime, "field 'mOrderCreateTime'");
    view = finder.findRequiredView(source, R.id.btn_client, "field 'mBtnClient'");
    target.mBtnClient = finder.castView(view, R.id.btn_client, "field 'mBtnClient'");
    view = finder.findRequiredView(source, R.id.btn_function1, "field 'mBtnFunction1'");
    target.mBtnFunction1 = finder.castView(view, R.id.btn_function1, "field 'mBtnFunction1'");
    view = finder.findRequiredView(source, R.id.btn_function2, "field 'mBtnFunction2'");
    target.mBtnFunction2 = finder.castView(view, R.id.btn_function2, "field 'mBtnFunction2'");
    view = finder.findRequiredView(source, R.id.layout_scroll, "field 'mLayoutScroll'");
    target.mLayoutScroll = finder.castView(view, R.id.layout_scroll, "field 'mLayoutScroll'");
    // R.id.parent becomes mParent, the anchor the activity uses to centre its payment popup, so
    // this lookup has to succeed before that popup can be shown.
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent'");
    target.mParent = finder.castView(view, R.id.parent, "field 'mParent'");
  }

  @Override
  public void unbind(T target) {
    target.mOrderStatus = null;
    target.mTvExplain0 = null;
    target.mTimeDown = null;
    target.mTvExplain2 = null;
    target.mLayoutSpecial = null;
    target.mLastedInfo = null;
    target.mLastedTime = null;
    target.mLayoutFinalStatus = null;
    target.mLlStatus = null;
    target.mIconLocation = null;
    target.mReceiver = null;
    target.mReceiverPhone = null;
    target.mReceiveAddress = null;
    target.mAddressDivide = null;
    target.mEtRemark = null;
    target.mLayoutAddressInfo = null;
    target.mGoodsList = null;
    target.mDeliveryValue = null;
    target.mDeliveryTips = null;
    target.mProductMoney = null;
    target.mFreghtMoney = null;
    target.mTaxAdded = null;
    target.mExchangeRate = null;
    target.mInfactPay = null;
    target.mOrderNoView = null;
    target.mOrderCreateTime = null;
    target.mBtnClient = null;
    target.mBtnFunction1 = null;
    target.mBtnFunction2 = null;
    target.mLayoutScroll = null;
    target.mParent = null;
  }
}
