/*
 * Shows a product list screen whose title and list query come from values read through getParam.
 * start puts a string into the intent under key_jsondata. onCreate and onNewIntent both run
 * readArguments and then showContent, so a new intent reloads the list in place with the new
 * brand, promotion and keyword values. showContent picks the title by sourceType and pushes the
 * query values into the ProductPullLayout before refreshGoods. The search icon and the brand icon
 * open other screens, and both the left button and Back defer to the list's handleBackPressed
 * before closing.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.products.ProductPullLayout;
import com.ralvebex.tech.ui.views.widget.BrandIconView;

/**
 * Description : 品牌列表
 */
public class ProductsBrandListActivity extends BaseSwipeDismissActivity {

    @Bind(R.id.img_search)
    ImageView mImgSearch;
    @Bind(R.id.img_brand)
    BrandIconView mImgBrand;
    @Bind(R.id.layoutGoodsList)
    ProductPullLayout mLayoutGoodsList;

    private String promotionId;//促销id
    private String keyword;//搜索关键字
    private String brandId;

    private String sourceTitle;
    private String categoryTitle;
    /**
     * Selects the title: 1 and 3 use key_title, 2 uses the keyword, and any other value uses the
     * default list title; it is also handed to the list through setFrom.
     */
    private int sourceType;

    public static void start(Context context, String param) {
        Intent productList = new Intent(context, ProductsBrandListActivity.class);
        productList.putExtra("key_jsondata", param);
        context.startActivity(productList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productslist);
        ButterKnife.bind(this);

        readArguments();
        showContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readArguments();
        showContent();
    }

    private void showContent() {
        if (sourceType == 1) {
            sourceTitle = (String) getParam("key_title");
            setTitleText(sourceTitle);
        } else if (sourceType == 2) {
            // key_word is read again here although readArguments already stored it; with key_word
            // "ab" the title is "ab", and with an empty or missing value it falls back to the
            // default list title.
            keyword = (String) getParam("key_word");
            setTitleText(TextUtils.isEmpty(keyword) ? "商品列表" : keyword);
        } else if (sourceType == 3) {
            categoryTitle = (String) getParam("key_title");
            setTitleText(categoryTitle);
        } else {
            setTitleText("商品列表");
        }

        mImgBrand.setOnImageClickListener(new BrandIconView.OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                CollectionProductsListActivity.start(ProductsBrandListActivity.this);
            }
        });
        // The setters run before refreshGoods so that the reload uses the values from the current
        // intent.
        mLayoutGoodsList.hideZoom();
        mLayoutGoodsList.setBrandId(brandId);
        mLayoutGoodsList.setPromotionid(promotionId);
        mLayoutGoodsList.setWord(keyword);
        mLayoutGoodsList.setFrom(sourceType);
        mLayoutGoodsList.refreshGoods();
    }

    private void readArguments() {
        Object param = getParam("key_from");
        // The value is taken only when it is an Integer; otherwise sourceType keeps its earlier
        // value, which is 0 on first creation or the previous intent's value after onNewIntent.
        if (param != null && param instanceof Integer) {
            sourceType = (int) param;
        }
        brandId = (String) getParam("key_brand_id");
        promotionId = (String) getParam("key_promotionid");
        keyword = (String) getParam("key_word");
    }

    @OnClick({R.id.img_search, R.id.button_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_search://搜索
                SearchActivity.start(ProductsBrandListActivity.this);
                break;
            case R.id.button_left:
                // The left button closes the screen only when the list reports handleBackPressed.
                // Otherwise the tap does nothing.
                if (mLayoutGoodsList != null && mLayoutGoodsList.handleBackPressed()) {//检测是否可以多操作
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutGoodsList != null && mLayoutGoodsList.handleBackPressed()) {//检测是否可以多操作
                finish();
            }
            // Back is always consumed here and never reaches the base class, so closing depends on
            // handleBackPressed alone.
            return true;
        }
        // Keys other than Back get the base class's handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLayoutGoodsList.release();
    }
}
