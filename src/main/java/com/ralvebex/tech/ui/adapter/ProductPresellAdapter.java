/*
 * Binds presale product cards into the HolderAdapter row layout. It fills the price, plus an
 * optional struck-through line price and discount text, from the first size entry, shows a status
 * label when the product status is not 1, and loads the cover image, brand and name. The
 * goods_share icon, set to a delete image, and the whole card both report clicks to the adapter's
 * item listener with the holder's current position. The stock-size block is always hidden.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.utils.image.ImageLoader;

public class ProductPresellAdapter extends HolderAdapter<ProductInfo, HolderAdapter.HolderViewHolder> {

    private final int itemWidth;
    private final int gridItemWidth;

    public ProductPresellAdapter(Context context) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        // Two columns fit after 50 dp of margins: a 1080 px screen at density 3 gives (1080 − 150)
        // / 2 = 465 px per item.
        itemWidth = (width - DensityUtils.dip2px(context, 50.0F)) / 2;
        gridItemWidth = itemWidth;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_shop_presell;
    }

    @Override
    public void bindViewHolder(final HolderViewHolder holder, ProductInfo item) {
        // Items without sizes show no price or discount text. Only the first size supplies prices
        // and discount text.
        ProductInfo.SizesBean sizesBean = (item.getSizes() == null || item.getSizes().isEmpty())
                ? null : item.getSizes().get(0);
        TextView noticeView = (TextView) holder.findView(R.id.tv_discount);
        TextView linkPriceView = (TextView) holder.findView(R.id.tv_cross_goodsPrice);
        // With no size entry or empty discount text, the discount and line-price views go
        // invisible, still keeping their space, and the price uses the plain color.
        if (sizesBean == null || TextUtils.isEmpty(sizesBean.getDiscountText())) {
            noticeView.setVisibility(View.INVISIBLE);
            linkPriceView.setVisibility(View.INVISIBLE);
            holder.setTextColor2(R.id.shop_goodsPrice, context.getResources().getColor(R.color.color_3));
        } else {
            holder.setTextColor2(R.id.shop_goodsPrice, context.getResources().getColor(R.color.color_ff4545));
            if (TextUtils.isEmpty(sizesBean.getLinePrice())) {
                linkPriceView.setVisibility(View.INVISIBLE);
            } else {
                linkPriceView.setVisibility(View.VISIBLE);
                Paint tp = linkPriceView.getPaint();
                tp.setAntiAlias(true);
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);                     // 添加删除
                // The line price is shown struck through, after the currency logo.
                linkPriceView.setText(sizesBean.getCurrencyLogo() + sizesBean.getLinePrice());

            }
            noticeView.setVisibility(View.VISIBLE);
            // Semicolons are stripped from the discount text before it is displayed.
            noticeView.setText(sizesBean.getDiscountText().replace(";", ""));
        }

        TextView soulOutView = (TextView) holder.findView(R.id.tv_sellout_favirate);
        // Any status other than 1 shows the product's own status text; status 1 hides the label.
        if (item.getProductStatus() != 1) {
            soulOutView.setVisibility(View.VISIBLE);
            soulOutView.setText(item.getProductStatusText());
        } else {

            soulOutView.setVisibility(View.GONE);
        }
        // The price text is set after the color branch; without a size entry it is an empty
        // string.
        holder.setText2(R.id.shop_goodsPrice, sizesBean == null ? "" : sizesBean.getCurrencyLogo() + sizesBean.getShowPrice());
        SimpleDraweeView goodsImage = (SimpleDraweeView) holder.findView(R.id.goods_image);
        // The cover URL gets an image-processing query that asks for JPEG at quality 70.
        ImageLoader.load(goodsImage, item.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
        ImageView shareView = (ImageView) holder.findView(R.id.goods_share);
        shareView.setImageResource(R.mipmap.icon_collect_delete);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, since HolderAdapter updates
                // it before every bind.
                if (itemClickListener != null)
                    itemClickListener.onItemView(v, null, holder.getPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemView(v, null, holder.getPosition());
            }
        });
        holder.setText2(R.id.brandName, item.getBrandName());
        holder.setText2(R.id.goodsName, item.getName());
        LinearLayout layout = (LinearLayout) holder.findView(R.id.layoutStockSize);
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void onViewHolderCreated(HolderViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The background and shadow are applied once per inflated row, not on each bind.
        holder.itemView.setBackgroundResource(R.drawable.btn_white_colortran23_shodow_shape);
        ViewUtils.applyShadow(holder.itemView);
    }
}
