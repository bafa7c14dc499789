package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.image.ImageLoader;

/**
 * Wraps the goods list layout and a zoom image. Each setter stores its value and forwards it to
 * the list only when the list view was found.
 */
public class ProductPullLayout extends LinearLayout {

	private SelectedGoodsListView goodsListView;
	private SimpleDraweeView zoomView;
	private String zoomUrl;
	private int from;
	private String word;
	private String promotionId;
	private String brandId;

	/**
	 * Instantiates a new Pull layout.
	 *
	 * @param context the context
	 */
	public ProductPullLayout(Context context) {
		// This constructor does not inflate the layout, so both view fields stay null and the
		// setters only store their values.
		super(context);

	}

	/**
	 * Instantiates a new Pull layout.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public ProductPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_goods_list, this);
		zoomView = (SimpleDraweeView) findViewById(R.id.zoomView);
		goodsListView = (SelectedGoodsListView) findViewById(R.id.layoutRoot);
	}

	/**
	 * Hide zoom.
	 */
	public void hideZoom() {
		zoomView.setVisibility(GONE);
	}

	/**
	 * Show zoom.
	 */
	public void showZoom() {
		zoomView.setVisibility(VISIBLE);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The lookups are repeated once XML children have been added. findViewById returns the
		// first match, so views from the inflated layout take precedence.
		zoomView = (SimpleDraweeView) findViewById(R.id.zoomView);
		goodsListView = (SelectedGoodsListView) findViewById(R.id.layoutRoot);
	}

	/**
	 * 设置来源
	 */
	public void setFrom(int from) {
		this.from = from;
		if (goodsListView != null) {
			goodsListView.setFrom(this.from);
		}
	}

	private void loadZoomImage() {
		ImageLoader.load(zoomView, zoomUrl);
	}

	/**
	 * 刷新产品列表
	 */
	public void refreshGoods() {
		if (goodsListView != null) {
			goodsListView.onLoad();
		}
	}

	/**
	 * Passes a back press on to the list.
	 *
	 * @return true when the screen may close
	 */
	public boolean handleBackPressed() {
		// With no list view found, this always returns true. Otherwise it returns whatever
		// handleBackPressed returns.
		return goodsListView != null ? goodsListView.handleBackPressed() : true;
	}

	/**
	 * Sets brand id.
	 *
	 * @param brandId the brand id
	 */
	public void setBrandId(String brandId) {
		this.brandId = brandId;
		if (goodsListView != null) {
			goodsListView.setBrandId(this.brandId);
		}
	}

	/**
	 * Sets word.
	 *
	 * @param word the word
	 */
	public void setWord(String word) {
		this.word = word;
		if (goodsListView != null) {
			goodsListView.setWord(this.word);
		}
	}

	/**
	 * Releases the list; the screens call it when they close.
	 */
	public void release() {
		if (goodsListView != null) {
			goodsListView.release();
		}
	}

	/**
	 * Sets promotionid.
	 *
	 * @param promotionId the promotion id
	 */
	public void setPromotionid(String promotionId) {
		this.promotionId = promotionId;
		if (goodsListView != null) {
			goodsListView.setPromotionid(this.promotionId);
		}
	}
}
