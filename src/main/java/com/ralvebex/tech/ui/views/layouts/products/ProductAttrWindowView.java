/*
 * Drives a bottom sheet for choosing a product size and quantity. setGoodsData fills two
 * index-aligned wheels from the same size list: one shows size labels, the other stock text.
 * Moving either wheel moves the other to the same index, stores the matching SizesBean and
 * refreshes the price, the quantity limits and the confirm button. The owner learns of events
 * through ActionListener codes: 3 for a new selection, then 4 or 5 on confirm, depending on flag.
 * showWithAnimation and hideWithAnimation slide the sheet in and out.
 */
package com.ralvebex.tech.ui.views.layouts.products;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.ui.activitys.webview.WebviewActivity;
import com.ralvebex.tech.ui.adapter.StringWheelAdapter;
import com.ralvebex.tech.ui.views.widget.PlusMinusView;
import com.ralvebex.tech.ui.views.widget.wheelview.listener.OnItemSelectedListener;
import com.ralvebex.tech.ui.views.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ProductAttrWindowView extends BaseView implements OnItemSelectedListener {

    @Bind(R.id.llyt_looksize)
    LinearLayout mLlytLooksize;
    @Bind(R.id.skuPrice)
    TextView mSkuPrice;
    @Bind(R.id.wheel_size)
    WheelView mWheelSize;
    @Bind(R.id.selectCount)
    PlusMinusView mCount;
    @Bind(R.id.wheel_count)
    WheelView mWheelCount;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    @Bind(R.id.sizeLable)
    TextView mSizeLable;
    @Bind(R.id.countLable)
    TextView mCountLable;
    /**
     * Set only through setGoodsData. Both wheel listeners read its size list, so they expect data
     * to be set before any wheel moves.
     */
    private ProductInfo goodsInfo;
    private ActionListener callBack;
    /**
     * Shared index of the current row in both wheels and in goodsInfo's size list; bindGoodsData
     * resets it to 0.
     */
    private int selectedIndex;
    private ProductInfo.SizesBean selectedSize;
    /**
     * 1 selects buy-now mode; any other value means add-to-cart. It picks both the button text and
     * the confirm action code.
     */
    private int flag;

    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    /**
     * If the size carries status text, that text replaces the button label and the button is
     * disabled; otherwise the button is enabled and gets its mode label back. The quantity picker
     * is capped at the size's enabled quantity and reset to 1 on every size change.
     */
    private void refreshSkuView() {
        if (selectedSize != null) {
            if(!TextUtils.isEmpty(selectedSize.getSkuStatusText())){
                mBtnOk.setText(selectedSize.getSkuStatusText());
                mBtnOk.setEnabled(false);
            }else{
                mBtnOk.setEnabled(true);
                refreshButtonText();
            }
            mSkuPrice.setText(selectedSize.getCurrencyLogo() + selectedSize.getShowPrice());
            mCount.setMaxCount(selectedSize.getEnableQuantity());
            mCount.setCount(1);
        }
    }

    private void refreshButtonText() {
        if (flag == 1) {
            mBtnOk.setText(getResources().getString(R.string.buyNow));
        } else {
            mBtnOk.setText(getResources().getString(R.string.add_cart));
        }
    }

    /**
     * Updates the button text at once, but a size with status text set later still overrides it
     * through refreshSkuView.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        refreshButtonText();
    }

    /**
     * Instantiates a new product attribute window view.
     *
     * @param context the context
     */
    public ProductAttrWindowView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new product attribute window view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ProductAttrWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new product attribute window view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ProductAttrWindowView(Context context, AttributeSet attrs, int defStyle) {
        // Inflates the sheet into itself, binds the fields, pins the view to the bottom of a
        // FrameLayout parent at full width and starts it hidden, so showWithAnimation must be
        // called to reveal it.
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.layout_goodsku_pop, this);
        ButterKnife.bind(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        setVisibility(View.GONE);

        mWheelSize.setDividerType(WheelView.DividerType.WRAP);
        mWheelSize.setDividerColor(0);
        mWheelSize.setTextColorCenter(0xFF000000);
        mWheelSize.setItemHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_50));
        mWheelSize.setTextColorOut(getResources().getColor(R.color.color_9));
        mWheelSize.setTextSize(14);
        mWheelSize.setCyclic(false);
        mWheelSize.setLineSpacingMultiplier(4);
        mWheelSize.setItemsVisible(5);
        // The view itself listens to the size wheel; see onItemSelected below.
        mWheelSize.setOnItemSelectedListener(this);

        mWheelCount.setDividerColor(0);
        mWheelCount.setItemHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_50));
        mWheelCount.setTextColorCenter(context.getResources().getColor(R.color.color_ff4545));
        mWheelCount.setTextColorOut(getResources().getColor(R.color.color_3));
        mWheelCount.setTextSize(14);
        mWheelCount.setItemsVisible(5);
        mWheelCount.setLineSpacingMultiplier(4);
        mWheelCount.setCyclic(false);
        // Mirrors the size-wheel handler: it keeps both wheels on the same index and reports code
        // 3 with the new size.
        mWheelCount.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Logger.log("dev", "mWheelCount==" + index);
                selectedIndex = index;
                mWheelSize.setCurrentItem(index);
                selectedSize = goodsInfo.getSizes().get(index);
                refreshSkuView();
                if (callBack != null) {
                    callBack.onAction(3, selectedSize);
                }
            }
        });

        // Below or at the minimum it only shows a toast; otherwise it lowers the count by one.
        mCount.setMinusOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCount.getCurrentCount() <= mCount.getMinCount()) {
                    showToast("不能再减了！");
                } else {
                    mCount.setCount(mCount.getCurrentCount() - 1);
                }
            }
        });
        // Stops at the max set from the selected size's enabled quantity; for example, with a max
        // of 3 and a count of 3, a tap only shows a toast.
        mCount.setPlusOnclickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCount.getCurrentCount() >= mCount.getMaxCount()) {
                    showToast("已达最大库存量啦！");
                } else {
                    mCount.setCount(mCount.getCurrentCount() + 1);
                }
            }
        });
        // 将mWheelSize的宽度赋值给sizeLable
        // 将mWheelCount的宽度赋值给countLable
        post(new Runnable() {
            // Runs after layout, because getWidth on the wheels returns 0 inside the constructor;
            // each label is then resized to its wheel's width and centred above it.
            @Override
            public void run() {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSizeLable.getLayoutParams();
                mSizeLable.setGravity(Gravity.CENTER);
                if (lp != null)
                    lp.width = mWheelSize.getWidth();
                else
                    lp = new RelativeLayout.LayoutParams(mWheelSize.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                mSizeLable.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mCountLable.getLayoutParams();
                mCountLable.setGravity(Gravity.CENTER);
                if (lp1 != null)
                    lp1.width = mWheelCount.getWidth();
                else
                    lp1 = new RelativeLayout.LayoutParams(mWheelCount.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                mCountLable.setLayoutParams(lp1);
            }
        });
    }

    /**
     * Reached through the debounced listeners bound in the view binder.
     */
    @OnClick({R.id.llyt_looksize, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_looksize:
                if (goodsInfo != null) {
                    // Opens the size guide page, passing the category id and gender as query
                    // parameters.
                    WebviewActivity.start(getContext(), AppConstants.WebUrls.buyerSizeUrl + "?cat_id=" + goodsInfo.getCategoryId() + "&gender=" + goodsInfo.getGender());
                }

                break;
            case R.id.btn_ok:
                // Without a chosen size the tap does nothing.
                if (selectedSize == null)
                    break;
                // The chosen quantity is written into the SizesBean itself, so the listener
                // receives the size and quantity as one object.
                selectedSize.setProductQty(mCount.getCurrentCount());
                // For example, flag 1 sends code 5 and any other flag sends code 4.
                if (flag == 1) {
                    if (callBack != null)
                        callBack.onAction(5, selectedSize);
                } else {
                    if (callBack != null)
                        callBack.onAction(4, selectedSize);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Only animates when visible. fillAfter keeps the hidden end frame on screen, but visibility
     * stays VISIBLE, so the caller's listener decides what happens after the animation.
     */
    public void hideWithAnimation(final Animation.AnimationListener listener) {
        if (getVisibility() == View.VISIBLE) {
            final Animation hidden = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim);
            hidden.setFillAfter(true);
            startAnimation(hidden);
            // The listener is attached after startAnimation; the animation has not begun yet, so
            // its callbacks still fire.
            hidden.setAnimationListener(listener);
        }
    }

    public void setGoodsData(ProductInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        bindGoodsData();
    }

    private void bindGoodsData() {
        if (goodsInfo != null) {
            // The size-guide row shows only when hasSize is exactly 1.
            if (goodsInfo.getHasSize() == 1) {
                mLlytLooksize.setVisibility(VISIBLE);
            } else {
                mLlytLooksize.setVisibility(GONE);
            }
            List<ProductInfo.SizesBean> sizes = goodsInfo.getSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Both adapters come from the same list in the same order, which is what lets one
                // index address both wheels.
                mWheelSize.setAdapter(new StringWheelAdapter(buildSizeLabels(sizes, 1)));                // 初始化时显示的数据
                mWheelCount.setAdapter(new StringWheelAdapter(buildSizeLabels(sizes, 0)));
                // A new product always starts at the first size; an empty or null size list leaves
                // the wheels and the previous selection as they were.
                mWheelSize.setCurrentItem(selectedIndex = 0);
                mWheelCount.setCurrentItem(selectedIndex);
                this.selectedSize = sizes.get(selectedIndex);
                refreshSkuView();
            }
            // Uses a fixed default label when the product has no scale name.
            if (TextUtils.isEmpty(goodsInfo.getScaleName()))
                mSizeLable.setText("尺码");
            else
                mSizeLable.setText(goodsInfo.getScaleName());
        }
    }

    /**
     * flags 1 yields size labels and any other value yields stock text; for example, two sizes
     * give two strings in list order, and a null list gives an empty list.
     */
    private List<String> buildSizeLabels(List<ProductInfo.SizesBean> sizes, int flags) {
        List<String> list = new ArrayList<String>();
        if (sizes != null) {
            for (ProductInfo.SizesBean item : sizes) {
                if (flags == 1)
                    list.add(item.getSize());
                else
                    list.add(item.getStockText());
            }
        }
        return list;
    }

    /**
     * Only acts when not already visible, so repeat calls do not restart the animation.
     */
    public void showWithAnimation(final Animation.AnimationListener listener) {
        if (getVisibility() != View.VISIBLE) {
            Animation show = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim);
            show.setAnimationListener(listener);
            startAnimation(show);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the size wheel. It moves the count wheel to the same row, picks that size from
     * goodsInfo, refreshes the sheet and reports code 3.
     */
    @Override
    public void onItemSelected(int index) {
        Logger.log("dev", "mWheelSize==" + index);
        selectedIndex = index;
        mWheelCount.setCurrentItem(index);
        selectedSize = goodsInfo.getSizes().get(index);
        refreshSkuView();
        if (callBack != null) {
            callBack.onAction(3, selectedSize);
        }
    }
}
