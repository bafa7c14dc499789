/*
 * Binds presale product cards through HolderAdapter. Each card shows brand, name and cover image,
 * and, from the first size only, the price with an optional discount label and struck-through line
 * price. A stock table shows a header column and up to maxSizeCount size columns. Taps on the card
 * or its share button go to the inherited itemClickListener with the holder's position.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.cc.common.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.ui.views.widget.StockSizeView;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PresellProductAdapter extends HolderAdapter<ProductInfo, HolderAdapter.HolderViewHolder> {
    /**
     * One params object, width dp_18 and wrap-content height, is passed to every stock column
     * added in bindViewHolder.
     */
    private final LinearLayout.LayoutParams layoutParams;
    /**
     * Caps the stock columns: ten sizes show the first eight plus the header column.
     */
    private int maxSizeCount = 8;

    public PresellProductAdapter(Context context) {
        super(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_18);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_shop_presell;
    }

    @Override
    protected void onViewHolderCreated(HolderAdapter<ProductInfo, HolderAdapter.HolderViewHolder>.HolderViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The shadow is applied once when the holder is created, not on every bind.
        ViewUtils.applyShadow(holder.itemView);
    }

    @Override
    public void bindViewHolder(final HolderAdapter<ProductInfo, HolderAdapter.HolderViewHolder>.HolderViewHolder holder, final ProductInfo info) {
        // A product without sizes shows its name, brand and image with no price or stock table.
        // The first size supplies all the price text.
        if (null == info.getSizes() || info.getSizes().isEmpty()) {
            holder.setText2(R.id.brandName, info.getBrandName());
            holder.setText2(R.id.goodsName, info.getName());
            holder.setText2(R.id.shop_goodsPrice, "");
            holder.findView(R.id.tv_discount).setVisibility(View.INVISIBLE);
            holder.findView(R.id.tv_cross_goodsPrice).setVisibility(View.INVISIBLE);
            // The query suffix asks the image host for a JPEG at quality 70; the stock table is
            // then cleared so a recycled card shows no old columns.
            ImageLoader.load((SimpleDraweeView) holder.findView(R.id.goods_image), info.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
            ((LinearLayout) holder.findView(R.id.layoutStockSize)).removeAllViews();
            return;
        }

        ProductInfo.SizesBean sizesBean = info.getSizes().get(0);

        TextView discountTv = (TextView) holder.findView(R.id.tv_discount);
        TextView originTv = (TextView) holder.findView(R.id.tv_cross_goodsPrice);

        // Without discount text, the discount and line price are hidden and the price uses
        // color_3; otherwise the price uses color_ff4545 and the discount label is shown.
        if (TextUtils.isEmpty(sizesBean.getDiscountText())) {
            discountTv.setVisibility(View.INVISIBLE);
            originTv.setVisibility(View.INVISIBLE);
            holder.setTextColor2(R.id.shop_goodsPrice, context.getResources().getColor(R.color.color_3));
        } else {
            holder.setTextColor2(R.id.shop_goodsPrice, context.getResources().getColor(R.color.color_ff4545));
            if (TextUtils.isEmpty(sizesBean.getLinePrice())) {
                originTv.setVisibility(View.INVISIBLE);
            } else {
                originTv.setVisibility(View.VISIBLE);
                // Strike-through marks the line price as the original price beside the discounted
                // one.
                Paint paint = originTv.getPaint();
                paint.setAntiAlias(true);
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originTv.setText(sizesBean.getCurrencyLogo() + sizesBean.getLinePrice());
            }
            discountTv.setVisibility(View.VISIBLE);
            // Semicolons are stripped from the discount text, so "8折;" shows as "8折".
            discountTv.setText(sizesBean.getDiscountText().replace(";", ""));
        }

        holder.setText2(R.id.shop_goodsPrice, sizesBean.getCurrencyLogo() + sizesBean.getShowPrice());
        SimpleDraweeView goodsImgIv = (SimpleDraweeView) holder.findView(R.id.goods_image);
        ImageLoader.load(goodsImgIv, info.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
        holder.setOnClickListener(R.id.goods_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // The position is read from the holder at click time, so it reflects where the
                    // card is when tapped rather than when it was bound.
                    itemClickListener.onItemView(v, null, holder.getPosition());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemView(v, null, holder.getPosition());
                }
            }
        });

        holder.setText2(R.id.brandName, info.getBrandName());
        holder.setText2(R.id.goodsName, info.getName());

        LinearLayout stockSizeLayout = (LinearLayout) holder.findView(R.id.layoutStockSize);
        // Clears columns from a previous bind before the header and size columns are added again.
        stockSizeLayout.removeAllViews();

        StockSizeView headerItem = new StockSizeView(context);
        // The first column labels the two rows beneath it: quantity on top and size below.
        headerItem.setQuantyAndSize("数量", "尺码");
        stockSizeLayout.addView(headerItem, layoutParams);

        List<ProductInfo.SizesBean> sizesBeanList = new ArrayList<>();

        if (info.getSizes().size() > maxSizeCount) {
            // subList is a view onto the product's own size list, capped at maxSizeCount entries.
            sizesBeanList = info.getSizes().subList(0, maxSizeCount);
        } else {
            sizesBeanList = info.getSizes();
        }

        for (ProductInfo.SizesBean item : sizesBeanList) {
            StockSizeView stockSizeView = new StockSizeView(context);
            // Each column shows a size's available quantity above its size label.
            stockSizeView.setQuantyAndSize(String.valueOf(item.getEnableQuantity()), item.getSize());
            stockSizeLayout.addView(stockSizeView, layoutParams);
        }
    }
}
