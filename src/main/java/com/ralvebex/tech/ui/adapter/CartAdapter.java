/*
 * Renders cart ProductInfo rows in a draggable list, each with price, size, stock text, a
 * PlusMinusView quantity stepper and a selection checkbox. A row is active only when the product
 * status and the chosen size's SKU status both equal 1; otherwise its text is greyed, the stepper
 * is disabled and a status flag and overlay are shown. The plus and minus handlers change the
 * chosen size's product quantity in place, within the stepper's limits, and then notify the shared
 * listener with the plus or minus view. Checkbox taps copy the stepper count into the size before
 * notifying. setEditMode rebinds every row so checkboxes show and allow the edit-check state.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.bririvan.cc.common.utils.LayoutParamsUtil;
import com.bririvan.cc.listener.OnViewClickListener;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.ui.views.widget.PlusMinusView;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.List;

public class CartAdapter extends BaseItemDraggableAdapter<ProductInfo, BaseViewHolder> {

    /**
     * Shared by the checkbox, the plus button and the minus button of every row; null means those
     * taps only update local state.
     */
    private OnViewClickListener clickListener;
    private boolean editMode;

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CartAdapter(@Nullable List data) {
        super(R.layout.item_cart, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, ProductInfo o) {
        ProductInfo item = (ProductInfo) o;
        bindProduct(helper, item);
    }

    protected void bindProduct(final BaseViewHolder helper, final ProductInfo productInfo) {
        final ProductInfo.ChoiceSizeBean choiceSize = productInfo.getChoiceSize();
        final PlusMinusView plusMinusView = helper.getView(R.id.cartCount);
        final CheckBox checkBox = helper.getView(R.id.cb_selected);
        // Price, size text, stock text and stepper limits are written only when the product has a
        // chosen size.
        if (choiceSize != null) {
            // The prefix is the size's currency logo, or the EURO enum name when the logo is
            // empty, followed by LayoutParamsUtil.formatPrice of the show price.
            helper.setText(R.id.goodsPrice, (TextUtils.isEmpty(choiceSize.getCurrencyLogo()) ?
                    CoinEnum.EURO.getName() : choiceSize.getCurrencyLogo())
                    + LayoutParamsUtil.formatPrice(choiceSize.getShowPrice()));
            helper.setText(R.id.goodsAttr, "尺码：" + choiceSize.getSize());
            helper.setText(R.id.stone, choiceSize.getStockText());

            // The enable quantity set here is the maximum the plus handler below checks against.
            plusMinusView.setMaxCount(choiceSize.getEnableQuantity());
            plusMinusView.setCount(choiceSize.getProductQty());
        }

        // Active only when both statuses are 1; a product with status 1 whose size has SKU status
        // 0 falls to the greyed branch.
        if (productInfo.getProductStatus() == 1
                && choiceSize != null && choiceSize.getSkuStatus() == 1) {
            helper.setTextColor(R.id.goodsBrand, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.goodsPrice, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.goodsName, mContext.getResources().getColor(R.color.black));
            plusMinusView.setAllEnable(true);
            // setGone with false hides the flag and setGone on menban hides the overlay, undoing
            // what the greyed branch may have left on a recycled row.
            helper.setGone(R.id.goodsFlag, false);
            checkBox.setEnabled(true);
            helper.setGone(R.id.menban, false);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count shown on the stepper is written to both the local count and the
                    // product quantity before the listener runs, so the listener reads the
                    // on-screen quantity.
                    choiceSize.setLocalCount(plusMinusView.getCurrentCount());
                    choiceSize.setProductQty(plusMinusView.getCurrentCount());
                    if (clickListener != null) {
                        clickListener.onViewClick(view, helper.getAdapterPosition());
                    }
                }
            });
        } else {
            helper.setTextColor(R.id.goodsBrand, mContext.getResources().getColor(R.color.color_9));
            helper.setTextColor(R.id.goodsPrice, mContext.getResources().getColor(R.color.color_9));
            helper.setTextColor(R.id.goodsName, mContext.getResources().getColor(R.color.color_9));
            plusMinusView.setAllEnable(false);

            helper.setVisible(R.id.goodsFlag, true);
            // A product-level status text takes precedence; the SKU status text is shown only when
            // the product itself is active, and an empty text when there is no chosen size.
            if (productInfo.getProductStatus() != 1) {
                helper.setText(R.id.goodsFlag, productInfo.getProductStatusText());
            } else {
                helper.setText(R.id.goodsFlag, choiceSize != null ? choiceSize.getSkuStatusText() : "");
            }


            // Disabled here, but the edit-mode step below enables it again, so an unavailable row
            // can still be checked in edit mode.
            checkBox.setEnabled(false);
            helper.setVisible(R.id.menban, true);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choiceSize.setLocalCount(plusMinusView.getCurrentCount());
                    choiceSize.setProductQty(plusMinusView.getCurrentCount());
                    if (clickListener != null) {
                        clickListener.onViewClick(view, helper.getAdapterPosition());
                    }
                }
            });
        }

        helper.setText(R.id.goodsBrand, productInfo.getBrandName());
        helper.setText(R.id.goodsName, productInfo.getName());
        SimpleDraweeView goodsImageView = helper.getView(R.id.cartGoodsImageView);
        ImageLoader.load(goodsImageView, productInfo.getCoverImg());
        // setChecked is called after the click listener is set, and it does not fire an
        // OnClickListener, so binding never notifies the listener; outside edit mode the enabled
        // state from the branch above is kept.
        if (editMode) {
            checkBox.setEnabled(true);
            checkBox.setChecked(productInfo.isEditCheck());
        } else {
            checkBox.setChecked(productInfo.isCheck());
        }
        plusMinusView.setPlusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With quantity 5 and max 5 a toast is shown and nothing changes; with quantity 4
                // it becomes 5, the stepper shows 5 and the listener gets the plus view.
                if (choiceSize.getProductQty() >= plusMinusView.getMaxCount()) {
                    Toast.makeText(mContext, "已达最大库存量啦!", Toast.LENGTH_SHORT).show();
                } else {
                    choiceSize.setProductQty(choiceSize.getProductQty() + 1);
                    plusMinusView.setCount(choiceSize.getProductQty());
                    if (clickListener != null) {
                        clickListener.onViewClick(plusMinusView.getPlus(), helper.getAdapterPosition());
                    }
                }

            }
        });

        plusMinusView.setMinusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the plus handler against the stepper's minimum: at the minimum only a
                // toast is shown, otherwise the quantity drops by one and the listener gets the
                // minus view.
                if (choiceSize.getProductQty() <= plusMinusView.getMinCount()) {
                    Toast.makeText(mContext, "商品数量不能再少了!", Toast.LENGTH_SHORT).show();
                } else {
                    choiceSize.setProductQty(choiceSize.getProductQty() - 1);
                    plusMinusView.setCount(choiceSize.getProductQty());
                    if (clickListener != null) {
                        clickListener.onViewClick(plusMinusView.getMinus(), helper.getAdapterPosition());
                    }
                }
            }
        });
    }

    /**
     * A full rebind is needed because every row's checkbox state and enabled flag depend on this
     * mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
