/*
 * Binds products on the order settlement screen: image, brand, name, size, quantity, and a price
 * followed by its RMB equivalent.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.List;

public class SettleOrderAdapter extends BaseQuickAdapter {

    public SettleOrderAdapter(@Nullable List data) {
        super(R.layout.item_order_settle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProduct(helper, (ProductInfo) item);
    }

    protected void bindProduct(BaseViewHolder helper, ProductInfo item) {
        final ProductInfo info = item;
        ImageLoader.load((SimpleDraweeView) helper.getView(R.id.goodsImage),
                info.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
        helper.setText(R.id.brandName, info.getBrandName());
        helper.setText(R.id.goodsName, info.getName());
        helper.setText(R.id.goodsSize, "尺码：" + info.getSize());
        helper.setText(R.id.goodsQautity, "X" + info.getProductQty());
        if (!TextUtils.isEmpty(info.getShowPrice()))
            helper.setText(R.id.goodsPrice, info.getCurrencyLogo() + info.getShowPrice() + "(" + CoinEnum.RMB.getName() + (int) (Float.parseFloat(info.getShowPrice()) * info.getExchangeRate()) + ")");

    }

}
