/*
 * Shows products as cells one third of the screen wide, each with a cover image, brand name and
 * the first size's price plus optional discount text. The cover URL gets an image-processing query
 * suffix before loading. HomeTopicAdapter uses this adapter for the horizontal product strip of
 * each topic card. Rows with a null item are left as they were.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.List;

public class HomeAttachGoodsAdapter extends BaseQuickAdapter {

    private int position;

    public HomeAttachGoodsAdapter(@Nullable List data) {
        super(R.layout.item_h_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        ProductInfo item = (ProductInfo) o;
        bindGoods(helper, item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);

        return baseViewHolder;
    }

    protected void bindGoods(BaseViewHolder helper, ProductInfo productInfo) {
        // A null item returns before any view is touched, so the row keeps the content of whatever
        // it showed before.
        if (null == productInfo) return;

        // The cell width is the screen width divided by three, so a 1080 px screen gives 360 px
        // cells; the height wraps its content.
        if (getItemCount() > 3) {
            ViewSizeUtils.setViewSize(helper.itemView, ScreenUtils.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ViewSizeUtils.setViewSize(helper.itemView, ScreenUtils.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // OSS processing suffix: convert to jpg at quality 70
        ImageLoader.load((SimpleDraweeView) helper.getView(R.id.goodsImage), productInfo.getCoverImg() + "?x-oss-process=image/format,jpg/quality,q_70");
        helper.setText(R.id.goodsName, productInfo.getBrandName());

        List<ProductInfo.SizesBean> sizesBeanList = productInfo.getSizes();
        // Price and discount come only from the first size; with a null or empty size list, those
        // views are not written at all.
        if(sizesBeanList!=null&&!sizesBeanList.isEmpty()){
            ProductInfo.SizesBean sizesBean = sizesBeanList.get(0);
            // The show price is appended as it is, with no formatting, after the EURO enum name.
            helper.setText(R.id.showPrice, CoinEnum.EURO.getName() + sizesBean.getShowPrice());
            // Without discount text the price uses color_3 and the divider and discount are
            // hidden; with it, the price turns color_ff4545 and the divider and discount text are
            // shown.
            if (TextUtils.isEmpty(sizesBean.getDiscountText())) {
                helper.setTextColor(R.id.showPrice, mContext.getResources().getColor(R.color.color_3));
                helper.setGone(R.id.divide, false);
                helper.setGone(R.id.discount, false);
            } else {
                helper.setTextColor(R.id.showPrice, mContext.getResources().getColor(R.color.color_ff4545));
                helper.setGone(R.id.divide, true);
                helper.setGone(R.id.discount, true);
                helper.setText(R.id.discount, sizesBean.getDiscountText());
            }
        }

    }

}
