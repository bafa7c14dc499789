/*
 * Renders the first page of a product: image carousel, brand and name, a price block for one
 * selected size, a stock table of all sizes, and a sold-out label. setProductInfo fills everything
 * and picks the first size; selectSize later swaps only the price block. Taps on the collection
 * icon become action codes for the ActionListener, and the snapshot icon opens a picture viewer.
 * Views are bound right after inflation in the three-argument constructor, so the fields are
 * usable once construction returns.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.GsonUtil;
import com.bririvan.cc.listener.ActionListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.ui.activitys.PictrueDisplayerActivity;
import com.ralvebex.tech.ui.views.widget.StockSizeView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class NewFirstGoodView extends BaseView {
    @Bind(R.id.goodsImages)
    ProductHeadView mGoodsImages;
    @Bind(R.id.tv_sellout)
    TextView mTvSellout;
    @Bind(R.id.goodsCollection)
    ImageView mGoodsCollection;
    @Bind(R.id.tv_goodsBrand)
    TextView mTvGoodsBrand;
    @Bind(R.id.tv_goodsName)
    TextView mTvGoodsName;
    @Bind(R.id.tv_lineprice)
    TextView mTvLineprice;
    @Bind(R.id.tv_goodsPrice)
    TextView mTvGoodsPrice;
    @Bind(R.id.vip_date)
    TextView mVipDate;
    @Bind(R.id.tv_yue)
    TextView mTvYue;
    @Bind(R.id.layout_show_price)
    LinearLayout mLayoutShowPrice;
    @Bind(R.id.tv_choicesku)
    TextView mTvChoicesku;
    @Bind(R.id.layoutStockSize)
    FlexboxLayout mLayoutStockSize;
    @Bind(R.id.layout_goods_info)
    LinearLayout mLayoutGoodsInfo;
    @Bind(R.id.lookSnap)
    ImageView mLookSnap;
    @Bind(R.id.layout_header)
    RelativeLayout mLayoutHeader;

    private final LayoutInflater inflater;
    /**
     * Receives action 6 or 7 from collection taps; while it is null, those taps do nothing.
     */
    private ActionListener callBack;

    public ImageView getGoodsCollection() {
        return mGoodsCollection;
    }

    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    public NewFirstGoodView(Context context) {
        this(context, null);
    }

    public NewFirstGoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFirstGoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_products_first_page, this);
        ButterKnife.bind(this);
    }

    /**
     * Product last passed to setProductInfo. setSkuVisibility and rebuildSizeList read it and need
     * it to be non-null.
     */
    private ProductInfo productInfo;
    /**
     * Size whose price is shown; it stays null until a product with sizes is set.
     */
    private ProductInfo.SizesBean currentSize;

    public ProductInfo.SizesBean getCurrentSize() {
        return currentSize;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
        if (this.productInfo != null) {
            mTvGoodsBrand.setText(this.productInfo.getBrandName());
            mTvGoodsName.setText(this.productInfo.getName());
            // With no detail-image JSON, the cover image alone fills the carousel; otherwise the
            // JSON text is parsed as a list of strings.
            if (TextUtils.isEmpty(this.productInfo.getDetailImgs())) {
                mGoodsImages.setData(Arrays.asList(productInfo.getCoverImg()));
            } else {
                Gson gson = new Gson();
                List<String> list = gson.fromJson(this.productInfo.getDetailImgs(), new TypeToken<List<String>>() {
                }.getType());
                mGoodsImages.setData(list);
            }

            // With sizes, the first one becomes current. Without sizes, the SKU heading and table
            // are hidden and the price views keep whatever they showed before.
            if (this.productInfo.getSizes() != null && !this.productInfo.getSizes().isEmpty()) {
                currentSize = this.productInfo.getSizes().get(0);
                refreshPriceViews();

                rebuildSizeList();
                setSkuVisibility(View.VISIBLE);
            } else {
                setSkuVisibility(View.GONE);
            }
            // Any status other than 1 shows the status text and hides the SKU block. Because this
            // check runs after the size branch, it applies even when sizes exist.
            if (this.productInfo.getProductStatus() != 1) {
                mTvSellout.setText(this.productInfo.getProductStatusText());
                mTvSellout.setVisibility(View.VISIBLE);
                setSkuVisibility(View.GONE);
            } else {
                mTvSellout.setVisibility(View.GONE);
            }
            // An empty collection id means the product is not collected.
            mGoodsCollection.setImageResource(TextUtils.isEmpty(this.productInfo.getCollectionId()) ? R.mipmap.icon_uncollection : R.mipmap.icon_collection);

        }

    }

    private void setSkuVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // The heading falls back to the stockInfo string when the product has no scale name.
            if (TextUtils.isEmpty(productInfo.getScaleName()))
                mTvChoicesku.setText(getStringRes(R.string.stockInfo));
            else mTvChoicesku.setText(productInfo.getScaleName());
        }
        mTvChoicesku.setVisibility(visibility);
        mLayoutStockSize.setVisibility(visibility);
    }

    private void rebuildSizeList() {
        // One fixed-width params object serves every cell. The table starts with a header cell,
        // then adds one cell per size in list order, holding its available quantity.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_18);
        mLayoutStockSize.removeAllViews();
        StockSizeView item = new StockSizeView(getContext());
        item.setQuantyAndSize("数量", "尺码");
        mLayoutStockSize.addView(item, layoutParams);
        for (ProductInfo.SizesBean data : productInfo.getSizes()) {
            StockSizeView sizeView = new StockSizeView(getContext());
            sizeView.setQuantyAndSize(String.valueOf(data.getEnableQuantity()), data.getSize());
            mLayoutStockSize.addView(sizeView, layoutParams);
        }
    }


    private void refreshPriceViews() {
        // Prices show as the size's currency logo followed by its price text.
        mTvGoodsPrice.setText(currentSize.getCurrencyLogo() + currentSize.getShowPrice());
        if (!TextUtils.isEmpty(currentSize.getLinePrice())) {
            mTvLineprice.setText(currentSize.getCurrencyLogo() + currentSize.getLinePrice());
            Paint paint = mTvLineprice.getPaint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvLineprice.setVisibility(View.VISIBLE);
        } else {
            mTvLineprice.setVisibility(View.GONE);
        }

        // A discount text is shown and turns the price red-toned; without one, the price uses the
        // normal color.
        if (!TextUtils.isEmpty(currentSize.getDiscountText())) {
            mVipDate.setText(currentSize.getDiscountText());
            mVipDate.setVisibility(View.VISIBLE);
            mTvGoodsPrice.setTextColor(getResources().getColor(R.color.color_ff4545));
        } else {
            mTvGoodsPrice.setTextColor(getResources().getColor(R.color.color_3));
            mVipDate.setVisibility(View.GONE);
        }
        // showPrice must be numeric text here, or parseFloat throws. Math.ceil returns a double,
        // so the text keeps a decimal: showPrice "12.5" at rate 7 gives 87.5, shown as "约", the
        // RMB name and "88.0". An empty showPrice leaves the earlier text.
        if (!TextUtils.isEmpty(currentSize.getShowPrice())) {
            float price = Float.parseFloat(currentSize.getShowPrice()) * currentSize.getExchangeRate();
            mTvYue.setText("约" + CoinEnum.RMB.getName() + Math.ceil(price));
        }
    }

    @OnClick({R.id.goodsCollection, R.id.lookSnap})
    public void onViewClicked(View view) {
        // A collection tap sends 6 when the product is not collected and 7 when it is. A snapshot
        // tap parses snapImgs and opens the viewer at the first image; parse or start errors are
        // printed and swallowed.
        switch (view.getId()) {
            case R.id.goodsCollection:
                if (callBack != null && productInfo != null) {
                    callBack.onAction(TextUtils.isEmpty(productInfo.getCollectionId()) ? 6 : 7, null);
                }
                break;
            case R.id.lookSnap:
                if (productInfo != null && !TextUtils.isEmpty(productInfo.getSnapImgs())) {
                    try {
                        List<String> list = GsonUtil.getGson().fromJson(productInfo.getSnapImgs(), new TypeToken<List<String>>() {
                        }.getType());
                        PictrueDisplayerActivity.start(getContext(), (Serializable) list, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Null is ignored; only the price views change, while the stock table and SKU heading stay as
     * they were.
     */
    public void selectSize(ProductInfo.SizesBean data){
        if (data!=null){
            currentSize=data;
            refreshPriceViews();
        }
    }
}
