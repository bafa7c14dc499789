/*
 * Connects NewFirstGoodView's view fields to the views of its inflated layout, looking each one up
 * by id in the source. Clicks on the collection icon and the snapshot icon are both routed to the
 * target's onViewClicked, which switches on the clicked view's id. bind must run after the layout
 * is inflated, and unbind clears the fields again.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;

public class NewFirstGoodView$$ViewBinder<T extends NewFirstGoodView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from the source, and castView throws when the
    // view has a different type. The quoted text names the field in those error messages.
    target.mGoodsImages = (ProductHeadView) finder.castView((View) finder.findRequiredView(source, R.id.goodsImages, "field 'mGoodsImages'"), R.id.goodsImages, "field 'mGoodsImages'");
    target.mTvSellout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sellout, "field 'mTvSellout'"), R.id.tv_sellout, "field 'mTvSellout'");
    // One local is reused for both clickable views, so the same instance receives the field
    // assignment and the click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.goodsCollection, "field 'mGoodsCollection' and method 'onViewClicked'");
    target.mGoodsCollection = (ImageView) finder.castView(view, R.id.goodsCollection, "field 'mGoodsCollection'");
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lookSnap, "field 'mLookSnap' and method 'onViewClicked'");
    target.mLookSnap = (ImageView) finder.castView(view, R.id.lookSnap, "field 'mLookSnap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining fields are display-only and get no listener.
    target.mLayoutHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_header, "field 'mLayoutHeader'"), R.id.layout_header, "field 'mLayoutHeader'");
    target.mTvGoodsBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goodsBrand, "field 'mTvGoodsBrand'"), R.id.tv_goodsBrand, "field 'mTvGoodsBrand'");
    target.mTvGoodsName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goodsName, "field 'mTvGoodsName'"), R.id.tv_goodsName, "field 'mTvGoodsName'");
    target.mTvLineprice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lineprice, "field 'mTvLineprice'"), R.id.tv_lineprice, "field 'mTvLineprice'");
    target.mTvGoodsPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goodsPrice, "field 'mTvGoodsPrice'"), R.id.tv_goodsPrice, "field 'mTvGoodsPrice'");
    target.mVipDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vip_date, "field 'mVipDate'"), R.id.vip_date, "field 'mVipDate'");
    target.mTvYue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_yue, "field 'mTvYue'"), R.id.tv_yue, "field 'mTvYue'");
    target.mLayoutShowPrice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_show_price, "field 'mLayoutShowPrice'"), R.id.layout_show_price, "field 'mLayoutShowPrice'");
    target.mLayoutGoodsInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_goods_info, "field 'mLayoutGoodsInfo'"), R.id.layout_goods_info, "field 'mLayoutGoodsInfo'");
    target.mTvChoicesku = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_choicesku, "field 'mTvChoicesku'"), R.id.tv_choicesku, "field 'mTvChoicesku'");
    target.mLayoutStockSize = (FlexboxLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutStockSize, "field 'mLayoutStockSize'"), R.id.layoutStockSize, "field 'mLayoutStockSize'");
  }

  /**
   * Nulls every bound field; the click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mGoodsImages = null;
    target.mTvSellout = null;
    target.mGoodsCollection = null;
    target.mLookSnap = null;
    target.mLayoutHeader = null;
    target.mTvGoodsBrand = null;
    target.mTvGoodsName = null;
    target.mTvLineprice = null;
    target.mTvGoodsPrice = null;
    target.mVipDate = null;
    target.mTvYue = null;
    target.mLayoutShowPrice = null;
    target.mLayoutGoodsInfo = null;
    target.mTvChoicesku = null;
    target.mLayoutStockSize = null;
  }
}
