/*
 * Binds product rows for orders: cover image, name, brand, size, quantity and a price with its
 * decimals cut off. Each bind also resets the overlay, the flag and the text colors to fixed
 * values. When clickable is set, tapping a row opens the product detail screen with that product's
 * ID.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.List;

public class OrderProductAdapter extends BaseQuickAdapter {
    private boolean clickable;

    public OrderProductAdapter(@Nullable List data) {
        super(R.layout.item_order_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a ProductInfo.
        bindProduct(helper, (ProductInfo) item);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    protected void bindProduct(BaseViewHolder helper, ProductInfo item) {
        final ProductInfo info = item;

        ImageLoader.load((SimpleDraweeView) helper.getView(R.id.goodsImage),
                info.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
        helper.setText(R.id.goodsName, info.getName());
        helper.setText(R.id.brandName, info.getBrandName()); 
        helper.setText(R.id.goodsSize, "尺寸：" + info.getSize());
        helper.setText(R.id.goodsQautity, "X" + info.getProductQty());
        // As in the refund list, "99.90" is shown as "99"; an empty price or one with no dot is
        // shown unchanged after the currency logo.
        if (TextUtils.isEmpty(info.getShowPrice()) || !info.getShowPrice().contains(".")) {
            helper.setText(R.id.goodsPrice, info.getCurrencyLogo() + info.getShowPrice());
        } else {
            helper.setText(R.id.goodsPrice, info.getCurrencyLogo() + info.getShowPrice().substring(0,info.getShowPrice().indexOf(".")));
        }
        helper.setVisible(R.id.menban, false);
        helper.setTextColor(R.id.goodsName, mContext.getResources().getColor(R.color.black));
        helper.setTextColor(R.id.goodsPrice, mContext.getResources().getColor(R.color.black));
        helper.setVisible(R.id.goodsFlag, false);

        // clickable is read at bind time, so it affects only rows bound after it is set.
        if (clickable) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The product ID is passed in its string form.
                     ProductDetailActivity.start(mContext,
                     String.valueOf(info.getProductId()));
                }
            });
        }

    }
}
